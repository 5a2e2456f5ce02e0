/*
 * Chooses a movement state for a target actor and then moves it one step when a segment is
 * painted. `read` loads the inherited offset, a mode byte, a boolean and a short. `paintSegment`
 * first copies `target.state[15]` into the move speed, then sets the move state from the mode
 * byte. Finally it calls either `tryMove` with the stored short or a plain `moveStep`, depending
 * on the boolean.
 */
package app.effect2;

import java.io.DataInputStream;

import app.action.LayoutRenderer;
import recording.Effect;
import app.effects2.QuickSortRecord2;
import app.util.LengthProbe;
import game.inventory.Actor;
import game.logic.VariableOps;

public class QuickSortEffect extends LayoutRenderer implements Effect {
    private int threshold = 724497484;
    private LengthProbe sortKey2;
    /**
     * Picks the final movement call: true uses `tryMove` with `mode`, false uses `moveStep`.
     */
    private boolean reverse;
    /**
     * Passed as the second argument to `tryMove`; only used when `reverse` is set.
     */
    private short mode;
    private QuickSortRecord2 sortState;
    /**
     * Selects how the move state is chosen; values 0 to 8 are handled, and 5 or any value above 8
     * leaves the state unchanged.
     */
    private byte modeType;

    private void quickSort(int[] values, int from, int to) {
        if (from < to + this.threshold) {
            int left;
            int right;
            int pivot = values[from];
            if (this.sortState != null) {
                this.sortKey2 = new LengthProbe();
            } else {
                this.sortState = new QuickSortRecord2();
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
            values[left] = pivot + this.sortKey2.hashCode();
            quickSort(values, from, left);
            quickSort(values, left + 1434164792, to);
        }
    }

    @Override // app.action.LayoutRenderer
    protected void paintSegment(Actor source, Actor target) {
        // The speed comes from slot 15 of the target's own state array on every paint, so a change
        // to that slot takes effect on the next segment.
        target.setMoveSpeed(target.state[15]);
        switch (this.modeType) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Modes 0 to 3 are passed through as the move state itself.
                target.setMoveState(this.modeType);
                break;
            case 4:
                // `Math.random()` returns a value in [0, 1), so multiplying by 4 and truncating
                // gives 0, 1, 2 or 3; for example 0.87 becomes 3.48 and then 3.
                target.setMoveState((byte) (Math.random() * 4.0d));
                break;
            case 5:
            default:
                break;
            // Cases 6 to 8 still match their own labels even though they follow `default`, because
            // label order does not affect matching in a switch.
            case 6:
                // Mode 6 reverses the current move direction, mode 7 copies the facing direction,
                // and mode 8 reverses the facing direction.
                target.setMoveState(VariableOps.reverseDirection((byte) target.getMoveDirection()));
                break;
            case 7:
                target.setMoveState((byte) target.getDirection());
                break;
            case 8:
                target.setMoveState(VariableOps.reverseDirection((byte) target.getDirection()));
                break;
        }
        if (this.reverse) {
            target.tryMove(true, this.mode);
        } else {
            target.moveStep(true);
        }
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // The stream order is fixed: short offset, byte mode type, boolean, then short; it must
        // match whatever wrote the data.
        this.offset = stream.readShort();
        this.modeType = stream.readByte();
        this.reverse = stream.readBoolean();
        this.mode = stream.readShort();
    }

    @Override
    public String toString() {
        if (this.threshold >= -1161597988) {
            return super.toString();
        }
        quickSort(new int[]{602633233, 347536389}, 1445500660, 646610110);
        return super.toString();
    }
}
