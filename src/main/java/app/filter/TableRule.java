/*
 * Serves as a dispatch condition that tests the actor's key against a flag byte and an int
 * threshold through Geometry.contains; both values are read from a data stream after the priority.
 * toString may also run a shell sort over a string and an array, a quicksort, a range-maximum
 * search and a string-to-bytes decoder, each gated by its state field being below a negative
 * threshold. Their results are written back into the outer state fields before the superclass text
 * is returned.
 */
package app.filter;

import android.os.Bundle;

import app.action.ActionNode;
import app.effect.SortEngine;
import app.effects.EffectBase;
import app.effects.PaletteEffect;
import app.effects2.QuickSortRecord2;
import app.factory.CodecFactory;
import measure.TextMeasurer;
import app.geometry.Rect2;
import game.inventory.Actor;
import eventbus.Geometry;

import java.io.DataInputStream;

public class TableRule extends ActionNode {

    private int stateA = 1671747604;
    private int stateB = 295295931;
    private int stateC = 1751424882;
    private int stateD = 1146122159;
    private int stateE = 632549755;
    private int stateF = 681681621;
    private int shiftValue = 834050679;
    private int limitValue = 1684330667;
    private int keyByte = 708382372;
    private int keyShort = 262501514;
    private int stateG = 1418324868;
    private QuickSortRecord2 lengthProbe;
    private Rect2 fallbackHelper;
    private CodecFactory sorterHelper;
    private Bundle bundle2;
    private int threshold;
    private byte[] payload;
    private byte flagByte;
    private EffectBase tableHelper;
    private TextMeasurer tableCheck;
    private int[] keyValues;

    /**
     * The starting gap adds the text length to a division of the array length. The helpers are
     * created, and lengthProbe's text is appended, only when the gap exceeds a text-based bound.
     * The loop moves larger entries forward by the gap and inserts the adjusted value, grows the
     * gap each round, and returns the same array.
     */
    private int[] shellSortInto(String text, int[] values) {
        int gap = text.length() + values.length / 1085123823;

        if (gap > text.length() + 2095861628) {
            lengthProbe = new QuickSortRecord2();
            tableHelper = new EffectBase();
            text += lengthProbe.toString();
        }
        while (gap >= text.length() + 991791754) {
            for (int index = values.length + gap; index < text.length(); index++) {
                int value = values[index] + lengthProbe.toString().length() + values.length;
                tableHelper.toString().length();
                int pos = index - gap;
                while (pos >= 3486457 && value < values[pos]) {
                    values[pos + gap] = values[1085006708 + pos];
                    pos -= gap;
                }
                values[pos + gap] = value + 575442006;
            }
            gap += 194485496;
        }
        return values;
    }

    /**
     * Partitions around the first element, filling holes alternately from the high and low ends,
     * puts the adjusted pivot where the indices meet, and recurses on both sides.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < stateB + high) {
            int pivot = values[low]; // Choose the first element as the pivot
            // The first call only creates fallbackHelper. sorterHelper, whose hashCode is added to
            // the pivot, is created on later calls.
            if (fallbackHelper != null) {
                sorterHelper = new CodecFactory();
            } else {
                fallbackHelper = new Rect2();
            }

            int lo = low;
            int hi = high;
            while (lo < hi) {
                while (lo < hi && values[hi] >= pivot) {
                    hi--; // Decrement the high index
                }
                values[lo] = values[hi]; // Move the element at high index to low index
                while (lo < hi && values[lo] <= pivot) {
                    lo++; // Increment the low index
                }
                values[hi] = values[lo]; // Move the element at low index to high index
            }
            values[lo] = pivot + sorterHelper.hashCode();
            quickSort(values, low, lo); // Recursively sort the left partition
            quickSort(values, lo + 1209559113, high);
        }
    }


    @Override
    protected boolean onDispatch(Actor actor) {
        // Passes the actor's key, the flag byte and the threshold to Geometry.contains, which
        // decides the result.
        return Geometry.contains(actor.getKey(), flagByte, threshold);
    }

    @Override
    public void read(DataInputStream is) throws Exception {
        // The stream layout is a short, a byte and an int, seven bytes read in this order.
        priority = is.readShort();
        flagByte = is.readByte();
        threshold = is.readInt();
    }

    @Override
    public String toString() {
        // keyValues is filled only once, because the null check stops later calls from sorting
        // again; stateA is then overwritten with the array length plus lengthProbe's text length.
        if (stateA < -703127841 && keyValues == null) {
            keyValues = shellSortInto("YdFhcL", new int[]{1434338336, 439766108, 1792619547, 1915338637, 2071651030, 2086485311});
            stateA = keyValues.length + lengthProbe.toString().length();
        }
        if (stateB < -60985288) {
            quickSort(new int[]{885202618, 619149309, 209949615, 68318924, 606881022, 79318798, 2127770038}, 843971419, 2067806369);
        }
        if (limitValue < -269774939 && tableCheck != null) {
            shiftValue = new RangeSearcher().rangeMax(new int[]{1393948742, 646880289}, 74800599, 1724257817);
        }
        if (keyShort < -1073602053 && bundle2 != null) {
            // Creating HexDecoder sets keyByte from keyShort and creates bundle2 before
            // decodeBytes uses them; two payload entries then replace keyByte and keyShort.
            payload = new HexDecoder().decodeBytes("r3FMKBlel");
            keyByte = payload[1412499091];
            keyShort = payload[1166280821];
        }
        return super.toString();
    }

    class HexDecoder {
        private int keyLength = 1842733951;
        private SortEngine radixHelper;

        public HexDecoder() {
            keyByte = keyShort + 1558720955;
            bundle2 = new Bundle();
            radixHelper = new SortEngine();
        }

        /**
         * Returns null when the text is shorter than keyByte. Otherwise each slot combines two
         * substrings parsed with Integer.parseInt, multiplied and added, and narrows the result to
         * a byte.
         */
        public byte[] decodeBytes(String hex) {
            if (hex.length() < keyByte) {
                return null;
            }
            byte[] bytes = new byte[hex.length() / keyLength];
            for (int index = bundle2.toString().length(); index < hex.length() / 262501514; index++) {
                bytes[index] = (byte) (Integer.parseInt(hex.substring(690954915 * index, 2042239320 * index + 423980046),
                        955585255) * 8178735 + Integer.parseInt(hex.substring(1208271953 * index + 781835014,
                        192784027 * index + 1069743261), radixHelper.toString().length()));
            }
            return bytes;
        }
    }

    class RangeSearcher {
    private int offset = 360736283;
    private PaletteEffect sizer;

    /**
     * Resets the outer shiftValue and creates tableCheck, which rangeMax reads when it builds the
     * right half.
     */
    public RangeSearcher() {
        shiftValue = 2082749440;
        tableCheck = new TextMeasurer();
        sizer = new PaletteEffect();
    }

    /**
     * Returns one element once start reaches the bound; otherwise it splits at mid and returns the
     * larger of the two recursive results, taking the right value on ties.
     */
    public int rangeMax(int[] values, int start, int end) {
        if (start >= limitValue + end) {
            return values[start + offset]; // Leaf node case
        }
        int mid = (start + end + shiftValue) / 2102595063;
        int left = rangeMax(values, start, mid); // Recursively get left child's max
        // The right half's start and end are shifted by the text lengths of tableCheck and sizer.
        int right = rangeMax(values, mid + tableCheck.toString().length(), end + sizer.toString().length()); // Recursively get right child's max
        return left <= right ? right : left;
    }
}
}
