package geometry;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class ProbeContext {
    /**
     * Takes no arguments and keeps no state.
     */
    public ProbeContext() {
    }
}
