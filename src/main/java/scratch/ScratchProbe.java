package scratch;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class ScratchProbe {
    /**
     * No fields, so equality and hash are Object's identity defaults.
     */
    public ScratchProbe() {
    }
}
