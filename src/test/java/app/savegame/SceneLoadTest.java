package app.savegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.engine.GameHost;
import app.script.ScriptRunner;

import com.app.MapFiles;
import com.app.RobolectricHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Scene loads as the main script starts them through hs_main (new game, continue, switch), with
 * the script's load handler told how each ended, and what the loaded map then draws.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneLoadTest {

    private RobolectricHost host;
    private ScriptRunner script;

    private Object eval(String js) throws Exception {
        return script.callFunction("eval", js);
    }

    /** Starts the game; the load handler records what it is told and shows the engine's form. */
    private void start(int partySlots) throws Exception {
        host = MapFiles.startGame(partySlots);
        script = GameHost.getInstance().getJsBridge();
        eval("var told = [];"
                + "function onLoaded(type, hero) { told.push(type + ':' + (hero ? hero.state[10] : null)); hs_main.showGameEngineForm(); }"
                + "function onFailed() { told.push('failed'); }"
                + "hs_main.setJsGameLoadEventHandler('onProgress', 'onLoaded', 'onFailed');"
                + "function onProgress(percent) {}");
    }

    /** Runs the given load and the frames until the handler is told; returns what it was told. */
    private String load(String js) throws Exception {
        int before = ((Number) eval("told.length")).intValue();
        eval(js);
        host.runUntil(() -> {
            try {
                return ((Number) eval("told.length")).intValue() > before;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (String) eval("told.length > " + before + " ? told[told.length - 1] : 'not told'");
    }

    @Test
    public void aNewGameShowsItsMapAndItsLayerAndAMissingMapFails() throws Exception {
        start(2);

        assertEquals("0:null", load("hs_main.newGameLoad(0)"));
        eval("hs_main.getSceneAddin().loadMLGs(0)");
        host.run(100);
        // The layer at 10, 20 moves with the view, which shows the map's top-left corner.
        assertEquals("[10,20]", MapFiles.drawnImages().toString());
        // The bag takes as many kinds of goods as the scene header allows.
        eval("var member = hs_main.getSceneAddin().createMember(0, 1);"
                + "member.addGoods(0, 1); member.addGoods(1, 1); member.addGoods(2, 1)");
        assertEquals(MapFiles.GOODS_KINDS, ((Number) eval("member.getGoodsList().size()")).intValue());

        MapFiles.script(9);
        assertEquals("failed", load("hs_main.newGameLoad(0, 9)"));
    }

    @Test
    public void aSavedGameContinuesWithItsPartyAndHeroThenSwitchesMapsAndANewGameRunsOn() throws Exception {
        start(2);
        MapFiles.archive(1, 1, 40, 50, 60, 70);

        assertEquals("1:22", load("hs_main.continueGameLoad()"));
        eval("hs_main.getSceneAddin().loadAnimation(3);"
                + "hs_main.getActor(21).setAnimationId(3); hs_main.getActor(22).setAnimationId(3)");
        // The layer, then the two members at their saved places.
        assertEquals("[10,20, 40,50, 60,70]", MapFiles.drawnImages().toString());

        assertEquals("2:22", load("hs_main.switchGameLoad(1, 80, 90, 0)"));
        assertEquals(80, ((Number) eval("hs_main.getActor(22).state[7]")).intValue());

        assertEquals("0:null", load("hs_main.newGameLoad(0)"));
        host.run(200);
        assertTrue(GameHost.getInstance().isInStateGameRun());
    }
}
