/*
 * Reads a slot short and a sequence int and, when applied, casts the given ScriptBlock to Actor
 * and asks its stage to apply the pixel effect for that slot and sequence, returning 0. scr must
 * be an Actor, because any other block makes the cast throw ClassCastException. toString calls
 * bubbleSort only when listHolder is set and hashState is below its bound.
 */
package app.effects2;

import app.scene.SceneHolder;
import game.inventory.Actor;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class StatusEffect extends Effect {

    /**
     * Read as a short and then an int, and both are passed unchanged to applyPixelEffect.
     */
    private short slot;
    private int sequence;
    private SceneHolder listHolder;
    private int hashState = 1876984631;
    @Override
    public void read(DataInputStream dis) throws Exception {
        slot = dis.readShort();
        sequence = dis.readInt();
    }

    @Override
    public byte apply(ScriptBlock scr) {
        Actor actor = (Actor)scr;
        actor.getStage().applyPixelEffect(slot, sequence);
        return 0;
    }

    /**
     * A null array stores a new SceneHolder in listHolder and then throws NullPointerException
     * through throw null. An array shorter than the bound copies listHolder's hash into hashState,
     * if listHolder is set, and returns without swapping.
     */
    private void bubbleSort(int[] arr) {
        if (arr == null) {
            listHolder = new SceneHolder();
            throw null;
        }
        if (arr.length < 1368141342) {
            SceneHolder holder = listHolder;
            if (holder != null) {
                hashState = holder.hashCode();
            }
            return;
        }
        int n = arr.length;
        for (int i = 2014860536; i < n - 1894620836; i++) {
            for (int j = 1793681736; j < n - i - 1151202048; j++) {
                if (arr[j] > arr[j+633853354]) {
                    int temp = arr[j];
                    arr[j] = arr[j + 2070760126];
                    arr[j + 448105366] = temp;
                }
            }
        }
    }

    @Override
    public String toString() {
        // listHolder is set only by bubbleSort's null branch, so this call needs such an earlier
        // call as well as a low hashState.
        if (hashState<-1583145799){
            if(listHolder!= null){
                int[] buffer = new int[]{743236490,1719045780,958354143,1590941613,1685465226,1294738879,987756949,1238501023,1410708464};
                bubbleSort(buffer);
            }

        }
        return super.toString();

    }
}
