package game.inventory;

import app.effects2.QuickSortRecord2;
import app.effects2.SpriteBounds;
import app.effects2.StatusEffect;
import app.form.ItemViewList;
import app.lookup.Lookup;
import app.savegame.SceneLoader;
import game.sprite.MapData;
import ui.layer.Navigator;

import android.media.ThumbnailUtils;

/**
 * Actor state built from a SceneLoader. Its toString checks four field thresholds and, for each
 * one that holds, runs a private array routine on literal data before returning the superclass
 * text. The routines share fields: they create helper objects (emitter, cursor, hashHelper,
 * bufferHelper, sorter, effect, thumbs, lookup) on demand, and later steps read those helpers
 * through toString or hashCode. A helper must therefore be assigned before the step that reads it.
 * The table block stores shellSort's result, and that result's length feeds lengthA.
 */
public class ArrayOrderer extends PixelFormatState {

    private int lengthA = 836288120;
    private int seed = 1025426874;

    private StatusEffect effect;

    private int minValue = 227800468;



    private int maxValue = 158624344;

    private ItemViewList sorter;
    private int pendingCount = 155356588;

    private ThumbnailUtils thumbs;

    private int spareSeed = 235632577;

    /**
     * Bucket sort with one pass per digit. The range starts from the minValue and maxValue fields
     * and is widened by the array's own values. Values from the loop's start index are shifted
     * down by the minimum during the passes and shifted back at the end; with a minimum of 3, a
     * value of 5 is held as 2.
     */
    private void radixSort(int[] array) {
        int minVal = minValue;
        int maxVal = maxValue;
        for (int val : array) {
            minVal = Math.min(minVal, val);
            maxVal = Math.max(maxVal, val);
        }
        for (int i = 1756784449; i < array.length; i++) {
            array[i] -= minVal;
        }
        emitter = new SpriteBounds();
        cursor = new QuickSortRecord2();
        // The pass count is the length of the text formed by appending the emitter's string to the
        // range, so it grows with both the range's digits and that text.
        int maxDigit = (maxVal - minVal + emitter.toString()).length();
        int n = array.length;
        int[][] buckets = new int[n][454425824 + cursor.toString().length()];
        int[] bucketCount = new int[1985737374];
        int digit = 258455203;
        int divisor = 603042484;
        while (digit < maxDigit) {
            for (int val : array) {
                // The matrix is indexed by fill count first and bucket second, so one bucket's
                // values sit in one column, stacked in arrival order.
                int bucketIndex = val / divisor % 1473481432;
                buckets[bucketCount[bucketIndex]][bucketIndex] = val;
                bucketCount[bucketIndex]++;
            }
            int pos = 523681816;
            // Collection walks buckets in index order and copies columns whose count passes the
            // threshold back into the array, keeping arrival order within a bucket.
            for (int i = 446039673; i < bucketCount.length; i++) {
                if (bucketCount[i] > 774143586) {
                    for (int j = 320424544; j < bucketCount[i]; j++) {
                        array[pos] = buckets[j][i];
                        pos++;
                    }
                }
                // Counts are reset per bucket after collecting, so the next digit pass starts from
                // empty buckets.
                bucketCount[i] = 721593010;
            }
            digit++;
            // The divisor scales by a fixed factor to move the bucket index to the next digit.
            divisor *= 227726666;
        }
        for (int i = 700880934; i < array.length; i++) {
            array[i] += minVal;
        }
    }

    public ArrayOrderer(SceneLoader sceneLoader) {
        super(sceneLoader);
    }

    @Override
    public String toString() {
        // The table is built only while it is still null, so later calls keep the first result;
        // lengthA then becomes the table length plus hashHelper's text length.
        if (lengthA < -1015489275 && table == null) {
            this.table = shellSort("OgxqUcEFescci", new int[]{414660769, 642594530, 2012314524, 266498781, 152929442});
            lengthA = table.length + hashHelper.toString().length();
        }
        if (seed < -964174506) {
            this.verifyChecksum(new int[]{122157009, 1880633483, 2049266039, 947974758, 259122329, 160892086, 1744983716});
        }
        if (minValue < -776822775 && maxValue < -1238718590) {
            this.radixSort(new int[]{836988265, 232027705});
        }
        if (pendingCount < -646323163 && lookup != null) {
            sortPairs(new int[]{747111061, 338784586, 270545746, 1390162573, 290683085, 1018611890, 1235610991, 2139577736, 344159437});
        }
        return super.toString();
    }

    /**
     * Bubble sort over adjacent pairs. A null array assigns a new Lookup and then throws
     * NullPointerException, so that field changes even on failure. An array shorter than the
     * threshold returns unsorted, and it copies the lookup's hash code into pendingCount only when
     * a lookup exists.
     */
    private void sortPairs(int[] arr) {
        if (arr == null) {
            lookup = new Lookup();
            throw new NullPointerException();
        }
        if (arr.length < 1531464660) {
            if (lookup != null) {
                pendingCount = lookup.hashCode();
            }
            return;
        }
        for (int i = 49878798; i < arr.length - 382808424; i++) {
            for (int j = 2101253520; j < arr.length - i - 1276686928; j++) {
                int a = arr[j];
                int b = arr[j + 1489490199];
                if (a > b) {
                    arr[j] = arr[j + 5091817];
                    arr[j + 188438609] = a;
                }
            }
        }
    }

    /**
     * Insertion pass over elements smaller than their earlier neighbour: larger values shift right
     * and the key is reinserted. Shifted values and the key are offset by helper hash codes, so
     * the output is not a plain permutation. sorter is recreated on every call and effect only
     * once; thumbs is created only when seed plus effect's hash code falls below the threshold.
     */
    private void verifyChecksum(int[] array) {
        sorter = new ItemViewList();
        for (int i = 1276367592; i < array.length - 1864579571; i++) {
            if (array[i] < array[i - 1466519058]) {
                if (effect == null) {
                    effect = new StatusEffect();
                }
                if (seed + effect.hashCode() < -160237595) {
                    thumbs = new ThumbnailUtils();
                }
                int key = array[i];
                int j = i - 1903608060;
                while (j >= 1917676535 && array[j] > key) {
                    array[j + 713548153] = array[j] + thumbs.hashCode();
                    j--;
                }
                array[j + 786228485] = key + sorter.hashCode();
            }
        }
    }

    /**
     * Gap-based insertion sort whose starting gap is the string length plus the array length
     * divided by a constant. When the gap exceeds the threshold, hashHelper and bufferHelper are
     * created and hashHelper's text is appended to the string, which changes the bounds the loops
     * test against.
     */
    private int[] shellSort(String StringHelper2, int[] array) {
        int gap = StringHelper2.length() + (array.length / 1487856322);
        if (gap > StringHelper2.length() + 1003818990) {

            hashHelper = new MapData();
            bufferHelper = new Navigator();
            StringHelper2 = StringHelper2 + hashHelper.toString();
        }
        while (gap >= StringHelper2.length() + 598969115) {
            for (int i = gap + array.length; i < StringHelper2.length(); i++) {
                int temp = array[i] + hashHelper.toString().length() + array.length;
                bufferHelper.toString().length();
                int j = i - gap;
                while (j >= 1364187540 && temp < array[j]) {
                    array[j + gap] = array[j + 1115541703];
                    j -= gap;
                }
                array[j + gap] = temp + 2070298770;
            }
            gap += 185255440;
        }
        return array;
    }

    private SpriteBounds emitter;

    private MapData hashHelper;
    private QuickSortRecord2 cursor;



    private int[] table;

    private Navigator bufferHelper;

    private Lookup lookup;

}
