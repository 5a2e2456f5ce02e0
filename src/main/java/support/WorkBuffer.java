package support;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class WorkBuffer {
    /**
     * No fields, so equality and hash are Object's identity defaults.
     */
    public WorkBuffer() {
    }
}
