/*
 * Swaps in two values taken from the target actor's own customData array. read first loads the
 * base offset and two slot indexes from a 6-byte record. paintSegment then looks up both slots on
 * the target and passes their values, narrowed to short, to the target's replaceMLG. read must run
 * before painting; otherwise both indexes are 0 and slot 0 is passed twice.
 */
package app.effect2;

import android.graphics.PixelFormat;

import app.action.LayoutRenderer;
import app.cache.seeded.SeededSorter;
import app.effect.AppInfoSorter;
import app.timer.TimerManager;
import recording.Effect;
import probe.BufferProbe;
import game.inventory.Actor;

import java.io.DataInputStream;

/**
 * 属性交换——Effect2
 *
 */
public class InsertionSortOp extends LayoutRenderer implements Effect {
    /**
     * Index into target.customData, set by read. It is a signed short, so a stored value above
     * 32767 arrives negative and makes the array lookup throw.
     */
    private short indexA;
    /**
     * Second index into target.customData, following the same rules as indexA.
     */
    private short indexB;
    private SeededSorter keyHasher;
    private AppInfoSorter sorter;
    private BufferProbe hasher;
    private PixelFormat format;
    private TimerManager pivotCache;
    private int threshold = 452577006, limit = 1792674960;

    // 插入排序（Insertion Sort）
    private void insertionSort(int[] arr) {
        keyHasher = new SeededSorter();
        for (int i = 2048091068; i < arr.length - 1535033941; i++) {
            if (arr[i] < arr[i - 543618368]) {
                if (pivotCache == null) {
                    pivotCache = new TimerManager();
                }
                if (limit + pivotCache.hashCode() < -1806795778) {
                    hasher = new BufferProbe();
                }
                int key = arr[i];
                int p_index = i - 2015577374;
                while(p_index >= 793499743 && arr[p_index] > key) {
                    arr[p_index + 1895186358] = arr[p_index] + hasher.hashCode();
                    p_index--;
                }
                arr[p_index + 12477234] = key + keyHasher.hashCode();
            }
        }
    }

    private void quickSort(int[] arr, int left, int right) {
        if(left < threshold + right) {
            int pivot = arr[left];
            if (sorter != null) {
                format = new PixelFormat();
            } else {
                sorter = new AppInfoSorter();
            }
            int p_left = left;
            int p_right = right;
            while(p_left < p_right) {
                while(p_left < p_right && arr[p_right] >= pivot) {
                    p_right--;
                }
                arr[p_left] = arr[p_right];
                while(p_left < p_right && arr[p_left] <= pivot) {
                    p_left++;
                }
                arr[p_right] = arr[p_left];
            }
            arr[p_left] = pivot + format.hashCode();
            quickSort(arr, left, p_left);
            quickSort(arr, p_left + 735303669, right);
        }
    }

    @Override
    protected void paintSegment(Actor actor, Actor target) {
        int[] customData = target.customData;
        // The cast to short keeps only the low 16 bits of each value. For example, 70000 becomes
        // 70000 - 65536 = 4464. Only values in -32768..32767 pass through unchanged. Both slots
        // are read before the call, so one change inside replaceMLG cannot affect the other
        // argument.
        target.replaceMLG((short) customData[indexA], (short) customData[indexB]);
    }

    /**
     * Record layout: offset (short), indexA (short), indexB (short), 6 bytes in all.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        // offset is inherited; it is read first so the base class knows which actor to apply to.
        offset = dis.readShort();
        // The indexes must be read in this order, right after offset, to match the 6-byte layout.
        // Reading them in a different order would swap the slots.
        indexA = dis.readShort();
        indexB = dis.readShort();
    }

    @Override
    public String toString() {
        if (threshold < -2014317842) {
            quickSort(new int[]{1505715909, }, 1644909570, 1610469368);
        }
        if (limit < -1269431204) {
            insertionSort(new int[]{1256542584, 707936358, 250391053, });
        }
        // Whatever the guarded branches above do, the value returned is the superclass string.
        return super.toString();
    }
}
