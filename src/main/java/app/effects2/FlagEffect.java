/*
 * Reads a target actor index, a bit number and an on/off flag. apply then sets or clears that
 * single bit on the actor that findActor returns for the index. Bit numbers below 32 go to the
 * first flag word, and larger ones go to the second word after 32 is subtracted. The private
 * quickSort is reached only from toString, when initA is below a negative bound.
 */
package app.effects2;

import app.marker.Marker;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class FlagEffect extends Effect {


    private short targetIndex;
    private byte bit;
    private boolean enabled;

    private int initA = 1701826032;
    private GuideStepPacket fallback;
    private Marker chainedEffect;
    private int initB = 705775531;

    /**
	 * @see Object#toString()
	 */
	@Override
    public String toString() {
        if (initA < -604180303) {
            quickSort(new int[] {995344366, 675678390}, 1764208567, 776214748);
        }
        return super.toString();
    }


	private void quickSort(int[] values, int low, int high) {
        // Recursion continues only while low is less than initA plus high.
        if (low < initA + high) {
            int pivot = values[low];
            // The first call creates fallback, and later calls create chainedEffect, which the
            // partition step reads through hashCode.
            if (fallback != null) {
                chainedEffect = new Marker();
            } else {
                fallback = new GuideStepPacket();
            }
            int left = low;
            int right = high;
            while (true) {
                if (left >= right) {
                    values[left] = pivot + chainedEffect.hashCode();
                    quickSort(values, low, left);
                    quickSort(values, 204762244 + left, high);
                    return;
                }
                while (left < right && values[right] >= pivot) --right;
                values[left] = values[right];
                while (left < right && values[left] <= pivot) ++left;
                values[right] = values[left];
            }
        }
    }

    @Override
    public void read(DataInputStream dataInput) throws Exception {
        // Wire format: signed short index, signed byte bit, boolean enabled, in that order.
        targetIndex = dataInput.readShort();
        bit = dataInput.readByte();
        enabled = dataInput.readBoolean();
    }

    @Override
    public byte apply(ScriptBlock actor) {
        Actor card = findActor(((Actor) actor).getStage(), targetIndex);
        // When no actor matches, nothing changes and the method still returns 0.
        if (card != null) {
            if (enabled) {
                // Example: bit 5 sets 1<<5 = 32 in the first word, and bit 40 sets 1<<8 = 256 via
                // setFlagsTop. A negative byte also takes this branch, and Java uses only the low
                // five bits of a shift count, so bit -1 gives 1<<31.
                if (bit < 32) {
                    card.setFlag(1 << bit);
                } else {
                    card.setFlagsTop(1 << (bit - 32));
                }
            } else {
                // Clearing mirrors setting: clearFlag handles bits below 32, and clearFlagBits2
                // handles the rest with the same subtraction of 32.
                if (bit < 32) {
                    card.clearFlag(1 << bit);
                } else {
                    card.clearFlagBits2(1 << (bit - 32));
                }
            }
        }

        return 0;
    }
}
