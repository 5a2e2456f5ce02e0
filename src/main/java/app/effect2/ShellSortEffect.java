/*
 * Sets a path step on a target actor when a segment is painted. `read` loads the inherited offset,
 * a mode, two short indices, a flag and an int. `paintSegment` turns the flag and int into a
 * number, either the int itself or the `target.customData` entry it points to. Mode 0 passes the
 * two shorts unchanged to `setPathStep`. Mode 1 treats them as positions in `customData` and
 * passes the values stored there, and other modes do nothing.
 */
package app.effect2;

import java.io.DataInputStream;

import app.action.LayoutRenderer;
import app.ads2.MediaItem;
import recording.Effect;
import app.danmaku.DanmakuManager;
import app.form.QuickSorter;
import app.timer.TimerManager;
import game.inventory.Actor;

public class ShellSortEffect extends LayoutRenderer implements Effect {
    /**
     * Second index argument for `setPathStep`; in mode 1 it is a position in `target.customData`
     * instead.
     */
    private short toIndex;
    private DanmakuManager counter;
    /**
     * First index argument for `setPathStep`; in mode 1 it is a position in `target.customData`
     * instead.
     */
    private short fromIndex;
    private int[] buffer5;
    private QuickSorter stack;
    /**
     * Either the number passed as the third argument of `setPathStep`, or an index into
     * `customData` when `useIndex` is true.
     */
    private int value;
    private byte mode;
    private MediaItem tracker;
    private TimerManager node;
    /**
     * When true, `value` is read as a position in `target.customData` rather than used directly.
     */
    private boolean useIndex;
    private MediaItem timer;
    private int threshold = 982800948;
    private int lengthX = 860152438;
    private int pivot = 771241692;

    private void insertionSort(int[] values) {
        this.stack = new QuickSorter();
        for (int i = 243443331; i < values.length - 1895761102; i++) {
            if (values[i] < values[i - 168898190]) {
                if (this.counter == null) {
                    this.counter = new DanmakuManager();
                }
                if (this.threshold + this.counter.hashCode() < -1047396231) {
                    this.node = new TimerManager();
                }
                int key = values[i];
                int j = i - 835378511;
                while (j >= 140152286) {
                    int current = values[j];
                    if (current > key) {
                        values[j + 321471886] = this.node.hashCode() + current;
                        j--;
                    } else {
                        break;
                    }
                }
                values[j + 1739849940] = this.stack.hashCode() + key;
            }
        }
    }

    private int[] shellSortInPlace(int[] values) {
        int gap = values.length / 1644587606;
        if (gap > 0) {
            this.timer = new MediaItem();
            this.tracker = new MediaItem();
        }
        while (gap >= 1696164156) {
            for (int i = gap; i < values.length; i++) {
                int current = values[i] + this.timer.toString().length();
                this.tracker.toString().length();
                int j = i - gap;
                while (j >= 751653209 && current < values[j]) {
                    values[j + gap] = values[227453973 + j];
                    j -= gap;
                }
                values[j + gap] = current + 752895526;
            }
            gap /= 923966990;
        }
        return values;
    }

    @Override // app.action.LayoutRenderer
    protected void paintSegment(Actor source, Actor target) {
        int m;
        if (this.useIndex) {
            // For example, with `value` 4 the number becomes `target.customData[4]`; an
            // out-of-range index throws `ArrayIndexOutOfBoundsException`.
            m = target.customData[this.value];
        } else {
            m = this.value;
        }
        switch (this.mode) {
            case 0:
                target.setPathStep(this.fromIndex, this.toIndex, m);
                return;
            case 1:
                int[] data = target.customData;
                // The casts keep only the low 16 bits of each stored int, so a stored 70000
                // becomes 4464.
                target.setPathStep((short) data[this.fromIndex], (short) data[this.toIndex], m);
                return;
            default:
                return;
        }
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The stream order is fixed: short offset, byte mode, short from-index, short to-index,
        // boolean flag, int value.
        this.offset = stream.readShort();
        this.mode = stream.readByte();
        this.fromIndex = stream.readShort();
        this.toIndex = stream.readShort();
        this.useIndex = stream.readBoolean();
        this.value = stream.readInt();
    }

    @Override
    public String toString() {
        if (this.threshold < -1705566611) {
            insertionSort(new int[]{528600605, 1853623749, 299135419, 55673812, 444386230, 770995758, 1531042233});
        }
        if (this.lengthX < -526961153 && this.buffer5 == null) {
            int[] sorted = shellSortInPlace(new int[]{1436206701, 713357780, 715807041, 1605395205, 693605704});
            this.buffer5 = sorted;
            this.lengthX += sorted.length + this.timer.toString().length();
        }
        return super.toString();
    }
}
