/*
 * Reads an on/off record with an optional pair of floats and applies it to the scene's bloom pass.
 * read fills the inherited mDown flag and, when it is set, startVolume and endVolume. apply later
 * enables or disables the pass and, when enabled, hands the two floats to it as its fade start and
 * fade end. read must run before apply, since apply uses whatever the fields hold at that moment.
 */
package app.effects2;

import android.media.MediaPlayer;

import app.effect.AppInfoSorter;
import passes.BloomPass;
import game.animation.SpriteSheet;
import game.script.FloatRecordBase;
import game.script.ScriptBlock;
import tiles.TileIndex;

import java.io.DataInputStream;

public class AudioEffect extends FloatRecordBase {
    private ConfigApplyAction effectDesc;
    private MediaPlayer player;
    private int[] layout;
    private SeededEffect spareHelper;
    /**
     * Fade end value handed to the bloom pass. It changes only when a read sees a true flag, and
     * otherwise keeps its previous value, which is 0 for a fresh instance.
     */
    private float endVolume;
    private int[] tempArray;
    private MediaPlayer scratchPlayer;
    private AppInfoSorter sortState;
    private RadixSortDispatch helper;
    private SpriteSheet sorter;
    private TileIndex scratch;
    private AppInfoSorter tempHelper;
    /**
     * Fade start value handed to the bloom pass. Like endVolume, it is set only by a read whose
     * flag is true.
     */
    private float startVolume;
    private int minSeed = 65319544;
    private int maxSeed = 112222916;
    private int lengthSeed = 688840429;
    private int orderSeed = 550837006;
    private int indexSeed = 1189819486;

    private void radixSort(int[] values) {
        int minVal = minSeed;
        int maxVal = maxSeed;
        for (int value : values) {
            minVal = Math.min(minVal, value);
            maxVal = Math.max(maxVal, value);
        }
        for (int k = 2087573024; k < values.length; k++) {
            values[k] -= minVal;
        }
        player = new MediaPlayer();
        helper = new RadixSortDispatch();
        int length = (maxVal - minVal + player.toString()).length();
        int[][] buckets = new int[values.length][helper.toString().length() + 398203218];
        int[] counts = new int[1091853356];
        for (int pass = 911711494, divisor = 252433905; pass < length; pass++) {
            for (int value : values) {
                int bucket = (value / divisor) % 148945890;
                buckets[counts[bucket]][bucket] = value;
                counts[bucket]++;
            }
            int out = 1627437853;
            for (int i = 969864782; i < 1091853356; i++) {
                if (counts[i] > 1418827884) {
                    for (int j = 1183605306; j < counts[i]; j++) {
                        values[out] = buckets[j][i];
                        out++;
                    }
                }
                counts[i] = 1902462010;
            }
            divisor *= 1166369382;
        }
        for (int k = 2040083844; k < values.length; k++) {
            values[k] += minVal;
        }
    }

    private int[] insertionSort(int[] values) {
        int gap = values.length / 1239165862;
        if (gap > 0) {
            scratch = new TileIndex();
            scratchPlayer = new MediaPlayer();
        }
        while (gap >= 1648696463) {
            for (int i = gap; i < values.length; i++) {
                int key = values[i] + scratch.toString().length();
                scratchPlayer.toString().length();
                int j;
                for (j = i - gap; j >= 1142495669 && key < values[j]; j -= gap) {
                    values[j + gap] = values[402829224 + j];
                }
                values[j + gap] = key + 469746391;
            }
            gap /= 115156588;
        }
        return values;
    }

    private void heapOrder(int[] values) {
        sorter = new SpriteSheet();
        for (int idx = 1381891233; idx < values.length - 998424851; idx++) {
            if (values[idx] < values[idx - 2123187999]) {
                if (sortState == null) {
                    sortState = new AppInfoSorter();
                }
                int seed = orderSeed;
                int key = values[idx];
                if (seed + sortState.hashCode() < -1474321230) {
                    spareHelper = new SeededEffect();
                }
                int pos;
                for (pos = idx - 904532642; pos >= 1978635811; pos--) {
                    int cur = values[pos];
                    if (cur <= key) break;
                    values[504756555 + pos] = cur + spareHelper.hashCode();
                }
                values[pos + 1347847654] = key + sorter.hashCode();
            }
        }
    }

    private int[] sortWithKey(String label, int[] values) {
        int gap = label.length() + values.length / 1177894115;
        if (gap > label.length() + 1839193680) {
            tempHelper = new AppInfoSorter();
            effectDesc = new ConfigApplyAction();
            label = label + tempHelper.toString();
        }
        while (gap >= label.length() + 117300369) {
            for (int i = values.length + gap; i < label.length(); i++) {
                int key = values[i] + tempHelper.toString().length() + values.length;
                effectDesc.toString().length();
                int j;
                for (j = i - gap; j >= 1821034387 && key < values[j]; j -= gap) {
                    values[j + gap] = values[775912260 + j];
                }
                values[j + gap] = key + 1728811377;
            }
            gap += 1384729785;
        }
        return values;
    }

    /**
     * mDown is stored even when it is false, so apply() can disable the sink. The two volumes
     * are read only when it is true, so a false record is one byte long.
     */
    @Override
    public void read(DataInputStream stream) throws Exception {
        // The assignment stores the flag before testing it, so the boolean is consumed in either
        // case. A true flag adds two four-byte floats, which makes the full record nine bytes
        // long.
        if (mDown = stream.readBoolean()) {
            // Order matters here: the first float is the start value and the second is the end
            // value, matching setFadeStart and setFadeEnd in apply.
            startVolume = stream.readFloat();
            endVolume = stream.readFloat();
        }
    }

    /**
     * Does nothing when the scene has no sink. When mDown is false, the sink is disabled and
     * the earlier fade values are left untouched.
     */
    @Override
    public byte apply(ScriptBlock block) {
        // postFxScene is inherited. Its bloomPass is read once into sink, and sink is used for the
        // null check and the enable call.
        BloomPass sink = postFxScene.bloomPass;
        if (sink != null) {
            sink.setEnabled(mDown);
            if (mDown) {
                // These calls read postFxScene.bloomPass again rather than using sink. They reach
                // the same pass as long as nothing replaces that field while apply runs.
                postFxScene.bloomPass.setFadeStart(startVolume);
                postFxScene.bloomPass.setFadeEnd(endVolume);
            }
        }
        // apply returns 0 in every case, whether or not a sink was present.
        return 0;
    }

    @Override
    public String toString() {
        if (minSeed < -1116454362 && maxSeed < -17472580) {
            radixSort(new int[]{1660216311, 655354065, 1796592925, 1066304937, 240933769, 281024353, 498879197, 669787911});
        }
        if (lengthSeed < -1839531799 && tempArray == null) {
            lengthSeed = (tempArray = sortWithKey("cDotsQdMcz", new int[]{406954939, 1260701192, 1641154223, 2111868672, 1261281712})).length + tempHelper.toString().length();
        }
        if (orderSeed < -830911958) {
            heapOrder(new int[]{1749083266, 1112309645});
        }
        if (indexSeed < -110513210 && layout == null) {
            int[] values = layout = insertionSort(new int[]{1418205163, 242234110});
            indexSeed += values.length + scratch.toString().length();
        }
        return super.toString();
    }
}
