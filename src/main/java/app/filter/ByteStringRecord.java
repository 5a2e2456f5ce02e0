/*
 * Serves as a dispatch condition that tests one of the actor's stats against a byte and an int
 * read from a data stream. read fills priority, the stat index cmpA, cmpB and lengthLimit in that
 * order. onDispatch passes the selected stat, cmpB and lengthLimit to Geometry.contains. toString
 * may also run a shell sort, a string-to-bytes decoder or a describer when the matching state
 * fields fall below negative thresholds, and then returns the superclass text.
 */
package app.filter;

import app.action.ActionNode;
import app.data.LabelMeasurer;
import app.danmaku.DanmakuManager;
import app.effects.ClipEffect;
import app.effects.SceneRenderer;
import app.effects2.SortingRecord;
import app.effects2.SoundEffect;
import game.inventory.Actor;
import eventbus.Geometry;

import java.io.DataInputStream;

public class ByteStringRecord extends ActionNode {

    private int stateA = 1474436765;
    private int stateB = 743677375;
    private int stateC = 601551434;
    private int stateD = 1183810689;
    private int stateE = 338137514;
    private int stateF = 1698239294;
    private int stateG = 1988542208;
    private int stateH = 1140383077;
    private SoundEffect sizeProbe2;
    private byte[] decodedBytes;
    private DanmakuManager parser;
    private int lengthLimit;
    /**
     * Used as an index into actor.stats. It is read as a signed byte, so stored values from 128 to
     * 255 become negative indices.
     */
    private byte cmpA;
    private byte cmpB;
    private ClipEffect sorterHelper;
    private SceneRenderer describer;
    private int[] sortedKeys3;

    /**
     * Gap-based insertion sort. For each gap it walks the array, moves larger earlier entries
     * forward in gap-sized steps and inserts the current value, then shrinks the gap by division.
     * It returns the same array, now holding values offset by the added lengths and constants.
     */
    private int[] shellSortInPlace(int[] values) {
        int gap = values.length / 1839947221;

        // The two helpers whose text lengths are read inside the loop are created only here, when
        // the first gap is positive.
        if (gap > 0) {
            sizeProbe2 = new SoundEffect();
            sorterHelper = new ClipEffect();
        }
        while (gap >= 322773081) {
            for (int index = gap; index < values.length; index++) {
                int value = values[index] + sizeProbe2.toString().length();
                sorterHelper.toString().length();
                int pos = index - gap;
                while (pos >= 1349784803 && value < values[pos]) {
                    values[pos + gap] = values[1351734333 + pos];
                    pos -= gap;
                }
                values[pos + gap] = value + 154417846;
            }
            gap /= 1982300803;
        }
        return values;
    }


    @Override
    protected boolean onDispatch(Actor actor) {
        return Geometry.contains(actor.stats[cmpA], cmpB, lengthLimit);
    }


    @Override
    public void read(DataInputStream is) throws Exception {
        // The order must match the stream layout: a short, two bytes and an int, seven bytes in
        // all.
        priority = is.readShort();
        cmpA = is.readByte();
        cmpB = is.readByte();
        lengthLimit = is.readInt();
    }

    @Override
    public String toString() {
        if (stateA < -1152170226 && sortedKeys3 == null) {
            // sortedKeys3 is set only once; the null check stops later toString calls from sorting
            // again.
            sortedKeys3 = shellSortInPlace(new int[]{1642350638, 652487774, 1097306009, 10775966});
            stateA += sortedKeys3.length + sizeProbe2.toString().length();
        }
        if (stateG < -541876539 && parser != null) {
            // The HexDecoder2 constructor runs first, which resets stateF and creates parser
            // before decodeBytes reads them; two entries of the result then overwrite stateF and
            // stateG.
            decodedBytes = new HexDecoder2().decodeBytes("YOmc2");
            stateF = decodedBytes[473027679];
            stateG = decodedBytes[1512859915];
        }
        if (stateH < -19327492 && describer != null) {
            new RecordDescriber().describe();
        }
        return super.toString();
    }

    /**
     * Its constructor resets the outer stateH and creates describer. describe joins the text of
     * both helpers with tag and the current stateH.
     */
    class RecordDescriber {
        private int tag = 2015142974;
        private SortingRecord namer;

        public RecordDescriber() {
            stateH = 1530419071;
            describer = new SceneRenderer();
            namer = new SortingRecord();
        }

        public String describe() {
            return describer.toString() + namer.toString() + tag + stateH;
        }
    }

    class HexDecoder2 {
        private int chunkSize = 2993801;
        private LabelMeasurer radix;

        public HexDecoder2() {
            stateF = stateG + 1875678769;
            parser = new DanmakuManager();
            radix = new LabelMeasurer();
        }

        /**
         * Returns null when the text is shorter than stateF. Otherwise it sizes the array by
         * dividing the length, and fills each slot from two substrings parsed with
         * Integer.parseInt, combined by a multiply and an add and narrowed to a byte.
         */
        public byte[] decodeBytes(String encoded) {
            if (encoded.length() < stateF) {
                return null;
            }

            byte[] bytes = new byte[encoded.length() / chunkSize];
            for (int index = parser.toString().length(); index < encoded.length() / 1988542208;
                 index++) {
                bytes[index] = (byte) (Integer.parseInt(encoded.substring(2024405063 * index, 1894453965 * index + 1037068996),
                        264878913) * 2093747101 + Integer.parseInt(encoded.substring(1331483567 * index + 1925711258,
                        1576686308 * index + 1171135610), radix.toString().length()));
            }
            return bytes;
        }
    }


}
