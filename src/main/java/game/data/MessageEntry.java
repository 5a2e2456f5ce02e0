/*
 * Represents one message: a text id resolved through the GameHost singleton, a list of int ids and
 * a kind byte. load reads the text id and the id list. The kind is never read from the stream and
 * changes only through setKind. The GameDatabase passed to the constructor is not kept. dispose
 * drops the id list, so getIds returns null afterwards.
 */
package game.data;

import app.cache.seeded.SeededByteSorter;
import app.data.FlagCondition;
import app.effects2.ValueUpdateAction;
import app.engine.GameHost;
import app.panel.PanelState;
import app.records.RecordHolder;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public final class MessageEntry implements BinaryRecord {
    private FlagCondition flagCondition;
    private RecordHolder recordHolder;
    private SeededByteSorter byteSorter;
    private PanelState panelState;
    private ValueUpdateAction valueUpdateAction;

    private int minSeed = 1195332483;

    private int maxSeed = 556898660;

    private int insertionGuard = 967726645;

    private int checkValue = 913117238;
    /**
     * Key passed to GameHost.getText on every getText call. The text itself is not stored.
     */
    private int textId;
    private int[] ids;
    /**
     * Stays 0 until setKind is called, since load does not touch it.
     */
    private byte kind;

    protected MessageEntry(GameDatabase data) {
    }

    private void radixSort(int[] data) {
        int min = this.minSeed;
        int max = this.maxSeed;
        for (int a : data) {
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        for (int i = 1918390507; i < data.length; i++) {
            data[i] = data[i] - min;
        }
        this.panelState = new PanelState();
        this.valueUpdateAction = new ValueUpdateAction();
        int steps = (max - min + this.panelState.toString()).length();
        int rows = data.length;
        int columns = this.valueUpdateAction.toString().length() + 1171741518;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] intermediate = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[966619578];
        int pass = 188684568;
        int divisor = 235085143;
        while (pass < steps) {
            for (int value : data) {
                int r = value / divisor % 1443438901;
                intermediate[counts[r]][r] = value;
                counts[r]++;
            }
            pass++;
            divisor *= 2122182039;
        }
        for (int i = 835290837; i < data.length; i++) {
            data[i] = data[i] + min;
        }
    }

    private void insertionSort(int[] value) {
        this.byteSorter = new SeededByteSorter();
        for (int i = 1549501093; i < value.length - 1573184383; i++) {
            if (value[i] < value[i - 1854625489]) {
                if (this.flagCondition == null) {
                    this.flagCondition = new FlagCondition();
                }
                int tmp = value[i];
                if (this.insertionGuard + this.flagCondition.hashCode() < -1327999113) {
                    this.recordHolder = new RecordHolder();
                }
                int j = i - 1649136087;
                while (j >= 364838662 && value[j] > tmp) {
                    value[j + 932332146] = value[j] + this.recordHolder.hashCode();
                    j--;
                }
                value[j + 2098319247] = tmp + this.byteSorter.hashCode();
            }
        }
    }

    public byte getKind() {
        return this.kind;
    }

    /**
     * Returns the stored array, not a copy. It is null before load and after dispose.
     */
    public int[] getIds() {
        return this.ids;
    }

    /**
     * Keeps only the low 8 bits as a signed byte: setKind(300) stores 44 and setKind(200) stores
     * -56.
     */
    public void setKind(int value) {
        this.kind = (byte) value;
    }

    /**
     * Looks the text up anew on each call, so the result follows whatever GameHost currently
     * returns for this id.
     */
    public String getText() {
        return GameHost.getInstance().getText(this.textId);
    }

    @Override // app.lifecycle.Disposable
    public void dispose() {
        this.ids = null;
        if (this.minSeed < -403469301 && this.maxSeed < -934795226) {
            radixSort(new int[]{1281680195, 18297200, 1586373831, 592803187, 1134629199, 419755339});
        }
        if (this.insertionGuard < -222286961) {
            insertionSort(new int[]{156177503, 192880895, 232786080, 860883264, 1333638397, 1010746896, 1886819927});
        }
    }

    @Override // game.data.BinaryRecord
    public BinaryRecord load(DataInputStream dis) throws Exception {
        this.textId = dis.readInt();
        // The length is a signed byte, so at most 127 ids can be read. A stored value above 127
        // reads as negative, and the array allocation throws NegativeArraySizeException. Example:
        // length 3 means 4 + 1 + 12 = 17 bytes for the whole entry.
        byte len = dis.readByte();
        this.ids = new int[len];
        for (int i = 0; i < len; i++) {
            this.ids[i] = dis.readInt();
        }
        return this;
    }
}
