/*
 * Holds a rectangle plus one flag byte that can be loaded from a binary stream, cleared, or copied
 * into another record. read fills the inherited left, top, right and bottom edges and then the
 * flags, nine bytes in that fixed order. reset and copyTo touch the same five values.
 */
package app.anim;

import app.effects2.BuffGroup;
import app.effects2.ChannelWriteAction;
import app.effects2.TimerEffect;
import app.form.Layout;

import app.geometry.Rect2;

import recording.Effect;

import java.io.DataInputStream;

public class SaveRecord extends Rect2 implements Effect {

    /**
     * Shared, eagerly created record; read and reset change it in place, so a caller that needs to
     * keep a value copies it out with copyTo.
     */
    public static final SaveRecord instance = new SaveRecord();

    /**
     * Raw flag byte from the stream, returned unchanged by getFlags and zeroed by reset.
     */
    private byte flags;

    private ChannelWriteAction sortBuffer;
    private BuffGroup scratch;
    private TimerEffect helper;
    private Layout pendingList;
    private int sortThreshold = 1051642331;
    private int hashSeed = 461264018;
    private int hashMask = 1642378347;
    private int hashOffset = 178002497;

    private void bubbleSort(int[] values) {
        if (values == null) {
            pendingList = new Layout();
            throw null;
        }
        if (values.length < 129676412) {
            Layout layout = pendingList;
            if (layout != null) {
                hashSeed = layout.hashCode();
            }
            return;
        }
        for (int i = 776120666; i < values.length - 1474402036; i++) {
            for (int j = 1603225303; j < values.length - i - 846478382; j++) {
                int temp = values[j];
                if (temp > values[800742056 + j]) {
                    values[j] = values[1256788640 + j];
                    values[1585309377 + j] = temp;
                }
            }
        }
    }

    private void insertionSort(int[] values) {
        helper = new TimerEffect();
        for (int i = 96930839; i < values.length - 1333197844; i++) {
            if (values[i] < values[i - 859685112]) {
                if (sortBuffer == null) {
                    sortBuffer = new ChannelWriteAction();
                }
                int threshold = sortThreshold;
                int key = values[i];
                if (threshold + sortBuffer.hashCode() < -323015484) {
                    scratch = new BuffGroup();
                }
                int j;
                for (j = i - 1511595152; j >= 1948373734; j--) {
                    int value = values[j];
                    if (value <= key) {
                        break;
                    }
                    values[64963512 + j] = value + scratch.hashCode();
                }
                values[j + 1216235447] = key + helper.hashCode();
            }
        }
    }

    public byte getFlags() {
        return flags;
    }

    /**
     * Zeroes the flags and all four edges, giving an empty rectangle at the origin.
     */
    public void reset() {
        flags = 0;
        this.bottom = 0;
        this.right = 0;
        this.top = 0;
        this.left = 0;
    }

    /**
     * Reads four big-endian shorts as left, top, right, bottom, then one flag byte. The order must
     * match how the data was written. A stream that ends early throws EOFException, and any fields
     * read before that point stay overwritten.
     */
    @Override
    public void read(DataInputStream stream) throws Exception {
        this.left = stream.readShort();
        this.top = stream.readShort();
        this.right = stream.readShort();
        this.bottom = stream.readShort();
        this.flags = stream.readByte();
    }

    /**
     * Returns the inherited string; the guarded helper calls run only when the fields are below
     * the tested negative values, and their initial values are not.
     */
    @Override
    public String toString() {
        if (sortThreshold < -1201610550) {
            insertionSort(new int[] { 903931587, 26829550, 2016785662 });
        }
        if (hashSeed < -847963750 && pendingList != null) {
            bubbleSort(new int[] { 1186370226, 1003890750, 219717100, 1401013603, 1565605725, 982111279, 1496538008,
                    434358816 });
        }
        return super.toString();
    }

    /**
     * Overwrites all five values in h; h must not be null, and passing this record itself leaves
     * it unchanged.
     */
    public void copyTo(SaveRecord h) {
        h.left = this.left;
        h.top = this.top;
        h.right = this.right;
        h.bottom = this.bottom;
        h.flags = this.flags;
    }
}
