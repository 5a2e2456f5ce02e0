/* Base of this package's stand-ins for libgdx-contribs postprocessing effects (not on Maven Central): each
 * keeps the settings it is given and hands the picture on unchanged (no effect shaders). */
package passes;

import app.render.SpriteSink;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public abstract class PassThrough extends SpriteSink {
    @Override
    public void render(FrameBuffer source, FrameBuffer destination) {
        restoreViewport(destination);
        Copy.render(source, destination);
    }

    @Override
    public void rebind() {
    }

    /**
     * Real effects free shaders here.
     */
    @Override
    public void dispose() {
    }
}
