package app.mix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cyberix.Storage;

import app.engine.GameHost;
import app.savegame.SceneRenderer;

import com.app.RobolectricHost;

import game.animation.SpriteSheet;
import game.inventory.PlayerSkill;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The story scripts' tile-collision test on a map loaded from its file: mode 0 asks whether the
 * actor stands on a blocking cell, mode 5 the opposite, mode 1 only while the global flag is set.
 */
@RunWith(RobolectricTestRunner.class)
public class SeedMixerTest {

    /** A 2 x 1 map of 16-pixel tiles whose left cell blocks. */
    private static void writeMap(int id) throws Exception {
        File file = Storage.getFileInCache(Storage.appendIntTag3(new StringBuilder(), id).toString());
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(0);
            // The tiles are 16 by 16 pixels, on a map 2 cells wide and 1 high.
            out.writeShort(16); out.writeShort(16); out.writeShort(2); out.writeShort(1);
            out.writeShort(1); out.writeShort(1);                   // one region
            for (int i = 0; i < 4; i++) out.writeShort(0);          // map flags
            out.writeInt(0); out.writeInt(0);                      // no tile ids, no tile definitions
            out.writeShort(0); out.writeShort(0);                  // cell indices
            out.writeShort(0); out.writeShort(0);                  // no tilesets, no sprites
            // There is one value per cell: 1 makes the left cell block, and 0 leaves the right one
            // open.
            out.writeShort(1); out.writeShort(0);                  // cell values: left blocks
        }
    }

    @Test
    public void anActorOnABlockingCellCollides() throws Exception {
        RobolectricHost host = new RobolectricHost();
        host.start();
        host.runEngine(10);
        writeMap(3);
        SceneRenderer stage = new SceneRenderer(GameHost.getInstance().getSceneAddin(), null);
        stage.setSceneView(new SpriteSheet().loadTileMap(3, false));
        PlayerSkill actor = new PlayerSkill(null);
        actor.state = new short[32];
        actor.setStage(stage);
        SeedMixer mixer = new SeedMixer();

        // 5,5 lies in the left cell, which blocks, so mode 0 holds and mode 5 does not.
        actor.state[7] = 5; actor.state[8] = 5;
        assertTrue(mixer.test(0, actor));
        assertFalse(mixer.test(5, actor));
        // Mode 1 fails while the global flag is unset.
        assertFalse(mixer.test(1, actor));

        // 20 falls in the right cell (x 16 to 31), which does not block.
        actor.state[7] = 20;
        assertFalse(mixer.test(0, actor));
        assertTrue(mixer.test(5, actor));
    }

    @Test
    public void withNoMapLoadedNothingCollides() {
        PlayerSkill actor = new PlayerSkill(null);
        actor.state = new short[32];
        actor.setStage(new SceneRenderer(null, null));
        SeedMixer mixer = new SeedMixer();

        // With no map, modes 0 and 9 report no collision and modes 5 and 4 report one.
        assertFalse(mixer.test(0, actor));
        assertTrue(mixer.test(5, actor));
        assertTrue(mixer.test(4, actor));
        assertFalse(mixer.test(9, actor));
    }
}
