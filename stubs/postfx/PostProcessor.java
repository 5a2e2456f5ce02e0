/* Stand-in for libgdx-contribs postprocessing filters.CrtScreen's option enums (not on Maven Central):
 * Pass = CrtScreen.Effect (bit flags), Effect = CrtScreen.RgbMode. */
package postfx;

public class PostProcessor {

    public enum Pass {
        None(0), TweakContrast(1), Vignette(2), Tint(4), Scanlines(8), PhosphorVibrance(16), ScanDistortion(32);

        public final int bits;

        Pass(int bits) {
            this.bits = bits;
        }
    }

    public enum Effect {
        None, RgbShift, ChromaticAberrations
    }
}
