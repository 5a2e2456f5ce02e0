/*
 * Tests the reference-counted texture cache through the recording GL from GdxStandIn. Acquiring
 * the same path hands back one handle with a single upload, and only the last dispose deletes the
 * GL texture. A path that cannot be read still yields a handle, but with no texture behind it.
 */
package Cyberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.ui2.GameRenderer;

import com.app.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared textures as the atlases take them (TextureHandle.acquire by path): one texture per path,
 * decoded from the image bytes, freed with the last holder.
 */
@RunWith(RobolectricTestRunner.class)
public class TextureHandleTest {

    private GdxStandIn gdx;

    @Before
    public void setUp() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).get();
        // Uploads and deletions are counted through the recorded glTexImage2D and glDeleteTexture
        // calls.
        gdx = new GdxStandIn(activity);
    }

    @After
    public void tearDown() {
        gdx.restore();
    }

    @Test
    public void onePathSharesOneTextureUntilTheLastHolderLetsGo() {
        String path = Storage.appendSuffixN(new StringBuilder()).toString();
        TextureHandle first = TextureHandle.acquire(path);
        TextureHandle second = TextureHandle.acquire(path);

        // The second acquire returns the same handle and does not upload again.
        assertSame(first, second);
        assertEquals(4, first.getWidth());
        assertEquals(1, gdx.calls("glTexImage2D").size());

        first.dispose();
        // The first dispose only drops one hold, so nothing is deleted yet.
        assertEquals(0, gdx.calls("glDeleteTexture").size());
        second.dispose();
        assertEquals(1, gdx.calls("glDeleteTexture").size());
        // After the last release the handle keeps no texture.
        assertNull(second.getDelegate());
        TextureHandle again = TextureHandle.acquire(path);
        // Acquiring the path again builds a new handle.
        assertNotSame(first, again);
        again.dispose();
    }

    @Test
    public void anImageThatCannotBeReadLeavesNoTexture() {
        TextureHandle missing = TextureHandle.acquire("no-such-image.png");

        // The unreadable path gives a handle rather than null, and disposing it must not throw.
        assertNull(missing.getDelegate());
        missing.dispose();
    }
}
