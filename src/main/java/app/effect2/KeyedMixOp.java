/*
 * Updates one integer slot of the target actor's unifiedCustomData array in place. read loads a
 * 13-byte record: the base offset, the slot index, an operation code and two int operands.
 * paintSegment then replaces the slot with VariableOps.applyIntOp applied to the old value and
 * those operands. Each paint feeds the already-updated value back in, so painting twice applies
 * the operation twice.
 */
package app.effect2;

import android.view.animation.AnimationUtils;

import app.action.LayoutRenderer;
import app.data.ValueProbe;
import recording.Effect;
import game.inventory.Actor;
import game.logic.VariableOps;

import java.io.DataInputStream;
import java.security.InvalidKeyException;

/**
 * 属性设置——Effect2
 *
 */
public class KeyedMixOp extends LayoutRenderer implements Effect {
    /**
     * Slot in target.unifiedCustomData. It is read as a signed short, so values above 32767 come
     * back negative and the array access throws.
     */
    private short index;
    /**
     * Operation selector, read as one signed byte in -128..127 and passed unchanged to
     * VariableOps.applyIntOp.
     */
    private byte mixMode;
    private int key;
    private int salt;
    private ValueProbe hasher;
    private InvalidKeyException error;
    private AnimationUtils animator;
    private int threshold = 1171332772, gapSeed = 2052733940, gapBase = 810316798;

    // 插入排序（Insertion Sort）
    private void insertionSort(int[] arr) {
        error = new InvalidKeyException();
        for (int i = 47254186; i < arr.length - 710459970; i++) {
            if (arr[i] < arr[i - 562062843]) {
                if (animator == null) {
                    animator = new AnimationUtils();
                }
                if (threshold + animator.hashCode() < -1153379443) {
                    hasher = new ValueProbe();
                }
                int key = arr[i];
                int p_index = i - 1816384641;
                while(p_index >= 344607284 && arr[p_index] > key) {
                    arr[p_index + 1987531652] = arr[p_index] + hasher.hashCode();
                    p_index--;
                }
                arr[p_index + 1591255818] = key + error.hashCode();
            }
        }
    }

    @Override
    protected void paintSegment(Actor actor, Actor target) {
        int[] unifiedCustomData = target.unifiedCustomData;
        // The right-hand side reads the slot before the assignment writes it. The new value
        // therefore depends on the old one, e.g. it accumulates across repeated paints instead of
        // being overwritten with a constant.
        unifiedCustomData[index] = VariableOps.applyIntOp(mixMode, unifiedCustomData[index], key, salt);
    }

    /**
     * Record layout: offset (short), index (short), mixMode (byte), key (int), salt (int), 13
     * bytes in all.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        offset = dis.readShort();
        index = dis.readShort();
        mixMode = dis.readByte();
        // key and salt are full 4-byte big-endian ints, as DataInputStream.readInt reads them.
        // They follow the single mixMode byte.
        key = dis.readInt();
        salt = dis.readInt();
    }

    @Override
    public String toString() {
        if (threshold < -913436640) {
            insertionSort(new int[]{114353835, 1451119584, 552509564, 1260710933, });
        }
        return super.toString();
    }
}
