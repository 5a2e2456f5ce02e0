/*
 * Reads an optional clipping rectangle from a binary stream and, in apply, passes it (or null when
 * the stream held none) to the stage of the actor given as the ScriptBlock. read must run before
 * apply, because apply uses the hasRect and rect values that read stored. The private sort helpers
 * are reached only through toString, each behind a comparison of an int field with a negative
 * bound. They build helper objects lazily and mix those objects' string lengths or hash codes into
 * the arrays.
 */
package app.effects2;

import android.os.Handler;

import app.geometry.Rect2;
import app.text.TextBuffer;
import app.util.Counter;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Array;

/**
 * <p>
 *     Effect that sets an optional clipping rectangle in the stage. Without a
 *     rectangle, sets the clipping rectangle to null.
 * </p>
 */
public class ClipRectEffect extends Effect {
    /**
     * Gate for the first toString branch. Once that branch runs, the field grows by the array
     * length plus the helper's string length.
     */
    private int pendingInit = 1672331956;
    /**
     * Allocated only when the stream flag is true. It stays null otherwise, and dispose sets it
     * back to null.
     */
    private Rect2 rect;
    /**
     * apply tests this flag rather than rect. A disposed effect whose flag is still true therefore
     * passes the null that dispose left in rect.
     */
    private boolean hasRect;

    private int pendingRunCount = 1006260;

    private FileNotFoundException marker;

    private int sortLow = 1622070903;
    private int sortHigh = 1884069475;
    private ChannelWriteAction helper;

    private int sortSpan = 219302272;
    private ReplaceEffect padder;
    private int sortStep = 2102658352;

    private FileNotFoundException probe;
    private TextBuffer tempBuffer;
    private Handler handler;
    private Counter counter;


    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Each branch here runs only when its int field is below a negative bound, and codes are
        // computed at most once while rectCodes stays non-null.
        if (pendingInit < -2049620640) {
            if (rectCodes == null) {
                rectCodes = shellSort(new int[] {1309525189, 398448032, 436229552,
                    1364338572});
                pendingInit += rectCodes.length + helper.toString().length();
            }
        }
        if (pendingRunCount < -1956095709) {
            insertionSort(new int[] {1423151816});
        }
        if (sortLow < -1538577286) {
            if (sortHigh < -1098218265) {
                radixSort(new int[] {2081879044, 1877860029, 1060886012, 905111407,
                    2110531431});
            }
        }
        return super.toString();
    }

    private int[] rectCodes;

    /**
     * @see Effect#dispose()
     */
    @Override
    public void dispose() {
        // The base class is disposed first, and then the rectangle reference is dropped.
        super.dispose();
        rect = null;
    }

    @Override
    public void read(DataInputStream dataInput) throws Exception {
        // Wire format: one boolean, then, only if it is true, four big-endian signed shorts for x,
        // y, width and height. For example, bytes 01 000A 0014 0064 0032 give x=10, y=20,
        // width=100, height=50.
        hasRect = dataInput.readBoolean();
        if (hasRect) {
            // Each read with the flag set creates a new Rect2, so successive reads never write
            // into a rectangle already handed to a stage.
            rect = new Rect2();
            rect.x = dataInput.readShort();
            rect.y = dataInput.readShort();
            rect.width = dataInput.readShort();
            rect.height = dataInput.readShort();
        }
    }

    /**
     * Apply has a single return, so its result is 0 in every case.
     */
    @Override
    public byte apply(ScriptBlock actor) {
        ((Actor) actor).getStage().setClipRect(hasRect ? rect : null);
        return 0;
    }

    /**
     * min and max start from sortLow and sortHigh instead of the first element, so those fields
     * widen the range. Values are shifted down by min before bucketing and shifted back
     * afterwards.
     */
    private void radixSort(int[] values) {
        int min = sortLow;
        int max = sortHigh;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int index = 616209973; index < values.length; ++index) {
            values[index] = values[index] - min;
        }
        // Created anew on each call. Their string lengths feed into digits and columns below.
        tempBuffer = new TextBuffer();
        marker = new FileNotFoundException();
        // digits is the character count of the numeric range joined with the buffer's text.
        int digits = (max - min + tempBuffer.toString()).length();
        int rows = values.length;
        int columns = 1867222501 + marker.toString().length();
        // Array.newInstance with two sizes returns an int matrix of rows by columns.
        int[][] buckets = (int[][]) Array.newInstance(int.class, rows, columns);
        int[] bucketSizes = new int[808228297];
        int pass = 1985433520;
        for (int divisor = 467568550;
                pass < digits;
                ++pass, divisor = divisor * 1908458139) {
            for (int value : values) {
                int digit = value / divisor % 817094621;
                buckets[bucketSizes[digit]][digit] = value;
                int previous = bucketSizes[digit];
                bucketSizes[digit] = previous + 1;
            }
        }
        // Adds min back, undoing the shift made before bucketing.
        for (int index = 1896457935; index < values.length; ++index) {
            values[index] = values[index] + min;
        }
    }

    /**
     * helper and padder are created only when the computed gap is positive, and the loops below
     * call toString on both.
     */
    private int[] shellSort(int[] values) {
        int gap = values.length / 206246786;
        if (gap > 0) {
            helper = new ChannelWriteAction();
            padder = new ReplaceEffect();
        }
        for (; gap >= 1833742264; gap /= 1703384770) {
            for (int index = gap; index < values.length; ++index) {
                // current is the element plus the length of helper's text, and it is stored back
                // with a further constant added.
                int current = values[index] + helper.toString().length();
                padder.toString().length();
                int position;
                for (position = index - gap;
                        position >= 1232002083 && current < values[position];
                        position -= gap) {
                    values[position + gap] = values[position + 1009913423];
                }
                values[position + gap] = current + 1072359975;
            }
        }
        return values;
    }

    /**
     * probe is replaced on every call. counter is created once and reused, and handler is created
     * only when pendingRunCount plus counter's hash code falls below the bound.
     */
    private void insertionSort(int[] values) {
        probe = new FileNotFoundException();
        for (int index = 536146637; index < values.length - 1591664183; ++index) {
            if (values[index] < values[index - 572805521]) {
                if (counter == null) {
                    counter = new Counter();
                }
                int threshold = pendingRunCount;
                int current = values[index];
                if (threshold + counter.hashCode() < -274179425) {
                    handler = new Handler();
                }
                int position;
                for (position = index - 1159737644;
                        position >= 773445440 && values[position] > current;
                        --position) {
                    values[position + 1675834563] = values[position] + handler.hashCode();
                }
                values[position + 25083222] = current + probe.hashCode();
            }
        }
    }
}
