package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.engine.GameHost;
import app.script.ScriptRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: LaunchActivity through its host chain to the engine, frames drawn by the libGDX
 * listener, the main script run with the engine registered as hs_main, and one touch. Prints what
 * the running game reports (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void launchActivityStartsTheGameAndRunsTheMainScript() throws Exception {
        RobolectricHost host = new RobolectricHost();
        host.start();
        GameHost game = GameHost.getInstance();
        // The splash stays at least 500 ms; the engine starts on the first frame after it.
        host.runEngine(10);
        ScriptRunner script = game.getJsBridge();
        Object scriptLoaded = script.callFunction("eval", "mainScriptLoaded");
        Object virtualWidth = script.callFunction("eval", "hs_main.getVirtualWidth()");
        long engineFrames = game.getRuntime();

        host.tap(RobolectricHost.SCREEN_WIDTH / 2, RobolectricHost.SCREEN_HEIGHT / 2);

        System.out.println("game state: " + (game.isInStateGameRun() ? "run" : "not run")
                + ", game form: " + game.getGameForm()
                + ", frames drawn: " + host.framesDrawn() + " (engine frames " + game.getRuntime() + ")"
                + ", main script loaded: " + scriptLoaded + ", hs_main.getVirtualWidth(): " + virtualWidth);

        assertTrue(engineFrames > 0);
        assertTrue(game.getRuntime() > engineFrames);
        assertEquals(Boolean.TRUE, scriptLoaded);
        assertEquals(540, ((Number) virtualWidth).intValue());
    }
}
