package game.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cyberix.Storage;
import app.engine.GameHost;

import com.app.GameFiles;
import com.app.LaunchActivity;
import com.app.MapFiles;
import com.app.RobolectricHost;

import game.scene.PostFxScene;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The map's effect sprites (the map-data add-in's pool): a sprite spawned from the sprite file
 * runs the command of its clip's visible frame as the stage updates it, and the stage draws it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDataTest {

    @Test
    public void aSpritesFrameCommandReachesThePostEffectPasses() throws Exception {
        // The sprite file, which the engine reads as it starts: one layer of one set of one sprite.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeShort(1);
        out.writeShort(1);
        out.write(new byte[16]); // clip 0, part 0, no other parts; mode, kind 0; rotation, offset
        for (int value : new int[] {0, 0, 1000, 1000, 0, 0, 0, 0})
            out.writeShort(value); // speed, angle, scale; no delay, flags or extra part
        out.write(new byte[5]); // pivot, time
        out.writeInt(-1); // no lifetime
        out.write(new byte[10]); // orient, no events, no effects
        // A party of one: the view centres the small map as its hero enters it.
        RobolectricHost host = MapFiles.startGame(1,
                () -> GameFiles.put(Storage.appendSuffixM(new StringBuilder()).toString(), bytes.toByteArray()));
        MapFiles.clip(0, 8); // command 8, the overlay zoom
        MapFiles.map(2, 10, 20, 31, 40, 50, -1, -1, 0); // actor 31 shows clip 0, which the map loads
        MapFiles.newGame(host, 2);

        GameHost game = GameHost.getInstance();
        PostFxScene overlay = game.getOverlay();
        // Off before the sprite runs, so enabling it later can come only from the frame's command.
        assertFalse(overlay.overlayBuffer.isEnabled());
        // Nothing in the tree spawns a map's first effect sprite (spawnFromLayer's one caller is a
        // running sprite's event, ShapeState), so it is spawned here, on actor 31.
        ((MapData) game.getSceneObject(9)).spawnFromLayer(0, 0, 100, 100, game.getActor(31), null, (byte) 0,
                (short) 100, (short) 0, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, 0, null, (short) 0, false);
        host.frame(); // the stage's update runs the sprite
        assertTrue(overlay.overlayBuffer.isEnabled());
        // The stage draws the map's cell, the layer, actor 31 and the sprite, one step from 140,150
        // where it spawned, all from the corner 206,432 where the small map is centred.
        assertEquals("[206,432, 216,452, 246,482, 347,583]", MapFiles.drawnImages().toString());
    }

    @Test
    public void aCutSpriteFileLeavesNoLayersAndTheAddInStillDisposes() throws Exception {
        Storage.initialize(Robolectric.buildActivity(LaunchActivity.class).get());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(2); // two layers, then the file ends
        File file = GameFiles.put(Storage.appendSuffixM(new StringBuilder()).toString(), bytes.toByteArray());
        MapData data = new MapData();
        // The cut file is removed even if loading throws, so later tests do not read it.
        try {
            data.setAnimationListener(GameHost.getInstance());
        } finally {
            file.delete();
        }

        // Disposing must work with no layers loaded.
        data.dispose();
    }
}
