/*
 * Hands the target actor and a one-byte key to a MapData object for sorting. The MapData is
 * fetched once in the constructor from the GameHost singleton. read then loads a 3-byte record of
 * base offset and key, and paintSegment forwards the target and key to MapData.sort. GameHost must
 * already hold that scene object when an instance is built.
 */
package app.effect2;

import android.util.DisplayMetrics;

import app.action.LayoutRenderer;
import app.effects.PreviewScreen;
import app.engine.GameHost;
import recording.Effect;
import game.inventory.Actor;
import game.sprite.MapData;

import java.io.DataInputStream;

/**
 * 属性设置——Effect2
 *
 */
public class QuickSortOp extends LayoutRenderer implements Effect {
    /**
     * Signed byte in -128..127, set by read. A stored 0xFF arrives here as -1.
     */
    private byte key;
    private MapData mixer;
    private DisplayMetrics metrics2;
    private PreviewScreen helper;
    private int threshold = 1021685740, seedB = 1631803458, seedC = 1958398366;

    // 快速排序（Quick Sort）
    private void quickSort(int[] arr, int left, int right) {
        if(left < threshold + right) {
            int pivot = arr[left];
            if (metrics2 != null) {
                helper = new PreviewScreen();
            } else {
                metrics2 = new DisplayMetrics();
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
            arr[p_left] = pivot + helper.hashCode();

            quickSort(arr, left, p_left);
            quickSort(arr, p_left + 1222198368, right);
        }
    }

    public QuickSortOp() {
        // The lookup happens once per instance, not at paint time, so a later change to scene slot
        // 9 is not seen by an existing effect. If the slot holds a different type, the cast throws
        // ClassCastException during construction.
        mixer = (MapData)GameHost.getInstance().getSceneObject(9);
    }

    @Override
    protected void paintSegment(Actor actor, Actor target) {
        // The byte key is passed unchanged, so its meaning is decided by MapData.sort.
        mixer.sort(target, key);
    }

    /**
     * Record layout: offset (short), then key (one signed byte), 3 bytes in all.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        offset = dis.readShort();
        key = dis.readByte();
    }

    @Override
    public String toString() {
        if (threshold < -1302148522) {
            quickSort(new int[]{1302766228, 256811729, 1445638046, 6776538, 1865698547, 614001174, }, 1761518140, 1951581187);
        }
        // The returned string is always the superclass's, whatever the guarded branch did.
        return super.toString();
    }
}
