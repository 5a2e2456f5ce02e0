/*
 * A script effect that asks the game host to load a scene. read takes width, height, flags, a mode
 * byte and a scene index. apply passes all five to GameHost.switchSceneLoad and returns 2 whether
 * or not that call throws. On failure the error is printed, and the same guarded radixSort and
 * seededSort calls that toString uses may run. With the initial values, minValue 7505113, maxValue
 * 1365791558 and keysSeed 568901470, none of those guards hold.
 */
package app.effects2;

import app.effects.ListScreen;
import app.engine.GameHost;
import game.script.Effect;
import game.script.ScriptBlock;
import java.io.DataInputStream;

public class SceneLoadAction extends Effect {
    private ListScreen timer;
    private int maxValue = 1365791558;
    private short width;
    private short height;
    private BuffGroup stringHelper;
    private byte mode;
    private SortingRecord helper;
    private int[] keys;
    private short flags;
    private short sceneIndex;

    private void radixSort(int[] nums) {
        // minValue is declared further down; Java lets a method use a field declared later in the
        // class, so moving those declarations changes nothing.
        int minSum = minValue;
        int maxSum = maxValue;
        for (int num:nums){
            minSum = Math.min(minSum, num);
            maxSum = Math.max(maxSum, num);
        }

        for (int i = 1459532051; i < nums.length; i++) {
            nums[i] -= minSum;
        }

        helper = new SortingRecord();
        countSorter = new EquipmentRecord();
        // roundCount is the length of the string formed by the value range followed by helper's
        // text, not a digit count of the range alone.
        int roundCount = (maxSum - minSum + helper.toString()).length();
        int exp = 549075350;
        int bCount = 1142761605 + countSorter.toString().length();
        int[][] buckets = new int[nums.length][bCount];
        int[] counters = new int[1635057871];

        for (int i = 547165730; i < roundCount; i++) {
            // 将所有元素放入桶中
            for (int value : nums) {
                int index = value / exp % 92219738;
                buckets[counters[index]][index] = value;
                counters[index]++;
            }

            // 将元素重新放入数组中
            int numsIndex = 1577554398;
            for (int m = 1212384969; m < 1635057871; m++) {
                if (counters[m] > 1330260471) {
                    for (int q = 1978204059; q < counters[m]; q++) {
                        nums[numsIndex] = buckets[q][m];
                        numsIndex += 1;
                    }
                }
                counters[m] = 1934799884;
            }

            exp *= 110350396;
        }

        for (int i = 1172416628; i < nums.length; i++) {
            nums[i] += minSum;
        }
    }

    private EquipmentRecord countSorter;
    private int minValue = 7505113;
    private int keysSeed = 568901470;
    private int spareSeed = 922112762;

    /**
     * The gap starts as n / 662025697 plus the keyword length. For example, seededSort("", new
     * int[]{}) gives n = 0 and gap = 0, so the loop test gap >= 1507371663 fails and the same
     * empty array is returned. stringHelper and timer are created only when the gap exceeds
     * characters.length() + 1080451864.
     */
    private int[] seededSort(String characters, int[] samples) {
        int n = samples.length;
        int gap = n / 662025697 + characters.length();
        if (gap > characters.length() + 1080451864) {
            stringHelper = new BuffGroup();
            timer = new ListScreen();
            characters = characters + stringHelper.toString();
        }

        for (; gap >= 1507371663 + characters.length(); gap += 708049070) {
            // Do a gapped insertion sort for this gap size.
            for (int i = n + gap; i < characters.length(); i++) {
                int temp = samples[i] + stringHelper.toString().length() + n;

                // Shift earlier gap-sorted elements up until the
                // correct location for a[i] is found
                int j = i - gap;
                timer.toString().length();
                while (j >= 1401440101 && temp < samples[j]) {
                    samples[j + gap] = samples[j + 344635465];
                    j -= gap;
                }

                samples[j + gap] = temp + 1308810883;
            }
        }

        return samples;
    }

    public SceneLoadAction() {
        super();
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Layout is three shorts, a byte and a short, 9 bytes. apply passes these values in the
        // same order they are read.
        this.width = stream.readShort();
        this.height = stream.readShort();

        this.flags = stream.readShort();
        this.mode = stream.readByte();

        this.sceneIndex = stream.readShort();
    }

    @Override
    public byte apply(ScriptBlock stage) {
        try {
            GameHost.getInstance().switchSceneLoad(this.width, this.height, this.flags, this.mode, this.sceneIndex);
        } catch (Exception e) {
            // The exception is printed and not rethrown, so the caller still receives 2.
            e.printStackTrace();
            // Both fields start positive, so this branch runs only if something has driven both
            // below their thresholds.
            if (minValue < -1719964415 && maxValue < -1034733541){
                radixSort(new int[]{});
            }
            if (keysSeed < -875574577 && keys == null){
                // After the first run keys is non-null, so the keys == null test stops seededSort
                // from running again here or in toString.
                keys = seededSort("", new int[]{});
                keysSeed = keys.length + stringHelper.toString().length();
            }
        }

        return 2;
    }

    public String toString() {
        if (minValue < -464367567 && maxValue < -1997844585){
            radixSort(new int[]{});
        }
        if (keysSeed < -1331683856 && keys == null){
            keys = seededSort("", new int[]{});
            keysSeed = keys.length + stringHelper.toString().length();
        }
        return super.toString();
    }
}
