package app.effects;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class ShapeTween {
    public ShapeTween() {
    }
}
