package app.buffer;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class SinkBuffer {
    /**
     * No fields or overrides: equals and hashCode stay identity-based.
     */
    public SinkBuffer() {
    }
}
