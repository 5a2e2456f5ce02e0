/* Stand-in for libgdx-contribs postprocessing effects.Zoomer (not on Maven Central): keeps the zoom, origin
 * and radial-blur strength it is given and hands the picture on unchanged (no zoom shader). */
package passes;

public class ZoomPass extends PassThrough {
    private float zoom = 1.0F;
    private float strength;
    private float originX;
    private float originY;

    public ZoomPass(int width, int height) {
        this(width, height, true);
    }

    public ZoomPass(int width, int height, boolean enabled) {
        this.enabled = enabled;
        this.originX = width / 2.0F;
        this.originY = height / 2.0F;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setCenter(float x, float y) {
        this.originX = x;
        this.originY = y;
    }
}
