package game.sprite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cyberix.RecordCache;
import Cyberix.Storage;
import app.engine.GameHost;
import app.savegame.SceneRenderer;

import com.app.GameFiles;
import com.app.RobolectricHost;

import game.inventory.PlayerSkill;
import game.scene.PostFxScene;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map's effect sprites (the map-data add-in's pool): a sprite spawned from the sprite file
 * runs the command of its clip's visible frame as the stage updates it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDataTest {

    @Test
    public void aSpritesFrameCommandReachesThePostEffectPasses() throws Exception {
        RecordCache.reset();
        RobolectricHost host = new RobolectricHost();
        host.start();
        // Files the engine reads as it starts: the scene library (no bitmaps, groups or names; one
        // clip), its clip 0 and the sprite file.
        GameFiles.put("scene/library.bin", new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 1});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {0, 1, 1, 0, 1, 0, 1}); // a plain clip, visible, active: 1 part of 1 frame
        out.write(new byte[] {1, 1, 1, 1, 1, 1}); // no boxes
        for (int value : new int[] {10, 0, 100, 100})
            out.writeShort(value); // width, one tick, scale: the clip ends on its first update
        out.write(new byte[] {1, 8}); // visible; command 8, the overlay zoom
        out.write(new byte[8]); // no spawn, drop, jitter or noise tables
        out.write(new byte[8]); // anchor, weight, step
        out.writeByte(20); // priority: zoom 2
        out.write(new byte[10]); // lifetime, offset, sound, flip, tint, alpha, depth
        out.writeInt(-1); // no shader
        out.writeInt(-1); // no mask
        out.write(new byte[11]); // blend, size, advance, crop, no layers
        GameFiles.put("scene/clip0.bin", bytes.toByteArray());
        bytes.reset();
        out.writeInt(1); // one layer of one set of one sprite
        out.writeShort(1);
        out.writeShort(1);
        out.write(new byte[16]); // clip 0, part 0, no other parts; mode, kind 0; rotation, offset
        for (int value : new int[] {0, 0, 1000, 1000, 0, 0, 0, 0})
            out.writeShort(value); // speed, angle, scale; no delay, flags or extra part
        out.write(new byte[5]); // pivot, time
        out.writeInt(-1); // no lifetime
        out.write(new byte[10]); // orient, no events, no effects
        GameFiles.put(Storage.appendSuffixM(new StringBuilder()).toString(), bytes.toByteArray());
        host.runEngine(10);

        GameHost game = GameHost.getInstance();
        SceneRenderer map = GameFiles.enterEmptyMap();
        game.getJsBridge().callFunction("eval", "hs_main.getSceneAddin().loadAnimation(0)");
        MapData sprites = (MapData) game.getSceneObject(9);
        PostFxScene overlay = game.getOverlay();
        assertFalse(overlay.overlayBuffer.isEnabled());
        PlayerSkill actor = new PlayerSkill(null);
        actor.loadState(new short[32], new int[0], new int[0]);
        sprites.spawnFromLayer(0, 0, 100, 100, actor, null, (byte) 0, (short) 100, (short) 0,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, 0, null, (short) 0, false);
        sprites.cullSprites(map); // the stage's update of its effect sprites
        assertTrue(overlay.overlayBuffer.isEnabled());
    }
}
