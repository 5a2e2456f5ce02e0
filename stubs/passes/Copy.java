/* Stand-in for libgdx-contribs postprocessing filters.Copy (not on Maven Central): draws a frame buffer's
 * colour texture over the whole destination (a frame buffer, or the screen when null). The pass stand-ins
 * of this package use it to hand the picture on unchanged. */
package passes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

final class Copy {
    private static SpriteBatch batch;

    private Copy() {
    }

    static void render(FrameBuffer source, FrameBuffer destination) {
        if (batch == null) {
            batch = new SpriteBatch(1);
        }
        Texture texture = source.getColorBufferTexture();
        if (destination != null) {
            destination.begin();
        }
        batch.getProjectionMatrix().setToOrtho2D(0, 0, 1, 1);
        batch.disableBlending();
        batch.begin();
        // Frame buffer textures are stored upside down.
        batch.draw(texture, 0, 0, 1, 1, 0, 0, texture.getWidth(), texture.getHeight(), false, true);
        batch.end();
        if (destination != null) {
            destination.end();
        }
    }
}
