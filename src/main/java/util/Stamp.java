package util;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class Stamp {
    /**
     * Carries no state; two instances are never equal to each other.
     */
    public Stamp() {
    }
}
