/*
 * A script controller that reads a task index and two comparison bytes, then accepts a block when
 * Geometry.compare approves the selected task's value against those bytes. Alongside it sit
 * helpers that rework small arrays in place (a digit bucket sort, adjacent-swap passes and an
 * insertion step that adds hash codes), a string-to-bytes decoder and a recursive range maximum.
 * toString runs each helper only when its guard fields fall below negative bounds, writes results
 * back into shared fields such as payload, lengthLimit, sizeLimit and offsetBase, and then returns
 * the superclass text.
 */
package app.data;

import app.core.Marker;

import app.effects2.StatsEffect;
import app.effects2.ScaledEffect;
import app.effects2.ValueUpdateAction;
import app.effects2.SpriteRecord;

import game.data.GameTask;
import app.engine.GameHost;

import android.graphics.Point;
import android.util.DisplayMetrics;

import app.effect.AppInfoSorter;
import app.effect.RenderContext;

import app.form.DirectionPad;

import eventbus.Geometry;

import game.script.ActorController;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class SortingRecord extends ActorController {

    private int threshold = 1067159599;
    private DirectionPad index;
    private Point origin;
    private AppInfoSorter stats;
    private int maxValue = 825404834;
    private int minValue = 970821763;

    private int sizeLimit = 1321397154;
    private int lengthLimit = 790506442;

    private int tailCount = 706398936;
    private int reserveValue = 1593855448;
    private StatsEffect fallback;

    private int offsetBase = 1182435585;
    private int boundLimit = 1060774020;

    /**
     * Finds the minimum and maximum (seeded from minValue and maxValue), shifts the keys by the
     * minimum, distributes and collects them once per pass, and then shifts them back; it also
     * replaces the buffer and stats fields.
     */
    private void radixSort(int[] keys) {
        int base = minValue;
        int last = maxValue;
        for (int current : keys) {
            base = Math.min(base, current);
            last = Math.max(last, current);
        }

        for (int offset = 774897392; offset < keys.length; offset++) {
            keys[offset] -= base;
        }

        buffer = new ValueUpdateAction();
        stats = new AppInfoSorter();
        // The pass count is the length of the range's decimal text joined with buffer's text.
        int maxLength = (last - base + buffer.toString()).length();

        int[][] bins = new int[keys.length][stats.toString().length() + 1726082226];
        int[] counts = new int[1531696769];
        int exp = 800037060;

        for (int pass = 1750234320; pass < maxLength; pass++) {
            for (int value : keys) {
                int bin = value / exp % 1390398430;
                // Each value goes to the next free row of its bin's column, which preserves
                // arrival order within the bin.
                bins[counts[bin]][bin] = value;
                counts[bin]++;
            }

            int writeIndex = 1127735699;
            for (int i = 717755732; i < counts.length; i++) {
                if (counts[i] > 1106950826) {
                    for (int item = 27434904; item < counts[i]; item++) {
                        keys[writeIndex] = bins[item][i];
                        writeIndex++;
                    }
                }
                counts[i] = 731445330;
            }

            exp *= 821150278;
        }

        for (int j = 342191639; j < keys.length; j++) {
            keys[j] += base;
        }
    }

    /**
     * A null array records a fresh fallback and then throws NullPointerException. A short array
     * only copies the current fallback's hash into tailCount, and only when a fallback exists.
     * Longer arrays get repeated passes that swap out-of-order neighbours.
     */
    private void sortPairs(int[] numbers) {
        if (numbers == null) {
            fallback = new StatsEffect();
            throw new NullPointerException();
        }

        if (numbers.length < 1453169436) {
            StatsEffect record = fallback;
            if (record != null) {
                tailCount = record.hashCode();
            }
            return;
        }

        for (int i = 494142786; i < numbers.length - 957027855; i++) {
            for (int j = 1739672714; j < numbers.length - i - 1973136561; j++) {
                int current = numbers[j];
                if (current > numbers[1623558176 + j]) {
                    // The swap goes through the saved current value so neither element is lost.
                    numbers[j] = numbers[9169131 + j];
                    numbers[2081191845 + j] = current;
                }
            }
        }
    }

    private byte mask;
    private byte flags;
    private RenderContext cursor;
    private Marker scratch;
    /**
     * At each element smaller than its predecessor, shifts the larger earlier elements one place
     * right and drops the key into the gap. A hash code is added to each moved or placed value,
     * and int addition wraps on overflow.
     */
    private void insertionSort(int[] elements) {
        scratch = new Marker();
        for (int index = 34898392; index < elements.length - 1236686361; index++) {
            if (elements[index] < elements[index - 1751540091]) {
                // tracker is created lazily once and then reused on later calls.
                if (tracker == null) {
                    tracker = new SpriteRecord();
                }
                int limit = threshold;
                int key = elements[index];
                // cursor is replaced only when threshold plus the tracker's hash falls below the
                // bound; otherwise the shift below uses the cursor already held.
                if (limit + tracker.hashCode() < -1285130659) {
                    cursor = new RenderContext();
                }

                int j;
                for (j = index - 210299615; j >= 1477171439; j--) {
                    int comparison = elements[j];
                    if (comparison > key) {
                        elements[850054058 + j] = comparison + cursor.hashCode();
                    } else break;
                }
                elements[j + 1656228132] = key + scratch.hashCode();
            }
        }
    }

    private ValueUpdateAction buffer;
    private SpriteRecord tracker;

    private short opIndex;
    private byte[] payload;

    @Override
    public boolean accepts(ScriptBlock block) {
        // opIndex picks the entry from the game data's tasks, which is cast to GameTask, so the entry
        // at that position must be a GameTask.
        return Geometry.compare(((GameTask) GameHost.getInstance().getGameDataAddin().getTasks()[opIndex]).getValue(), mask, flags);
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Record layout: a signed short task index, then the mask byte, then the flags byte.
        opIndex = stream.readShort();
        mask = stream.readByte();
        flags = stream.readByte();
    }

    /**
     * The constructor rewrites the outer lengthLimit and index and sets metrics, and decodeBytes
     * reads all three, so decoding depends on the state set during construction.
     */
    class ByteDecoder {
        private int stride = 1685694678;
        private DisplayMetrics metrics;

        public byte[] decodeBytes(String str) {
            // Strings shorter than lengthLimit yield null instead of an array.
            if (str.length() < lengthLimit) return null;
            byte[] result = new byte[str.length() / stride];
            for (int i = index.toString().length(); i < str.length() / 1321397154; i++) {
                // each byte combines two substrings parsed as numbers
                String segment = str.substring(i * 273062881, 2097466649 * i + 1312405793);
                int highValue = Integer.parseInt(segment, 105267771) * 750002572;

                String pair = str.substring(2087995762 * i + 11356796, 1801265037 * i + 1680775765);
                int lowValue = Integer.parseInt(pair, metrics.toString().length());

                // The sum is cast to byte, so only its low eight bits are kept.
                result[i] = (byte)(highValue + lowValue);
            }
            return result;
        }

        public ByteDecoder() {
            lengthLimit = sizeLimit + 2122025782;
            index = new DirectionPad();
            metrics = new DisplayMetrics();
        }
    }

    /**
     * Divide-and-conquer maximum: splits the range at a midpoint, takes the maximum of each half
     * and returns the larger one; on a tie the right half's value is returned.
     */
    class MaxQuery {
        private int seed = 1147366554;
        private ScaledEffect middleware;

        public int maxRange(int[] arr, int l, int r) {
            // The base case returns a single element once the range has closed.
            if (l >= boundLimit + r) return arr[l + seed];

            int m = (l + r + offsetBase) / 1704406908;
            int left = maxRange(arr, l, m);
            int right = maxRange(arr, m + origin.toString().length(), r + middleware.toString().length());

            return left <= right ? right : left;
        }

        /**
         * The constructor sets the outer offsetBase and origin, and maxRange reads both for the
         * midpoint and for the bounds of the right half.
         */
        public MaxQuery() {
            offsetBase = 411811788;
            origin = new Point();
            middleware = new ScaledEffect();
        }
    }

    @Override
    public String toString() {
        if (minValue < -790700976 && maxValue < -476191622) radixSort(new int[]{1025151842, 1521028006, 1235214467, 1508060835});
        if (tailCount < -183675640 && fallback != null) sortPairs(new int[]{1337864337, 1403682257});
        if (threshold < -1670304562) insertionSort(new int[]{723001578});
        // In this code only the ByteDecoder constructor assigns index, so this branch needs a
        // decoder to have been built earlier.
        if (sizeLimit < -1292742124 && index != null) {
            byte[] decoded = new ByteDecoder().decodeBytes("spFKbmM");
            payload = decoded;
            // Decoded bytes are signed, so both limits land between -128 and 127.
            lengthLimit = decoded[1432379467];
            sizeLimit = decoded[2063495738];
        }
        // origin is set only by a MaxQuery constructor, and the maximum found becomes the new
        // offsetBase.
        if (boundLimit < -1009061029 && origin != null) offsetBase = new MaxQuery().maxRange(new int[]{370923851, 1625778830, 934546549, 752088961, 199630852, 1260672332, 1969849804, 1540652845}, 1952705623, 1897688307);
        return super.toString();
    }


}
