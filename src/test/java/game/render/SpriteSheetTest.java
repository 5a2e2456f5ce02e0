/*
 * Builds a binary sheet file in the cache folder, loads it through SpriteSheet.load with a base
 * number and a remap table, and checks the mapped number, a frame's size and the texture upload.
 * The second test puts that sheet into Sprite's static sheet list, reads a layer record that
 * selects it, draws the layer on a GlCanvas and checks the last vertices the gdx helper recorded.
 * setUp and tearDown bracket every test so that the static list and the helper's changes don't
 * carry into the next one.
 */
package game.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import Cyberix.GdxStandIn;
import Cyberix.GlCanvas;
import Cyberix.Storage;

import app.ui2.GameRenderer;

import com.app.LaunchActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ByteArrayInputStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Image atlases as the asset library loads them (sheet number remapped by the library's table,
 * frame regions, the texture named by the number) and a sprite layer record drawn from them
 * onto the canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class SpriteSheetTest {

    private LaunchActivity activity;
    private GdxStandIn gdx;

    @Before
    public void setUp() {
        // Robolectric builds the activity without driving its lifecycle, so it serves only as the
        // context the gdx helper is made from.
        activity = Robolectric.buildActivity(LaunchActivity.class).get();
        gdx = new GdxStandIn(activity);
    }

    @After
    public void tearDown() {
        // Sprite holds its sheets statically, so clearing them here keeps one test's disposed
        // sheet from being seen by the next.
        Sprite.setSheets(null);
        gdx.restore();
    }

    private void write(String name, byte[] data) throws Exception {
        // The name is appended by plain string concatenation, so the cache path must already end
        // with a separator; mkdirs creates the sheets folder on first use.
        File file = new File(Storage.getCacheDirPath() + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /** Sheet number 20005, two frames: (0,0,4,2) and (1,2,3,2). */
    private SpriteSheet loadSheet() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Format as written: sheet number as a short, frame count as an int, then x, y, width and
        // height as four shorts for each frame.
        out.writeShort(20005);
        out.writeInt(2);
        for (int value : new int[] {0, 0, 4, 2, 1, 2, 3, 2}) {
            out.writeShort(value);
        }
        out.close();
        write("sheets/s1.bin", bytes.toByteArray());
        // The image the remapped number names in the same folder: 20007 -> "20007.png" with the
        // bundled tables.
        write(Storage.appendShortTag10(new StringBuilder("sheets/"), (short) 20007).toString(),
                Storage.readResourceBytes(Storage.appendSuffixN(new StringBuilder()).toString()));
        // With base 20000, sheet 20005 gives 20005 - 20000 = 5, which this table maps to 7; that
        // is the number the first test expects and the image 20007 written above.
        HashMap<Short, Short> remap = new HashMap<>();
        remap.put((short) 5, (short) 7);
        return SpriteSheet.load("sheets/", new StringBuilder("s1.bin"), (short) 20000, remap);
    }

    @Test
    public void aSheetIsRemappedAndKnowsItsFrames() throws Exception {
        SpriteSheet sheet = loadSheet();

        assertEquals(7, sheet.getMappedIndex());
        // Frame 1 is (1,2,3,2), so its width is 3 and its height is 2.
        assertEquals(3, sheet.getWidth(1));
        assertEquals(2, sheet.getHeight(1));
        // Exactly one texture upload is expected for one sheet.
        assertEquals(1, gdx.calls("glTexImage2D").size());
        sheet.dispose();
    }

    @Test
    public void aLayerRecordDrawsItsFrameAtItsOffset() throws Exception {
        SpriteSheet sheet = loadSheet();
        // The record's first two shorts pick sheet 0 of this one-element array and frame 1 of that
        // sheet.
        Sprite.setSheets(new SpriteSheet[] {sheet});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(0);
        out.writeShort(1);
        // The two floats (3, 4) are the frame's offset from the point the layer is drawn at, as
        // the expected vertices show.
        out.writeFloat(3f);
        out.writeFloat(4f);
        out.writeByte(0);
        out.writeBoolean(false);
        out.writeByte(-1);
        out.writeBoolean(false);
        out.writeFloat(0f);
        out.close();
        Sprite layer = Sprite.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        GlCanvas canvas = new GlCanvas();
        // Vertices are made in GL space, with y flipped against this height of 960.
        canvas.setVirtualSize(540, 960);
        canvas.beginBatch();

        layer.drawAt(canvas, 100, 200, false, 1f, 1f, (byte) -1);
        canvas.end();

        // The frame's bottom-left corner in GL space, and its texture corner: (1, 2+2) of a 4x4 image.
        assertArrayEquals(new float[] {103f, 960 - 204 - 2}, (float[]) gdx.lastVertex(0), 0.001f);
        // u is frame x 1 over image width 4, giving 0.25; v is the bottom edge 2 + 2 = 4 over
        // height 4, giving 1.
        assertArrayEquals(new float[] {0.25f, 1f}, (float[]) gdx.lastVertex(2), 0.001f);
        sheet.dispose();
    }
}
