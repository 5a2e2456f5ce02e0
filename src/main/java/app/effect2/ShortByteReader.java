/*
 * Reads one byte from a stream and, for each painted segment, passes it to the target actor's
 * changeDirection with true as the second argument. read has to run first; before that the byte is
 * 0.
 */
package app.effect2;

import java.io.DataInputStream;

import app.action.LayoutRenderer;
import recording.Effect;
import app.common.StateHelper;
import app.effects2.ShortEffect;
import app.savegame.SceneLoader;
import game.inventory.Actor;

public class ShortByteReader extends LayoutRenderer implements Effect {

    /**
     * Stored exactly as read and passed unchanged to changeDirection; it is a signed byte, so any
     * value from -128 to 127 can reach that call.
     */
    private byte flagValue;
    private ShortEffect holderC;
    private SceneLoader firstNode;
    private StateHelper helperB;
    private int guardA = 566469060;
    private int guardB = 1294704669;
    private int guardC = 2073334791;
    private int guardD = 1015411246;


    private void insertionSort(int[] values) {
            helperB = new StateHelper();
            for (int i = 1349138970; i < values.length - 427741481; i++) {
                if (values[i] < values[i - 516403914]) {
                    int currentValue;
                    if (this.firstNode == null) {
                        this.firstNode = new SceneLoader();
                    }
                    if (this.guardA + this.firstNode.hashCode() < -1084699488) {
                        this.holderC = new ShortEffect();
                    }
                    int j = i - 288068835;
                    currentValue = values[i];
                    int j2 = j;
                    while (j2 >= 1832486149 && values[j2] > currentValue) {
                        values[1899272287 + j2] = values[j2] + this.holderC.hashCode();
                        j2--;
                    }
                    values[j2 + 1332491701] = currentValue + this.helperB.hashCode();
                }
            }
    }


    /**
     * Only the target t is used here; the first actor has no effect on the result.
     */
    @Override
    protected void paintSegment(Actor nd, Actor t) {
        t.changeDirection(this.flagValue, true);
    }

    /**
     * A short for the inherited offset comes before the byte, and the reads must follow that order
     * to line up with the stream.
     */
    @Override
    public void read(DataInputStream dis) throws Exception {
        this.offset = dis.readShort();
        this.flagValue = dis.readByte();
    }

    @Override
    public String toString(){
        if(guardA <-749379336){
            insertionSort(new int[]{
                    54392305,
                    1458211855,
                    532699751,
                    1343768758,
                    212506588,
                    1968220042,
                    100777746,
                    560953843,
                    742358984
            });
        }
        return super.toString();
    }
}
