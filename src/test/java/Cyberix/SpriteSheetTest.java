package Cyberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ui2.GameRenderer;

import com.app.LaunchActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Fonts as the canvas loads them for the device language (GlCanvas.loadFont): the font list, each
 * BitmapFont looked up under the language folder and then without it, scaled to a size by its base
 * size.
 */
@RunWith(RobolectricTestRunner.class)
public class SpriteSheetTest {

    private LaunchActivity activity;
    private GdxStandIn gdx;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LaunchActivity.class).get();
        gdx = new GdxStandIn(activity);
    }

    @After
    public void tearDown() {
        SpriteSheet.disposeAll();
        gdx.restore();
    }

    @Test
    public void theCanvasLoadsTheBundledFontListAndScalesBySize() {
        GlCanvas canvas = new GlCanvas();
        canvas.loadFont("en");

        SpriteSheet font = (SpriteSheet) SpriteSheet.getFirst();
        assertSame(font, SpriteSheet.get(0));
        int width = font.measureText("Hello");
        assertTrue(width > 0);
        assertTrue(font.getHeight() > 0);
        // The list gives base size 15: size 30 doubles every measure.
        font.setFrame(30);
        assertEquals(2 * width, font.measureText("Hello"), 2);
    }

    @Test
    public void aFontInTheLanguageFolderOfTheCacheWinsOverTheBundledOne() throws Exception {
        // A list naming the bundled font twice, and a copy of the font whose glyphs are 10 times
        // wider under <cache>/system/de/.
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(list);
        out.writeShort(2);
        out.writeUTF("arial-15.fnt");
        out.writeByte(15);
        out.writeUTF("arial-15.fnt");
        out.writeByte(15);
        out.close();
        String cache = activity.getFilesPath();
        StorageTest.write(new File(cache + Storage.appendSuffixA(new StringBuilder())), list.toByteArray());
        String fnt = new String(Storage.readResourceBytes("system/arial-15.fnt"), "UTF-8");
        StorageTest.write(new File(cache + "system/de/arial-15.fnt"),
                fnt.replaceAll("xadvance=(\\d+)", "xadvance=$10").getBytes("UTF-8"));
        StorageTest.write(new File(cache + "system/de/arial-15.png"), Storage.readResourceBytes("system/arial-15.png"));

        SpriteSheet.load("de");
        int cached = ((SpriteSheet) SpriteSheet.get(1)).measureText("ii");
        SpriteSheet.disposeAll();
        SpriteSheet.load("en");

        assertTrue(cached > 5 * ((SpriteSheet) SpriteSheet.get(1)).measureText("ii"));
    }
}
