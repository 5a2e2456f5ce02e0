package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.effects.ClipEffect;
import app.effects.Drawable;
import app.effects.Font;
import app.effects.ListScreen;
import app.effects.PageTextDialog;
import app.effects.PaletteEffect;
import app.effects.PlayerStats;
import app.effects.PreviewScreen;
import app.effects.SceneRenderer;
import app.effects.ShopScreen;
import app.effects.Stats;
import app.effects.TradeScreen;
import app.effects2.IntValueAction;
import app.script.ScriptRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import com.app.RobolectricHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The running engine's game states (the twelve slots GameHost builds and switchState/getState)
 * and its JavaScript runner with the engine registered as hs_main.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostStatesTest {

    private static GameHost startedGame(RobolectricHost host) throws Exception {
        host.start();
        host.runEngine(10);
        // getInstance is read only after the engine has started and run.
        return GameHost.getInstance();
    }

    @Test
    public void theEngineBuildsItsTwelveStatesAndADelayStateHandsBackToTheRunState() throws Exception {
        RobolectricHost host = new RobolectricHost();
        GameHost game = startedGame(host);
        // The index order is the state id: 5 is the zoom state and 7 the delay state used below.
        Class<?>[] slots = {SceneRenderer.class, Drawable.class, PreviewScreen.class, Stats.class,
                ClipEffect.class, PlayerStats.class, PaletteEffect.class, Font.class, ListScreen.class,
                PageTextDialog.class, TradeScreen.class, ShopScreen.class};
        for (int i = 0; i < slots.length; i++) {
            assertSame("state slot " + i, slots[i], game.getState(i).getClass());
        }
        assertTrue(game.isInStateGameRun());
        // What loadScene does once a scene is loaded: every state draws that scene.
        app.savegame.SceneRenderer scene = new app.savegame.SceneRenderer(game.getSceneAddin(), null);
        for (int i = 0; i < slots.length; i++) {
            game.getState(i).setRenderer(scene);
        }

        // The main script shows the engine's form, through which every frame updates and draws the state.
        game.getJsBridge().callFunction("eval", "hs_main.showGameEngineForm()");

        // The story-script effect that waits frames: it sets state 7's delay and switches to it.
        IntValueAction wait = new IntValueAction();
        // A big-endian int with the value 3.
        wait.read(new DataInputStream(new ByteArrayInputStream(new byte[]{0, 0, 0, 3})));
        wait.apply(null);
        host.frame();
        // One frame after the effect, the engine has left the run state.
        assertFalse(game.isInStateGameRun());

        // Once the delay has run out the script step finds nothing left and returns to the run state.
        host.run(500);
        assertTrue(game.isInStateGameRun());

        // The zoom effect's state zooms from 0 to 100 percent over 10 frames before it hands back.
        ((PlayerStats) game.getState(5)).configure(0, 0, (short) 0, (short) 100, (short) 10, (byte) 0);
        game.switchState(5);
        for (int frame = 0; frame < 5; frame++) {
            host.frame();
            // The zoom takes ten frames, so the first five stay out of the run state.
            assertFalse("frame " + frame, game.isInStateGameRun());
        }
        host.run(500);
        assertTrue(game.isInStateGameRun());
    }

    @Test
    public void aScriptFunctionCallsTheEngineThroughHsMainAndSurvivesARestart() throws Exception {
        RobolectricHost host = new RobolectricHost();
        GameHost game = startedGame(host);
        ScriptRunner script = game.getJsBridge();
        script.callFunction("eval", "function scaled(k) { return hs_main.getVirtualWidth() * k; }");

        // Virtual width 540 times 2 gives 1080.
        assertEquals(1080, ((Number) script.callFunction("scaled", 2)).intValue());

        game.restart();
        // hs_main still answers after the restart.
        assertEquals(540, ((Number) script.callFunction("eval", "hs_main.getVirtualWidth()")).intValue());
    }
}
