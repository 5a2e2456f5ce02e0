/* Stand-in for libgdx-contribs postprocessing effects.Bloom (not on Maven Central): keeps the bloom intensity
 * it is given and hands the picture on unchanged (no blur/threshold shaders). */
package passes;

public class BloomPass extends PassThrough {
    private float strength = 1.0F;
    private float fadeStart;
    private float fadeEnd;

    public BloomPass(int width, int height, boolean enabled) {
        this.enabled = enabled;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    /** Inner edge of the fade (script effect app.effects2.AudioEffect). */
    public void setFadeStart(float fadeStart) {
        this.fadeStart = fadeStart;
    }

    /** Outer edge of the fade (script effect app.effects2.AudioEffect). */
    public void setFadeEnd(float fadeEnd) {
        this.fadeEnd = fadeEnd;
    }
}
