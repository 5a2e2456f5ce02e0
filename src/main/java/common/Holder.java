package common;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class Holder {
    /**
     * Holds no fields, so constructing one has no side effects.
     */
    public Holder() {
    }
}
