package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.engine.GameHost;
import app.form.UiManagerTest;
import app.script.ScriptRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: LaunchActivity through its host chain to the engine, frames drawn by the libGDX
 * listener (the splash, then a dialog shown by the script, both on the screen), the main script run
 * with the engine registered as hs_main, and one touch. Prints what the running game reports (the
 * README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void launchActivityStartsTheGameAndRunsTheMainScript() throws Exception {
        RobolectricHost host = new RobolectricHost();
        host.start();
        // One frame before the engine runs, so only the splash can have drawn.
        host.frame();
        int splashDraws = host.screenDraws();
        GameHost game = GameHost.getInstance();
        // The splash stays at least 500 ms; the engine starts on the first frame after it.
        host.runEngine(10);
        ScriptRunner script = game.getJsBridge();
        Object scriptLoaded = script.callFunction("eval", "mainScriptLoaded");
        Object virtualWidth = script.callFunction("eval", "hs_main.getVirtualWidth()");
        // Read before the dialog and the tap, so the last assertion shows the engine kept counting
        // frames.
        long engineFrames = game.getRuntime();

        UiManagerTest.writeButtonDialog("9906.u", "dlg");
        // In the script, 0xff00ff00 is the number 4278255360. "| 0" turns it into its signed
        // 32-bit value, as a Java int holds it.
        script.callFunction("eval", "var dlg = hs_main.getUIAddin().createDialog('9906.u');"
                + "dlg.getControl('ok').setBackColor(0xff00ff00 | 0); dlg.showDialog();");
        int drawsBefore = host.screenDraws();
        host.frame();
        host.frame();
        // Only draws on framebuffer 0 count, so a dialog drawn offscreen alone would leave this at
        // 0.
        int formDraws = host.screenDraws() - drawsBefore;

        // Only checks that a tap at the centre goes through without an exception.
        host.tap(RobolectricHost.SCREEN_WIDTH / 2, RobolectricHost.SCREEN_HEIGHT / 2);

        System.out.println("game state: " + (game.isInStateGameRun() ? "run" : "not run")
                + ", game form: " + game.getGameForm()
                + ", frames drawn: " + host.framesDrawn() + " (engine frames " + game.getRuntime() + ")"
                + ", main script loaded: " + scriptLoaded + ", hs_main.getVirtualWidth(): " + virtualWidth);

        assertTrue(splashDraws > 0);
        assertTrue(formDraws > 0);
        assertTrue(engineFrames > 0);
        assertTrue(game.getRuntime() > engineFrames);
        assertEquals(Boolean.TRUE, scriptLoaded);
        // 540 is RobolectricHost.SCREEN_WIDTH, the width passed to resize.
        assertEquals(540, ((Number) virtualWidth).intValue());
    }
}
