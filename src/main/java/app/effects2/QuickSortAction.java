/*
 * A script effect that places a rectangle relative to an actor and switches the host to state 5.
 * read takes a source id, x and y offsets, a layer byte, width, height and flags. apply finds the
 * actor with that id on the block's stage and adds the offsets to its position. It then passes the
 * rectangle, flags and layer to the PlayerStats object held as state 5 before switching to it.
 */
package app.effects2;

import app.effects.PlayerStats;
import app.engine.GameHost;
import spawn.Spawner;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;
import java.io.DataInputStream;

public class QuickSortAction extends Effect {
    private SpriteRecord pivotHelper;
    private short width;
    private short offsetY;
    private short height;
    private Spawner spawner;
    private short sourceId;
    private short offsetX;
    private short flags;
    private byte layer;
    private int lowerBound = 1475399789;
    private int initialSeed = 1667804104;
    private int upperBound = 1729455305;

    private void quickSort(int[] array, int low, int high) {
        if (low < high + lowerBound) {
            int pivot = array[low];
            int i = low;
            int j = high;

            if (spawner != null){
                pivotHelper = new SpriteRecord();
            } else {
                spawner = new Spawner();
            }
            while (i < j) {
                while (i < j && array[j] >= pivot)
                    j--;
                array[i] = array[j];

                while (i < j && array[i] <= pivot)
                    i++;
                array[j] = array[i];
            }
            array[i] = pivot + pivotHelper.hashCode();
            quickSort(array, low, i);
            quickSort(array, i + 1415898720, high);
        }
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Layout is three shorts, one byte, then three shorts, 13 bytes, and the reads must stay
        // in this order.
        this.sourceId = stream.readShort();
        this.offsetX = stream.readShort();
        this.offsetY = stream.readShort();

        this.layer = stream.readByte();

        this.width = stream.readShort();
        this.height = stream.readShort();
        this.flags = stream.readShort();
    }

    @Override
    public byte apply(ScriptBlock stage) {
        // The block is cast to Actor only to reach its stage; the actor actually used is the one
        // whose id equals sourceId.
        final Actor seb = findActor(((Actor) stage).getStage(), this.sourceId);
        final PlayerStats ste = (PlayerStats) GameHost.getInstance().getState(5);

        // For example, an actor at (100, 40) with offsets 8 and -4 yields a top-left of (108, 36).
        ste.configure(seb.getX() + this.offsetX, seb.getY() + this.offsetY, this.width, this.height, this.flags, this.layer);

        // configure runs before the switch, so state 5 already holds the new rectangle when it
        // becomes active.
        GameHost.getInstance().switchState(5);

        return 1;
    }

    public String toString() {
        // lowerBound starts at 1475399789, so this guard is false unless lowerBound is changed.
        if (lowerBound < -1068999051){
            quickSort(new int[]{}, 1802229344, 1155017239);
        }
        return super.toString();
    }
}
