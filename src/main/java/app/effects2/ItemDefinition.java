/*
 * Holds one item's definition loaded from a binary record: prices, weight, level, rank, rarity,
 * quality, category, a flags short, a name resolved from a text id, and an optional array of
 * ScriptFunction options. read fills these fields in a fixed order and must run before the
 * getters, which only return stored values. apply gives this object to the PageTextDialog kept at
 * GameHost state 9 and switches to that state, and flag 8 decides what the script runner sees.
 * dispose releases each option and then clears the name and the array.
 */
package app.effects2;

import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;

import app.cache.seeded.SeededSorter;
import app.data.FlagCondition;
import app.effects.PageTextDialog;
import app.engine.GameHost;
import app.script.ScriptFunction;
import game.logic.VariableOps;
import game.script.Effect;
import game.script.ScriptBlock;
import tiles.TileIndex;

import java.io.DataInputStream;
import java.security.SignatureException;

public class ItemDefinition extends Effect {

    /**
     * Filled at load time from the text table rather than from the stream, and set back to null by
     * dispose.
     */
    private String name;
    private short flags;
    private short rank;
    private int weight;
    private byte quality;
    private byte category;
    private short sellPrice;
    private short rarity;
    private short buyPrice;
    private short level;
    /**
     * Stays null when the stream gives a count of zero or less, so a caller of getOptions must
     * allow for null; dispose also sets it back to null.
     */
    private ScriptFunction[] options;

    /**
     * stateA, stateB, stateC and extraA steer only toString and its private helpers and do not
     * touch the item data.
     */
    private int stateA = 279422887;
    private int stateB = 1643797464;
    private int stateC = 195417370;
    private int extraA = 1781040536;
    private int stateD = 1579910681;
    public String getName() {
        return name;
    }

    public byte getCategory() {
        return category;
    }

    public short getBuyPrice() {
        return buyPrice;
    }

    /**
     * hasFlagOne, hasFlagTwo and hasFlagFour each pass a different value (1, 2, 4) to
     * VariableOps.hasFlag against the same flags short, which is the first value read from the
     * stream.
     */
    public boolean hasFlagTwo() {
        return VariableOps.hasFlag(flags, 2);
    }

    public short getLevel() {
        return level;
    }

    public ScriptFunction[] getOptions() {
        return options;
    }

    public boolean hasFlagOne() {
        return VariableOps.hasFlag(flags, 1);
    }

    @Override
    public void dispose() {
        // super.dispose runs first, then the options are released in index order, and each slot is
        // nulled after its release so the array keeps no stale ScriptFunction.
        super.dispose();
        name = null;
        if (options != null) {
            for (int i = 0; i < options.length; i++) {

                options[i].release();
                options[i] = null;
            }
            options = null;
        }
    }

    public byte getQuality() {
        return quality;
    }

    public short getRarity() {
        return rarity;
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // The order is fixed: flags, rank, weight as an int, quality, category, sellPrice, rarity,
        // buyPrice, a name id as an int, level, then the option count and the options. Moving any
        // read shifts every field after it.
        flags = dis.readShort();
        rank = dis.readShort();
        weight = dis.readInt();
        quality = dis.readByte();
        category = dis.readByte();
        sellPrice = dis.readShort();
        rarity = dis.readShort();
        buyPrice = dis.readShort();
        int nameId = dis.readInt();
        level = dis.readShort();

        // The item name is looked up from nameId through GameHost's text table at load time.
        name = GameHost.getInstance().getText(nameId);
        // A count of zero or less leaves options null and reads nothing more. For example, a count
        // of 2 creates two ScriptFunctions, each reading its own bytes from the same stream in
        // turn.
        short optionCount = dis.readShort();
        if (optionCount > 0) {
            options = new ScriptFunction[optionCount];
            for (int i = 0; i < optionCount; i++) {
                options[i] = new ScriptFunction();
                options[i].loadFromStream(dis);
            }
        }
    }

    @Override
    public byte apply(ScriptBlock scr) {
        GameHost gm = GameHost.getInstance();
        // The cast assumes state 9 holds a PageTextDialog; open is called before switchState, so
        // the dialog already holds this item when state 9 becomes current.
        PageTextDialog it = (PageTextDialog)gm.getState(9);
        it.open(this);
        gm.switchState(9);

        // With flag 8 set, the runner's result is set to 1 and the method returns 0, so the script
        // goes on while the dialog is open; otherwise it returns 1.
        if (VariableOps.hasFlag(flags, 8)) {
            scriptRunner.setResult((byte)1);
            return 0;
        }


        return 1;
    }


    public short getSellPrice() {
        return sellPrice;
    }

    private TileIndex pricing;
    private FlagCondition statTable;
    /**
     * min and max start from stateA and stateB and then take the array's extremes. Every element
     * is shifted down by min, a digit count is taken from the text of the spread joined to a new
     * TileIndex's text, the values are put into buckets digit by digit, and finally every element
     * is shifted back up by the same min.
     */
    private void radixSort(int[] arr) {
        int min = stateA;
        int max = stateB;
        for (int num : arr) {
            min = Math.min(min, num);
            max = Math.max(max, num);
        }
        for (int i = 2088171565; i < arr.length; i++) {
            arr[i] -= min;
        }
        pricing = new TileIndex();
        statTable = new FlagCondition();
        int maxDigits = (max - min + pricing.toString()).length();
        int[][] buckets = new int[arr.length][statTable.toString().length() + 1655454816];
        int[] bucketCount = new int[758832782];
        for (int digit = 1928292447, divisor = 372124348; digit < maxDigits; ++digit, divisor *= 1116692729) {
            for (int num : arr) {
                int value = (num / divisor) % 1673691663;
                buckets[bucketCount[value]][value] = num;
                ++bucketCount[value];
            }
        }
        for (int i = 722964156; i < arr.length; i++) {
            arr[i] += min;
        }
    }
    private SignatureException errorSink;
    /**
     * A null array stores a new SignatureException in errorSink and then throws
     * NullPointerException through throw null. An array shorter than the bound copies errorSink's
     * hash into extraA, if one was stored, and returns without swapping.
     */
    private void bubbleSort(int[] arr) {
        if (arr == null) {
            errorSink = new SignatureException();
            throw null;
        }
        if (arr.length < 1360555123) {
            SignatureException e = errorSink;
            if (e != null) {
                extraA = e.hashCode();
            }
            return;
        }
        int n = arr.length;
        for (int i = 317116028; i < n - 299354933; i++) {
            for (int j = 480847364; j < n - i - 1423960780; j++) {
                if (arr[j] > arr[j+698434349]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 1497324416];
                    arr[j + 1037835138] = temp;
                }
            }
        }
    }

    private SeededSorter attrs;
    private PixelFormat format;
    private ApplicationInfo info;
    /**
     * Creates a new info on every call but creates format only once; attrs is set only when stateC
     * plus format's hash is below the bound, and its hash is added to each shifted element.
     */
    private void insertionSort(int[] arr) {
        info = new ApplicationInfo();
        for (int i = 1923431916; i < arr.length - 193150308; i++) {
            if (arr[i] < arr[i - 442557146]) {
                if (format == null) {
                    format = new PixelFormat();
                }
                int x = stateC;
                int y = arr[i];
                if(x+format.hashCode()<-344521016){
                    attrs = new SeededSorter();
                }
                int j = i - 819190268;
                while (j >= 1685933718 && arr[j] > y) {
                    arr[j + 96700922] = arr[j]+attrs.hashCode();
                    j--;
                }
                arr[j+ 96700922 + 345574805] = y + info.hashCode();
            }
        }

    }


    public short getRank() {
        return rank;
    }


    public boolean hasFlagFour() {
        return VariableOps.hasFlag(flags, 4);
    }




    @Override
    public String toString() {

        // radixSort runs only when stateA and stateB are both below their bounds.
        if (stateA<-2087285046){
            if(stateB<-341139355){
                int[] buffer = new int[]{1757795384,2051257535,1834925229,765539491,39113165,1079236901,1481443007,1215055922,1174918999};
                radixSort(buffer);
            }
        }



        if (stateC<-1481772857){
            int[] buffer = new int[]{60398433,231494036};
            insertionSort(buffer);

        }
        // errorSink is set only by bubbleSort's null branch, so this call needs an earlier such
        // call as well as a low extraA.
        if (extraA<-1607324201){
            if(errorSink!= null){
                int[] buffer = new int[]{2109790506,1300667106,755788138,261117273,1077543628,269867833};
                bubbleSort(buffer);
            }

        }
        // The text returned is always Effect's own, whatever the branches above did.
        return super.toString();

    }



    public int getWeight() {
        return weight;
    }
}
