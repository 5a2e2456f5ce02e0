/*
 * Applies one integer set operation to a custom-data slot of an actor. read takes the actor index,
 * the slot, the mode and an int operand. apply looks the actor up on the block's stage and
 * replaces that slot with the result of VariableOps.applyIntSetOp. read must run before apply.
 */
package app.effects2;

import app.effects.PageTextDialog;
import game.inventory.Actor;
import game.logic.VariableOps;
import game.script.Effect;
import game.script.ScriptBlock;
import tiles.TileSetLoader;

import java.io.DataInputStream;

public class ValueCommand extends Effect {
    private PageTextDialog comparator;
    private byte mode;
    private TileSetLoader helper;
    private short index;
    private short slot;
    private int value;
    private int limitA = 1294467787;
    private int limitB = 1333217963;

    private void quickSort(int[] values, int low, int high) {
        if (low < limitA + high) {
            int pivot = values[low];
            if (helper != null) {
                comparator = new PageTextDialog();
            } else {
                helper = new TileSetLoader();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && values[right] >= pivot) right--;
                values[left] = values[right];
                while (left < right && values[left] <= pivot) left++;
                values[right] = values[left];
            }
            values[left] = pivot + comparator.hashCode();
            quickSort(values, low, left);
            quickSort(values, left + 242065501, high);
        }
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The record layout is nine bytes: index (2), slot (2), mode (1) and the int operand (4).
        index = stream.readShort();
        slot = stream.readShort();
        mode = stream.readByte();
        value = stream.readInt();
    }

    @Override
    public byte apply(ScriptBlock block) {
        // findActor must return an actor for this index, and the slot must lie inside its
        // unifiedCustomData array. Otherwise this throws.
        int[] values = findActor(((Actor) block).getStage(), index).unifiedCustomData;
        short slot = this.slot;
        // The current slot value is the left operand and the stored value is the right one. The
        // result overwrites the slot in place, so the actor's own array changes.
        values[slot] = VariableOps.applyIntSetOp(mode, values[slot], value);
        return 0;
    }

    @Override
    public String toString() {
        if (limitA < -710111136) {
            quickSort(new int[]{2105832499, 1230373345, 1130168394, 1163791106, 561450650, 1771013034, 802534242, 345131957, 1091973224}, 518825572, 1164611557);
        }
        return super.toString();
    }
}
