package app.geometry;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Rect2 {

    public Rect2() {
    }
}
