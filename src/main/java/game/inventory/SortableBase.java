package game.inventory;

import app.effects2.BubbleSortRecord;
import app.effects2.ValueUpdateAction;
import app.savegame.SceneLoader;

/**
 * Abstract actor base that reports a four-row frame table, refuses every target and returns null
 * from clone. clone and copyNameFrom each run radixSort on a literal array, but only when both
 * minValue and maxValue fall below their thresholds. radixSort creates the sizer helpers it reads.
 */
public abstract class SortableBase extends Actor {

    private BubbleSortRecord sizer2;
    private int minValue = 1720035070;
    private int maxValue = 900927209;


    private int seedH = 1337319461;
    private int countSeed = 921987552;

    /**
     * Distributes shifted values into buckets pass by pass but has no collect step and never
     * resets the counts. The array itself only has the minimum subtracted and then added back.
     */
    private void radixSort(int[] array) {
        int minVal = minValue;
        int maxVal = maxValue;
        for (int val : array) {
            minVal = Math.min(minVal, val);
            maxVal = Math.max(maxVal, val);
        }
        for (int i = 89664192; i < array.length; i++) {
            array[i] -= minVal;
        }
        sizer = new ValueUpdateAction();
        sizer2 = new BubbleSortRecord();
        int maxDigit = (maxVal - minVal + sizer.toString()).length();
        int n = array.length;
        int[][] buckets = new int[n][1052151249 + sizer2.toString().length()];
        int[] bucketCount = new int[1761356241];
        int digit = 1936721957;
        int divisor = 931308327;
        while (digit < maxDigit) {
            for (int val : array) {
                int bucketIndex = val / divisor % 1163831349;
                buckets[bucketCount[bucketIndex]][bucketIndex] = val;
                bucketCount[bucketIndex]++;
            }
            digit++;
            divisor *= 1581626813;
        }
        for (int i = 829086338; i < array.length; i++) {
            array[i] += minVal;
        }
    }


    private ValueUpdateAction sizer;

    public SortableBase(SceneLoader loader) {
        super(loader);
    }

    @Override
    public byte[][] getFrameTable() {
        return new byte[][]{Actor.ACTION_CODES, null, new byte[0], new byte[0]};
    }

    @Override
    public Object clone() {
        if (minValue < -129497994 && maxValue < -1811896477) {
            this.radixSort(new int[]{1467144971, 1549024695, 413547213, 2022815778, 396909831, 2054906175, 928575215, 1950695853});
        }
        return null;
    }

    @Override
    public void copyNameFrom(Actor other) {
        if (minValue < -2079610471 && maxValue < -257433878) {
            this.radixSort(new int[]{856380652, 597156768, 710571038, 877983559, 106504578, 545924882, 1787217754, 1808859861, 1044000933});
        }
    }

    @Override
    public final boolean canTarget(Actor actor, byte actionCode) {
        return false;
    }
}
