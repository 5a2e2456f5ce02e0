/* Stand-in for a libgdx-contribs postprocessing effect with a scale setting (the first pass of
 * game.scene.PostFxScene; not on Maven Central): keeps the scale and hands the picture on unchanged. */
package passes;

public class Metrics extends PassThrough {
    private float scale = 1.0F;

    public Metrics() {
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
