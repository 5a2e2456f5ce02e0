package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import Cyberix.Storage;

import app.danmaku.DanmakuEngine;
import app.effect2.SkillEffect;
import app.engine.GameHost;
import app.geometry.Rect2;
import app.savegame.SceneRenderer;

import com.app.MapFiles;
import com.app.RobolectricHost;

import game.inventory.Actor;
import game.inventory.ArrayOrderer;
import game.inventory.MessageSorter;
import game.inventory.PlayerSkill;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The actor-script engine of the running game: the sequence cache (add-in slot 3, which the scene
 * add-in takes) reads a sequence file, the object factory builds its conditions and actions by
 * type id, and the sequence runs them on an actor by the node rules.
 */
@RunWith(RobolectricTestRunner.class)
public class TableCacheTest {
    /** Condition type 24 (FlagFilter): short priority, boolean "the actor stepped this frame". */
    private static final short STEPPED = 24;
    /** Action type 7 (ShortByteReader): short offset, byte direction, turns the actor. */
    private static final short TURN = 7;
    /** Action type 10 (SearchEffect): sets a value of one actor (or group) from another's. */
    private static final short COPY_VALUE = 10;
    /** Action type 58 (RecordDecoder): faces an actor (or group) toward a place read from others. */
    private static final short FACE_TOWARD = 58;
    /** Action type 27 (TextElement): queues a floating text with an actor's picture beside it. */
    private static final short TEXT = 27;

    private TableCache cache;
    private Actor actor;

    @Before
    public void startGame() throws Exception {
        RobolectricHost host = new RobolectricHost();
        host.start();
        MapFiles.texts("Gold +5");
        host.runEngine(10);
        GameHost game = GameHost.getInstance();
        cache = game.getSceneAddin().getSceneListener();
        actor = new PlayerSkill(game.getSceneAddin());
        actor.state = new short[32];
        actor.state[10] = 1;
    }

    private ByteArrayOutputStream bytes;
    private DataOutputStream out;

    private void sequence(int nodes) throws Exception {
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.writeShort(nodes);
    }

    /** One node: version, target (versions 4 and 5), mode, conditions "stepped == x", one turn action. */
    private void node(int version, int target, int mode, boolean[] stepped, int direction) throws Exception {
        out.writeByte(version);
        if (version == 4 || version == 5) {
            out.writeShort(target + 1);
        }
        out.writeByte(mode);
        out.writeShort(stepped.length);
        for (boolean s : stepped) {
            out.writeShort(STEPPED);
            out.writeShort(-1);
            out.writeBoolean(s);
        }
        out.writeShort(1);
        out.writeShort(TURN);
        out.writeShort(-1);
        out.writeByte(direction);
    }

    private ActionSequence load(short id) throws Exception {
        String name = Storage.appendShortTagged(new StringBuilder(), id).toString();
        File target = Storage.getFileInCache(name);
        target.getParentFile().mkdirs();
        try (FileOutputStream file = new FileOutputStream(target)) {
            file.write(bytes.toByteArray());
        }
        return cache.loadEntry(id);
    }

    private static final boolean[] PASSES = {false};
    private static final boolean[] FAILS = {true};

    @Test
    public void aSequenceFileRunsItsActionsWhereTheConditionsHold() throws Exception {
        sequence(2);
        node(0, 0, 0, PASSES, 3);
        node(0, 0, 0, FAILS, 4);

        load((short) 11).runActions(actor, false);

        assertEquals(3, actor.state[14]);
    }

    @Test
    public void aDependentNodeIsSkippedAfterARunAndAFinalNodeEndsTheSequence() throws Exception {
        sequence(2);
        node(0, 0, 0, PASSES, 3);
        node(1, 0, 0, PASSES, 5);                      // skipped: the node before it ran
        load((short) 12).runActions(actor, false);
        assertEquals(3, actor.state[14]);

        sequence(2);
        node(2, 0, 1, new boolean[]{true, false}, 6);  // mode 1: one condition is enough; then the sequence ends
        node(0, 0, 0, PASSES, 9);
        load((short) 16).runActions(actor, false);
        assertEquals(6, actor.state[14]);
    }

    @Test
    public void aJumpNodeGoesOnAfterItsTarget() throws Exception {
        sequence(4);
        node(4, 2, 0, PASSES, 2);
        node(0, 0, 0, PASSES, 7);
        node(0, 0, 0, PASSES, 8);
        node(0, 0, 0, FAILS, 1);

        load((short) 13).runActions(actor, false);

        assertEquals(2, actor.state[14]);
    }

    @Test
    public void aSequenceIsReadOnceAndAMissingOrUnknownOneGivesNull() throws Exception {
        sequence(1);
        node(0, 0, 0, PASSES, 3);
        ActionSequence first = load((short) 14);

        assertSame(first, cache.loadEntry((short) 14));
        assertNull(cache.loadEntry((short) 15));

        // Condition type 0 names no class: the sequence is not kept.
        sequence(1);
        out.writeByte(0); out.writeByte(0); out.writeShort(1); out.writeShort(0); out.writeShort(-1);
        out.writeShort(0);
        assertNull(load((short) 17));
    }

    /** The actor a, given the id and the place x, y, on the stage. */
    private Actor onStage(SceneRenderer stage, Actor a, int id, int x, int y) {
        a.state = new short[32];
        a.state[10] = (short) id;
        a.state[7] = (short) x;
        a.state[8] = (short) y;
        a.setStage(stage);
        stage.getChildren().add(a);
        return a;
    }

    /** One node that always runs its one action, whose type id is given and whose body follows. */
    private void actionNode(short type) throws Exception {
        sequence(1);
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(1);
        out.writeShort(STEPPED);
        out.writeShort(-1);
        out.writeBoolean(false);
        out.writeShort(1);
        out.writeShort(type);
    }

    /**
     * A face-toward action of the given actor (or group) toward x of the given actor or group
     * (-1 the acting actor) and y of the acting actor.
     */
    private void faceToward(int target, int xSource) throws Exception {
        actionNode(FACE_TOWARD);
        out.writeShort(target);
        out.writeShort(xSource);
        out.writeByte(0);
        out.writeShort(7);
        out.writeShort(-1);
        out.writeByte(0);
        out.writeShort(8);
    }

    @Test
    public void actionsPairGroupsOfDifferentSizesUpToTheSmallerOneAndMoveTheActorTheyName() throws Exception {
        GameHost game = GameHost.getInstance();
        SceneRenderer stage = new SceneRenderer(game.getSceneAddin(), null);
        onStage(stage, actor, 1, 0, 0);
        Actor other = onStage(stage, new PlayerSkill(game.getSceneAddin()), 2, 0, 0);
        // Actors 50 and 51 stand for the acting actor's groups 0 (one member) and 1 (two members).
        onStage(stage, new ArrayOrderer(game.getSceneAddin()), 50, 0, 0);
        onStage(stage, new MessageSorter(game.getSceneAddin()), 51, 0, 0);
        Actor member = onStage(stage, new PlayerSkill(game.getSceneAddin()), 60, 0, 0);
        Actor first = onStage(stage, new PlayerSkill(game.getSceneAddin()), 61, 100, 0);
        Actor second = onStage(stage, new PlayerSkill(game.getSceneAddin()), 62, 0, 0);
        actor.addBindingObject(member);
        actor.addSecondaryBinding(first);
        actor.addSecondaryBinding(second);
        first.state[21] = 42;

        // Group 0's member takes value 21 of group 1's first member as its value 20.
        actionNode(COPY_VALUE);
        out.writeShort(50);
        out.writeByte(0);
        out.writeShort(20);
        out.writeByte(1);
        out.writeShort(51);
        out.writeByte(0);
        out.writeShort(21);
        out.writeByte(0);
        out.writeInt(0);
        load((short) 18).runActions(actor, false);
        assertEquals(42, member.state[20]);

        // Group 0's member faces x of group 1's first member (100) and y of the acting actor (0).
        faceToward(50, 51);
        ActionSequence grouped = load((short) 19);
        grouped.updateActions(actor);
        grouped.runActions(actor, false);
        assertEquals(3, member.state[16]);

        // With no group, actor 2 (not the acting actor) faces the acting actor's place, 100, 0.
        actor.state[7] = 100;
        faceToward(2, -1);
        ActionSequence single = load((short) 20);
        single.updateActions(actor);
        single.runActions(actor, false);
        assertEquals(3, other.state[16]);
    }

    @Test
    public void aSkillsAreaIsTheBoxItReadAtThePlaceGivenOnEveryCall() throws Exception {
        ByteArrayOutputStream skill = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(skill);
        data.write(new byte[15]);                      // targets, tier, stat, lookups, flags, status, kind
        data.writeInt(0);
        data.writeByte(0);
        for (int value : new int[] {4, 5, 30, 40}) {   // the box
            data.writeShort(value);
        }
        data.write(new byte[11 + 4 + 6]);              // range, cost, power, lifetime, rank; no tables, no effects
        SkillEffect effect = new SkillEffect();
        effect.read(new DataInputStream(new ByteArrayInputStream(skill.toByteArray())));

        for (int call = 0; call < 2; call++) {
            Rect2 area = effect.createBatch(100, 200, (short) 0);
            assertEquals(104, area.x);
            assertEquals(205, area.y);
            assertEquals(30, area.width);
            assertEquals(40, area.height);
        }
    }

    @Test
    public void aTextBesideAnActorTheStoryReplacedShowsTheActorInItsPlace() throws Exception {
        GameHost game = GameHost.getInstance();
        SceneRenderer stage = new SceneRenderer(game.getSceneAddin(), null);
        onStage(stage, actor, 1, 0, 0);
        onStage(stage, new PlayerSkill(game.getSceneAddin()), 2, 0, 0);
        Actor standIn = onStage(stage, new PlayerSkill(game.getSceneAddin()), 3, 0, 0);
        game.getJsBridge().callFunction("eval", "hs_main.getScriptAddin().addReplaceActor(2, 3)"); // the story's stand-in
        actionNode(TEXT);
        out.writeInt(0);                               // text
        out.write(new byte[2 + 16]);                   // font, size, colours
        out.writeShort(0);                             // alpha
        out.writeShort(10);                            // a fixed item at 10, 20
        out.writeShort(20);
        out.writeByte(0);
        out.writeShort(2);                             // beside actor 2
        out.writeShort(0);
        DanmakuEngine texts = DanmakuEngine.getInstance();
        texts.clearItems();

        ActionSequence sequence = load((short) 21);
        sequence.updateActions(actor);
        sequence.runActions(actor, false);

        Field queued = DanmakuEngine.class.getDeclaredField("activeItems");
        queued.setAccessible(true);
        Object item = ((List<?>) queued.get(texts)).get(0);
        Field beside = item.getClass().getDeclaredField("style");
        beside.setAccessible(true);
        assertSame(standIn, beside.get(item));
    }
}
