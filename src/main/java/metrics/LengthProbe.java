package metrics;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class LengthProbe {
    /**
     * No fields to set; each instance is the same.
     */
    public LengthProbe() {
    }
}
