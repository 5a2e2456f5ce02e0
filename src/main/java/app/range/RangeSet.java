package app.range;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class RangeSet {

    public RangeSet() {
    }
}
