package helper;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class ShapeHelper {
    /**
     * No state to prepare; instances are interchangeable.
     */
    public ShapeHelper() {
    }
}
