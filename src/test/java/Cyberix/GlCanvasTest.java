/*
 * Exercises the game's 2D canvas against the recording GL from GdxStandIn. Each test draws a
 * shape, an image or text through a batch opened in setUp, ends the batch, and then inspects the
 * recorded draw calls, vertex snapshots and scissor rectangles. tearDown resets the static scale,
 * sprite sheets and shader source so that they do not carry over to the next test.
 */
package Cyberix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.ui2.GameRenderer;

import shader.ShaderFactory;

import com.app.LaunchActivity;
import com.badlogic.gdx.graphics.Color;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The 2D canvas as the renderer sets it up (virtual size, screen scale) drawing through a GL
 * that keeps its calls: fill colour and tint, CPU clipping and the GL scissor.
 */
@RunWith(RobolectricTestRunner.class)
public class GlCanvasTest {

    private GdxStandIn gdx;
    private GlCanvas canvas;

    @Before
    public void setUp() {
        // get() returns the activity instance without running its lifecycle callbacks.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).get();
        // Installed before the canvas is created, so everything the canvas builds goes through the
        // recording GL.
        gdx = new GdxStandIn(activity);
        canvas = new GlCanvas();
        canvas.setVirtualSize(540, 960);
        canvas.beginBatch();
    }

    @After
    public void tearDown() {
        // Scale, sheets and shader source are static, so they are reset before the globals are
        // restored.
        GlCanvas.setScale(1.0, 1.0);
        SpriteSheet.disposeAll();
        ShaderFactory.source = "";
        gdx.restore();
    }

    @Test
    public void aTranslucentFillIsDrawnInTheShapeColourAndTheTintComesBack() {
        // The colour is ARGB: 0x80 is alpha 128 and 0xFF is red. It is recorded as RGBA bytes 255,
        // 0, 0, 128 on location 1.
        canvas.setColor(0x80FF0000);
        canvas.fillRect(10, 10, 20, 20);
        canvas.end();

        assertEquals(1, gdx.calls("glDrawElements").size());
        assertArrayEquals(new int[] {255, 0, 0, 128}, (int[]) gdx.lastVertex(1));
        // After the fill, both the canvas colour and the batch tint read white again.
        assertEquals(Color.WHITE.toIntBits(), canvas.getColor());
        assertEquals(Color.WHITE, canvas.getSpriteBatch().getColor());
    }

    @Test
    public void anImageCutByTheClipDrawsOnlyItsVisiblePartAtItsOwnAlpha() {
        canvas.setClip(10, 10, 90, 90);
        TextureHandle image = TextureHandle.acquire(Storage.appendSuffixN(new StringBuilder()).toString());
        // The 4x4 image at x 8 overlaps the clip starting at x 10 by 2 texels. Its top at y 12
        // becomes GL y 960 - 12 - 4 = 944. The last argument sets alpha 128.
        canvas.drawImage(image, 8, 12, 0, 0, 4, 4, 0, 0, 1f, 1f, 0f, 0f, 0f, (byte) 128);
        canvas.end();

        // Two texels cut on the left: drawn from x 10 with the texture's right half.
        assertArrayEquals(new float[] {10f, 960 - 12 - 4}, (float[]) gdx.lastVertex(0), 0.001f);
        assertArrayEquals(new float[] {0.5f, 1f}, (float[]) gdx.lastVertex(2), 0.001f);
        assertEquals(128, ((int[]) gdx.lastVertex(1))[3]);
        assertEquals(Color.WHITE, canvas.getSpriteBatch().getColor());
        image.dispose();
    }

    @Test
    public void theClipDropsWhatLiesOutsideAndScalesTheScissorToTheScreen() {
        // With translate 5,5 the clip becomes (10, 20)-(40, 60). The fill at 105,105 lies wholly
        // outside it and produces no draw.
        GlCanvas.setScale(2.0, 2.0);
        canvas.translate(5, 5);
        canvas.setClip(5, 15, 30, 40);
        canvas.setColor(0xFF00FF00);
        canvas.fillRect(100, 100, 10, 10);
        canvas.end();
        assertEquals(0, gdx.calls("glDrawElements").size());

        canvas.beginBatch();
        TextureHandle image = TextureHandle.acquire(Storage.appendSuffixN(new StringBuilder()).toString());
        // (byte) -1 is 0xFF, full alpha. This image does fall inside the clip and gives exactly
        // one draw.
        canvas.drawImage(image, 0, 0, 0, 0, 4, 4, 0, 0, 1f, 1f, 90f, 0f, 0f, (byte) -1);
        canvas.end();

        // Clip (10, 20)-(40, 60) in virtual space, flipped to GL's bottom-left origin, times 2.
        List<Object[]> scissors = gdx.calls("glScissor");
        // The scissor is x 10*2 = 20, y (960-60)*2 = 1800, width 30*2 = 60 and height 40*2 = 80.
        assertArrayEquals(new Object[] {"glScissor", 20, (960 - 60) * 2, 60, 80}, scissors.get(scissors.size() - 1));
        assertEquals(1, gdx.calls("glDrawElements").size());
        image.dispose();
    }

    /**
     * Each call uses its own batch, so the last position binding belongs to this string.
     */
    private float textLeft(String text, int align) {
        canvas.beginBatch();
        canvas.drawString(text, 100, 50, align);
        canvas.end();
        return ((float[]) gdx.lastVertex(0))[0];
    }

    @Test
    public void textIsAnchoredByItsAlignmentBitsAndSkippedWhenTransparent() {
        // Ends the batch from setUp because textLeft opens one of its own.
        canvas.end();
        canvas.loadFont("en");
        canvas.setColor(0xFFFFFFFF);
        int width = ((SpriteSheet) SpriteSheet.getFirst()).measureText("Hello");

        float left = textLeft("Hello", 0);
        // Align 1 moves the left edge by width >> 1, so a width of 37 shifts it by 18. Align 8
        // moves it by the full width.
        assertEquals(left - (width >> 1), textLeft("Hello", 1), 0.001f);
        assertEquals(left - width, textLeft("Hello", 8), 0.001f);
        int draws = gdx.calls("glDrawElements").size();
        // Zero alpha must add no draw calls.
        canvas.setColor(0x00FFFFFF);
        textLeft("Hello", 0);
        assertEquals(draws, gdx.calls("glDrawElements").size());
    }

    @Test
    public void shaderZeroIsTheGrayscaleProgramAndOtherIndexesTheDefault() {
        // This value is the folder that loadShaders reads shader files from.
        ShaderFactory.source = Storage.headers[2];
        canvas.loadShaders();
        // Taken before any setShader call, so it is the batch's plain program.
        com.badlogic.gdx.graphics.glutils.ShaderProgram plain = canvas.getSpriteBatch().getShader();

        canvas.setShader(0);
        String grayscale = new String(Storage.readResourceBytes(Storage.headers[2] + "grayscale.frag"));
        assertEquals(grayscale, canvas.getSpriteBatch().getShader().getFragmentShaderSource());
        canvas.setShader(1);
        assertEquals(new String(Storage.readResourceBytes(Storage.headers[2] + "brightness.frag")),
                canvas.getSpriteBatch().getShader().getFragmentShaderSource());
        // A negative index gives back that same plain program.
        canvas.setShader(-1);
        assertEquals(plain, canvas.getSpriteBatch().getShader());
    }
}
