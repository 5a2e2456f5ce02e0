/* Stand-in for the settings object of libgdx-contribs postprocessing effects.CrtMonitor (not on Maven Central):
 * the screen bounds the filter covers. */
package postfx;

public class FilterSettings {
    private float minX;
    private float maxX = 1.0F;
    private float minY;
    private float maxY = 1.0F;

    public void setMinX(float minX) {
        this.minX = minX;
    }

    public void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }
}
