/*
 * Writes rule-set files byte by byte with small helpers, loads them through the script add-in,
 * attaches the single rule set to an actor and checks system variables after the runner steps.
 * Each test keeps the same order: write the bytes, call loadScript (which also makes the set the
 * actor's owner), call actor.run(runner), then call runner.execute(). execute returns false while
 * the script waits at a delay and true once the script has ended. startGameWithData runs before
 * every test, loading data with two system variables and entering an empty map, so variables 0 and
 * 1 start at 0 each time.
 */
package game.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.engine.GameHost;
import app.factory.ServiceFactory;

import com.app.GameFiles;

import game.data.GameDatabase;
import game.inventory.PlayerSkill;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The story-script add-in: a script file's rules, their conditions and effects built by type id
 * through ServiceFactory, fired for an actor and run as the script state runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunnerTest {
    /** Condition 1 GameDataCondition, effects 9 PropertySetter and 42 IntValueAction. */
    private static final int SYSTEM_VARIABLE = 1;
    private static final int SET_SYSTEM_VARIABLE = 9;
    /**
     * This effect takes a single int after its id; with 1, the script pauses for one execute
     * before it goes on to the next effect.
     */
    private static final int FRAME_DELAY = 42;

    private ScriptRunner runner;
    private GameDatabase data;
    private PlayerSkill actor;

    @Before
    public void startGameWithData() throws Exception {
        GameFiles.startGame();
        // Two single-value system variables.
        GameFiles.loadData(0, (byte) 0, (byte) 0);
        // The runner and the data come from the same host instance, so whatever the runner's
        // effects change is what variable() reads back.
        runner = GameHost.getInstance().getScriptAddin();
        data = GameHost.getInstance().getGameDataAddin();
        GameFiles.enterEmptyMap();
        // The actor starts without a script; loadScript gives it an owner, and the last test gives
        // it commands directly instead.
        actor = new PlayerSkill(null);
    }

    private int variable(int index) {
        return data.getSystemVariate(index).getValue();
    }

    /** Condition payload: system variable index, compare op (0 equal), operand. */
    private static void variableIs(DataOutputStream out, int index, int value) throws Exception {
        out.writeShort(SYSTEM_VARIABLE);
        out.writeShort(index);
        out.writeByte(0);
        out.writeInt(value);
    }

    /** Effect payload: system variable index, op (0 add, 1 set), operand, random bound. */
    private static void setVariable(DataOutputStream out, int index, int op, int value) throws Exception {
        out.writeShort(SET_SYSTEM_VARIABLE);
        out.writeShort(index);
        out.writeByte(op);
        out.writeInt(value);
        out.writeInt(0);
    }

    /** Rule head: mode (0 all conditions, 1 any), step kind 0, opcode 4 (always), uses. */
    private static void rule(DataOutputStream out, int mode, int uses) throws Exception {
        out.writeByte(mode);
        out.writeByte(0);
        out.writeByte(4);
        // The first two tests pass -1 here; the third passes 1, and its rule fires once however
        // many times it is run.
        out.writeShort(uses);
    }

    /**
     * Stores the bytes under a path in GameFiles, loads every rule set in them, requires exactly
     * one and sets it as the actor's owner, which is the set actor.run fires. Calling it again
     * replaces the owner, as the mode loop does on its second pass.
     */
    private RuleSet loadScript(ByteArrayOutputStream bytes) throws Exception {
        GameFiles.put("test/rules.bin", bytes.toByteArray());
        RuleSet[] scripts = runner.loadScripts("test/rules.bin");
        assertEquals(1, scripts.length);
        actor.setOwner(scripts[0]);
        return scripts[0];
    }

    /**
     * Writes the two leading shorts, both 1, that start every file here; the caller then writes
     * one rule head, a condition count followed by the conditions, and an effect count followed by
     * the effects.
     */
    private static DataOutputStream oneRuleSet(ByteArrayOutputStream bytes) throws Exception {
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeShort(1);
        return out;
    }

    @Test
    public void aRuleWhoseConditionHoldsRunsItsEffectsAndWaitsWhereAnEffectSaysSo() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = oneRuleSet(bytes);
        rule(out, 0, -1);
        // One condition, variable 0 equal to 0, which holds because all variables start at 0.
        out.writeShort(1);
        variableIs(out, 0, 0);
        // Three effects run in order: set variable 0 to 5, wait one step, then set variable 1 to
        // 7.
        out.writeShort(3);
        setVariable(out, 0, 1, 5);
        out.writeShort(FRAME_DELAY);
        out.writeInt(1);
        setVariable(out, 1, 1, 7);
        loadScript(bytes);

        actor.run(runner);

        // The first execute stops at the delay, so variable 0 is already 5 while variable 1 is
        // still 0.
        assertFalse(runner.execute());
        assertEquals(5, variable(0));
        assertEquals(0, variable(1));
        // The second execute gets past the delay, sets variable 1 to 7 and ends the script.
        assertTrue(runner.execute());
        assertEquals(7, variable(1));
    }

    @Test
    public void modeZeroNeedsEveryConditionAndModeOneAny() throws Exception {
        // Both passes write the same two conditions: variable 0 equal to 1 (false) and variable 0
        // equal to 0 (true). Mode 0 needs both, so its add of 10 is skipped; mode 1 needs either,
        // so it adds 1, leaving 0 + 1 = 1. Had mode 0 fired as well, the result would be 11.
        for (int mode = 0; mode <= 1; mode++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = oneRuleSet(bytes);
            rule(out, mode, -1);
            out.writeShort(2);
            variableIs(out, 0, 1);
            variableIs(out, 0, 0);
            out.writeShort(1);
            setVariable(out, 1, 0, mode == 0 ? 10 : 1);
            loadScript(bytes);

            actor.run(runner);
            runner.execute();
        }

        assertEquals(1, variable(1));
    }

    @Test
    public void aRuleWithUsesLeftFiresOnlyThatOften() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = oneRuleSet(bytes);
        // With no conditions and one use, only the first of the three runs fires, so the add of 1
        // leaves variable 1 at 1 rather than 3.
        rule(out, 0, 1);
        out.writeShort(0);
        out.writeShort(1);
        setVariable(out, 1, 0, 1);
        loadScript(bytes);

        for (int i = 0; i < 3; i++) {
            actor.run(runner);
            runner.execute();
        }

        assertEquals(1, variable(1));
    }

    @Test
    public void anEffectThatStopsEndsTheScript() throws Exception {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payload);
        setVariable(out, 1, 1, 3);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload.toByteArray()));
        // The type id is read off here, as a loader would read it before choosing the type, so
        // that read() gets only the index, op, operand and bound.
        in.readShort();
        Effect setter = new ServiceFactory().createElement(SET_SYSTEM_VARIABLE);
        setter.read(in);
        Effect stop = new Effect() {
            @Override
            public byte apply(ScriptBlock script) {
                // Return code 2 is what this test expects to end the script.
                return 2;
            }

            @Override
            public void read(DataInputStream in) {
            }
        };
        // stop comes before setter, so if 2 ends the script, the set to 3 never runs and variable
        // 1 stays 0.
        actor.setCommands(new Effect[] {stop, setter});

        // start runs the actor's own commands directly, with no rule file and no run call.
        runner.start(actor);

        assertTrue(runner.execute());
        assertEquals(0, variable(1));
    }
}
