/* Stand-in for libgdx-contribs postprocessing effects.CrtMonitor (not on Maven Central): keeps its colour
 * mode, effect bits, settings and running time, and hands the picture on unchanged (no CRT shader). */
package passes;

import postfx.FilterSettings;
import postfx.PostProcessor;

public class FilterPass extends PassThrough {
    private final FilterSettings settings = new FilterSettings();
    private final PostProcessor.Effect mode;
    private final int passes;
    private float time;
    private float scale;
    private int red;
    private int green;
    private int blue;
    private float originX;
    private float velocity;
    private float angle;
    private float width;
    private float height;

    public FilterPass(int width, int height, boolean barrelDistortion, boolean performBlur, PostProcessor.Effect mode, int passes) {
        this.mode = mode;
        this.passes = passes;
    }

    public FilterSettings getSettings() {
        return settings;
    }

    public void update(float deltaTime) {
        time += deltaTime;
    }

    // The settings below are set by script effect app.effects2.SpriteRecord.
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setOriginX(float originX) {
        this.originX = originX;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
