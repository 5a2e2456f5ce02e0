/* Stand-in for a libgdx-contribs postprocessing effect with a scale setting (the first pass of
 * game.scene.PostFxScene; not on Maven Central): keeps the scale and hands the picture on unchanged. */
package passes;

import app.render.SpriteSink;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public class Metrics extends SpriteSink {
    private float scale = 1.0F;

    public Metrics() {
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void render(FrameBuffer source, FrameBuffer destination) {
        restoreViewport(destination);
        Copy.render(source, destination);
    }

    @Override
    public void rebind() {
    }

    @Override
    public void dispose() {
    }
}
