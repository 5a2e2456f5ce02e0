package app.buffer;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class BufferProbe {

    /**
     * No fields or overrides: equals and hashCode stay identity-based.
     */
    public BufferProbe() {
    }
}
