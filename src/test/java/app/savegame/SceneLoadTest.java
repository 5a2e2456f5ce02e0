package app.savegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Cyberix.Storage;

import app.engine.GameHost;
import app.form.UiManagerTest;
import app.script.ScriptRunner;

import com.app.GameFiles;
import com.app.MapFiles;
import com.app.RobolectricHost;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Scene loads as the main script starts them through hs_main (new game, continue, switch), with
 * the script's load handler told how each ended, what the loaded map then draws, and the map's
 * own actors of its level file with their story scripts (rule sets) and actor scripts.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneLoadTest {

    private RobolectricHost host;
    private ScriptRunner script;

    private Object eval(String js) throws Exception {
        return script.callFunction("eval", js);
    }

    /**
     * Starts the game; the load handler records what it is told, closes the loading screen and
     * shows the engine's form.
     */
    private void start(int partySlots) throws Exception {
        host = MapFiles.startGame(partySlots);
        script = GameHost.getInstance().getJsBridge();
        // The loading screen that load() shows before each load.
        UiManagerTest.writeButtonDialog("9912.u", "loading");
        // told gets "type:hero id" per finished load (state[10] of the hero, null with no hero),
        // or 'failed'.
        eval("var told = [], loading = null;"
                + "function onLoaded(type, hero) { told.push(type + ':' + (hero ? hero.state[10] : null));"
                + " if (loading) loading.close(); hs_main.showGameEngineForm(); }"
                + "function onFailed() { told.push('failed'); }"
                + "hs_main.setJsGameLoadEventHandler('onProgress', 'onLoaded', 'onFailed');"
                + "function onProgress(percent) {}");
    }

    /**
     * Runs the given load and the frames until the handler is told; returns what it was told. As
     * GameHost.switchSceneLoad does, a loading screen shows and the engine's form is hidden before
     * the load, whose thread disposes the map that form shows. With no load given, only the frames
     * run.
     */
    private String load(String js) throws Exception {
        // Only entries added after this count, so an earlier load's result is never taken for this
        // one.
        int before = ((Number) eval("told.length")).intValue();
        if (!js.isEmpty()) {
            eval("var shown = hs_main.getGameForm(); loading = hs_main.getUIAddin().createDialog('9912.u');"
                    + " loading.showDialog(); if (shown) shown.hide(); " + js);
        }
        // eval throws a checked exception, which the condition may not, so it is wrapped.
        host.runUntil(() -> {
            try {
                return ((Number) eval("told.length")).intValue() > before;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // 'not told' only if no entry was added while the frames ran.
        return (String) eval("told.length > " + before + " ? told[told.length - 1] : 'not told'");
    }

    @Test
    public void aNewGameShowsItsMapAndItsLayerAndAMissingMapFails() throws Exception {
        start(2);

        // The new game's party is hero 0 of the game data, the hero at its start index.
        assertEquals("0:0", load("hs_main.newGameLoad(0)"));
        // Frames so the map is drawn: (540 - 128) / 2 = 206 and (960 - 96) / 2 = 432.
        host.run(100);
        // The map, 128 by 96, is centred in the 540 by 960 view: its top-left cell is drawn at
        // 206, 432, and its layer at 10, 20 from there.
        assertEquals("[206,432, 216,452]", MapFiles.drawnImages().toString());
        // The bag takes as many kinds of goods as the scene header allows.
        eval("var hero = hs_main.getSceneActor(0); hero.addGoods(0, 1); hero.addGoods(1, 1); hero.addGoods(2, 1)");
        // Three kinds were added, and the bag keeps only as many as the header allows.
        assertEquals(MapFiles.GOODS_KINDS, ((Number) eval("hero.getGoodsList().size()")).intValue());

        // Map 9 gets a script but no map, so its new game ends in onFailed.
        MapFiles.script(9, new byte[] {0, 0});
        assertEquals("failed", load("hs_main.newGameLoad(0, 9)"));
    }

    @Test
    public void aSavedGameContinuesWithItsPartyAndHeroThenSwitchesMapsAndANewGameRunsOn() throws Exception {
        start(2);
        MapFiles.archive(1, 1, 40, 50, 60, 70);

        // Type 1 is a continue, and 22 is the saved hero's id; members saved at 40,50 and 60,70
        // draw at 206 + 40, 432 + 50 and 206 + 60, 432 + 70.
        assertEquals("1:22", load("hs_main.continueGameLoad()"));
        // The members are drawn only with a loaded animation.
        eval("hs_main.getSceneAddin().loadAnimation(3);"
                + "hs_main.getActor(21).setAnimationId(3); hs_main.getActor(22).setAnimationId(3)");
        // The map's cell, its layer, then the two members at their saved places on the map.
        assertEquals("[206,432, 216,452, 246,482, 266,502]", MapFiles.drawnImages().toString());

        // Type 2 is a switch, to map 1 at 80, 90; the hero keeps id 22.
        assertEquals("2:22", load("hs_main.switchGameLoad(1, 80, 90, 0)"));
        // state[7] takes the x that the switch gave.
        assertEquals(80, ((Number) eval("hs_main.getActor(22).state[7]")).intValue());

        // A new game after a continue and a switch still reaches the run state.
        assertEquals("0:0", load("hs_main.newGameLoad(0)"));
        host.run(200);
        assertTrue(GameHost.getInstance().isInStateGameRun());
    }

    @Test
    public void aNewGamePlacesTheLevelsActorsAndTheMapsRuleRunsForItsActor() throws Exception {
        start(2);
        // Actor 31 has rule set 0, actor 33 is on the skip list; all three show clip 3.
        MapFiles.map(2, 10, 20, 31, 40, 50, 0, -1, 3, 32, 60, 70, -1, -1, 3, 33, 80, 90, -1, -1, 3);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeShort(1);
        out.write(new byte[] {0, 0, 4, 0, 1, 0, 0});      // all conditions, always, once; none
        out.writeShort(2);
        out.writeShort(9);                                 // system variable 0 set to 5
        out.write(new byte[] {0, 0, 1, 0, 0, 0, 5, 0, 0, 0, 0});
        out.writeShort(28);                                // dialog 9911, shown and go on
        out.write(new byte[] {3, 0x26, (byte) 0xB7});
        MapFiles.script(2, bytes.toByteArray());
        // The same stream is reused for the dialog file.
        bytes.reset();
        out.writeShort(0);
        // One control filling the 540 by 960 view, named dlg, so its onLoad is dlg_onLoad.
        UiManagerTest.writeControl(out, 4, "dlg", 0, 0, 540, 960, "dlg", 0);
        UiManagerTest.writeDialog("9911.u", bytes.toByteArray());
        eval("function dlg_onLoad(sender, e) { told.push('dialog'); }"
                + "hs_main.getSceneAddin().setDonotLoadActorIDs(33)");

        assertEquals("0:0", load("hs_main.newGameLoad(0, 2)"));
        // On the run state's next frame the rule sets the variable and opens the dialog.
        assertEquals("dialog", load(""));

        assertEquals(5, GameHost.getInstance().getGameDataAddin().getSystemVariate(0).getValue());
        // Actor 31 draws at 206 + 40, 432 + 50 and actor 32 at 206 + 60, 432 + 70; actor 33 draws
        // nothing.
        assertEquals("[206,432, 216,452, 246,482, 266,502]", MapFiles.drawnImages().toString());
        assertNull(eval("hs_main.getActor(33)"));
    }

    @Test
    public void anActorsSequenceTurnsItAsTheFramesRun() throws Exception {
        start(0);
        // Actor 32 at 60, 70 runs sequence 5.
        MapFiles.map(2, 10, 20, 32, 60, 70, -1, 5, -1);
        // One node: no conditions, action 7 turns the actor itself to direction 3.
        GameFiles.put(Storage.appendShortTagged(new StringBuilder(), (short) 5).toString(),
                new byte[] {0, 1, 0, 0, 0, 0, 0, 1, 0, 7, -1, -1, 3});

        // No party slots, so the handler gets no hero.
        assertEquals("0:null", load("hs_main.newGameLoad(0, 2)"));
        host.run(100);

        // state[14] holds the direction that action 7 set.
        assertEquals(3, ((Number) eval("hs_main.getActor(32).state[14]")).intValue());
    }

    @Test
    public void anActorsSequenceWaitsTheTicksItsActionAsks() throws Exception {
        start(0);
        MapFiles.map(2, 10, 20, 32, 60, 70, -1, 5, -1);
        // One node: no conditions, action 7 turns the actor itself to direction 3, then action 22
        // makes it wait 30 ticks.
        GameFiles.put(Storage.appendShortTagged(new StringBuilder(), (short) 5).toString(),
                new byte[] {0, 1, 0, 0, 0, 0, 0, 2, 0, 7, -1, -1, 3, 0, 22, -1, -1, 0, 0, 0, 0, 30, 1});
        assertEquals("0:null", load("hs_main.newGameLoad(0, 2)"));
        host.runUntil(() -> GameHost.getInstance().getActor(32).state[14] == 3);

        // Turned back by hand; during the 30-tick wait nothing may turn it again.
        eval("hs_main.getActor(32).state[14] = 0");
        host.run(100);
        assertEquals(0, ((Number) eval("hs_main.getActor(32).state[14]")).intValue());
        // After the wait the sequence runs again and turns it back to 3.
        host.runUntil(() -> GameHost.getInstance().getActor(32).state[14] == 3);
        assertEquals(3, ((Number) eval("hs_main.getActor(32).state[14]")).intValue());
    }
}
