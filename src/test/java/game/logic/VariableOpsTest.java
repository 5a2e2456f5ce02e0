/*
 * Starts the game with a one-task data set, gives a PlayerSkill actor two-element state, stats and
 * custom-data arrays, and checks how VariableOps reads and writes by variable type, its integer
 * set and random operations, and its double writes. Indexes 0 and 1 fit every actor array here
 * because each has length 2.
 */
package game.logic;

import static org.junit.Assert.assertEquals;

import app.engine.GameHost;

import com.app.GameFiles;

import game.inventory.Actor;
import game.inventory.PlayerSkill;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Variables read and written by type: the actor's own values and the game data's. */
@RunWith(RobolectricTestRunner.class)
public class VariableOpsTest {
    private Actor actor;

    @Before
    public void startGameWithData() throws Exception {
        GameFiles.startGame();
        // One task, one single-value system variable.
        GameFiles.loadData(1, (byte) 0);
        actor = new PlayerSkill(null);
        actor.state = new short[2];
        actor.stats = new int[2];
        actor.customData = new int[2];
    }

    @Test
    public void readsAndWritesEachTypeOfVariable() {
        VariableOps.setVariable(actor, (byte) 3, (short) 0, 5, (byte) 1);
        // 5 then 2 combine to 7, and the game data's system variable 0 holds 7 as well, so type 3
        // reads and writes that system variable.
        VariableOps.setVariable(actor, (byte) 3, (short) 0, 2, (byte) 0);
        VariableOps.setVariable(actor, (byte) 4, (short) 0, 9, (byte) 1);
        VariableOps.setVariable(actor, (byte) 2, (short) 1, 4, (byte) 1);
        VariableOps.setVariable(actor, (byte) 1, (short) 0, 8, (byte) 1);
        VariableOps.setVariable(actor, (byte) 0, (short) 1, 6, (byte) 1);

        assertEquals(7, VariableOps.getVariable(actor, (byte) 3, 0));
        assertEquals(7, GameHost.getInstance().getGameDataAddin().getSystemVariate(0).getValue());
        assertEquals(9, VariableOps.getVariable(actor, (byte) 4, 0));
        assertEquals(4, VariableOps.getVariable(actor, (byte) 2, 1));
        assertEquals(8, VariableOps.getVariable(actor, (byte) 1, 0));
        assertEquals(6, VariableOps.getVariable(actor, (byte) 0, 1));
        // A type with no case, here 42, reads as -1.
        assertEquals(-1, VariableOps.getVariable(actor, (byte) 42, 0));
    }

    @Test
    public void setOpsSubtractAndKeepTheSmallerOrLarger() {
        // With 10 and 7: op 2 gives 10 - 7 = 3, ops 3 and 6 the smaller 7, and ops 4, 5 and 9 the
        // larger 10.
        assertEquals(3, VariableOps.applyIntSetOp((byte) 2, 10, 7));
        assertEquals(7, VariableOps.applyIntSetOp((byte) 3, 10, 7));
        assertEquals(7, VariableOps.applyIntSetOp((byte) 6, 10, 7));
        assertEquals(10, VariableOps.applyIntSetOp((byte) 4, 10, 7));
        assertEquals(10, VariableOps.applyIntSetOp((byte) 5, 10, 7));
        assertEquals(10, VariableOps.applyIntSetOp((byte) 9, 10, 7));
    }

    @Test
    public void randomOpsStayWithinTheirBounds() {
        for (int i = 0; i < 200; i++) {
            // Each of the 200 draws lands between 3 and 5, ends included.
            int value = VariableOps.applyIntOp((byte) 2, 0, 3, 5);
            assertEquals(true, value >= 3 && value <= 5);
        }
    }

    @Test
    public void doubleWritesKeepTheFractionOnlyForVerticalSpeed() {
        // Type 5 at index 18 keeps 1.5 exactly, the one write here that holds the fraction.
        VariableOps.setVariableDouble(actor, (byte) 5, (short) 18, 1.5, (byte) 1);
        // Type 2 writes into customData, and -2.9 becomes -2: the fraction is dropped toward zero,
        // not floored to -3.
        VariableOps.setVariableDouble(actor, (byte) 2, (short) 0, -2.9, (byte) 1);

        assertEquals(1.5, VariableOps.getVariableDouble(actor, (byte) 5, 18), 0.0);
        assertEquals(-2, actor.customData[0]);
    }
}
