/* Stand-in for a libgdx-contribs postprocessing effect working on a quarter-size buffer (the last pass of
 * game.scene.PostFxScene; not on Maven Central): reset() clears it; hands the picture on unchanged. */
package passes;

public class GoodsSorter extends PassThrough {
    private final int width;
    private final int height;
    private float x;
    private float y;
    private float scale;
    private float rotation;
    private float scaleX;
    private int frame;
    private float alpha;

    public GoodsSorter(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void reset() {
    }

    // The settings below are set by script effect app.effects2.SpriteState.
    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
