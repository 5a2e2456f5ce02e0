package app.effect;

import app.anim.Animation;

/**
 * Event args of the frame-flag-checked event: the animation played and the flag value of its
 * current frame. AbstractSortTask also keeps one per (animation, flag) filter it was added for.
 */
public class ErrorHolder {
    private Animation effect;
    private short color;

    public ErrorHolder() {
    }

    public void setEffect(Animation effect) {
        this.effect = effect;
    }

    public void setColor(short color) {
        this.color = color;
    }

    /** A null animation on either side matches any animation. */
    public boolean matches(Animation effect, short color) {
        // Flags must match exactly; e.g. a filter for (null, 3) matches value 3 from any
        // animation.
        return this.color == color && (this.effect == null || effect == null || this.effect == effect);
    }
}
