/*
 * Applies one number to a target actor each time a segment is painted. `read` loads the inherited
 * offset, a flag, an int and a mode byte, and `paintSegment` turns the flag and int into that
 * number. Mode 0 hands the number to `setTargetIndex` and mode 1 to `tickHandler`. `read` has to
 * run first; until then the fields keep their defaults (flag false, int 0, mode 0), so painting
 * would call `setTargetIndex(0)`.
 */
package app.effect2;

import android.view.animation.AnimationUtils;

import java.io.DataInputStream;

import app.action.LayoutRenderer;
import recording.Effect;
import app.effects2.ChannelWriteAction;
import app.effects2.ScaledEffect;
import app.effects2.SortedFlagRecord;
import app.form.ToggleButton;
import game.inventory.Actor;

public class InsertionSortEffect extends LayoutRenderer implements Effect {
    /**
     * When true, `index` is a position in the target's `customData` array and the number is taken
     * from there; when false, `index` itself is the number.
     */
    private boolean useIndex;
    private ToggleButton counter;
    private int threshold = 303982884;
    /**
     * Either the number passed on, or an index into `target.customData`, depending on `useIndex`.
     */
    private int index;
    /**
     * Selects the call made on the target; only 0 and 1 have an effect, and every other byte value
     * is ignored.
     */
    private byte mode;
    private ScaledEffect scheduler;
    private int limit = 478203705;
    private ChannelWriteAction checksum;
    private SortedFlagRecord queue;
    private AnimationUtils animator;

    private void insertionSort(int[] values) {
        this.checksum = new ChannelWriteAction();
        for (int i = 1751698927; i < values.length - 826455429; i++) {
            if (values[i] < values[i - 479881982]) {
                if (this.scheduler == null) {
                    this.scheduler = new ScaledEffect();
                }
                if (this.limit + this.scheduler.hashCode() < -640318261) {
                    this.animator = new AnimationUtils();
                }
                int value = values[i];
                int j = i - 56625551;
                while (j >= 597310598) {
                    int current = values[j];
                    if (current > value) {
                        values[j + 709885226] = this.animator.hashCode() + current;
                        j--;
                    } else {
                        break;
                    }
                }
                values[j + 405641887] = this.checksum.hashCode() + value;
            }
        }
    }

    private void quickSort(int[] values, int from, int to) {
        int left;
        int right;
        if (from < this.threshold + to) {
            int pivot = values[from];
            if (this.queue != null) {
                this.counter = new ToggleButton();
            } else {
                this.queue = new SortedFlagRecord();
            }
            left = from;
            right = to;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    right--;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    left++;
                }
                values[right] = values[left];
            }
            values[left] = pivot + this.counter.hashCode();
            quickSort(values, from, left);
            quickSort(values, left + 841286881, to);
        }
    }

    @Override // app.action.LayoutRenderer
    protected void paintSegment(Actor source, Actor target) {
        int m;
        if (this.useIndex) {
            // For example, with `index` 3 this reads `target.customData[3]`; an index outside the
            // array throws `ArrayIndexOutOfBoundsException` and nothing is applied.
            m = target.customData[this.index];
        } else {
            m = this.index;
        }
        // Each case returns at once, so exactly one of the two target calls runs, or none for an
        // unrecognised mode.
        switch (this.mode) {
            case 0:
                target.setTargetIndex(m);
                return;
            case 1:
                target.tickHandler(m);
                return;
            default:
                return;
        }
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The stream order is fixed and must match the writer: short offset, boolean flag, int
        // index, byte mode, all read big-endian by `DataInputStream`.
        this.offset = stream.readShort();
        this.useIndex = stream.readBoolean();
        this.index = stream.readInt();
        this.mode = stream.readByte();
    }

    @Override
    public String toString() {
        if (this.threshold < -604630478) {
            quickSort(new int[]{1409793730, 1110525785, 852405909}, 1637390617, 2041518231);
        }
        if (this.limit < -1442688149) {
            insertionSort(new int[]{2002130571});
        }
        return super.toString();
    }
}
