package postfx;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class BufferProbe {
    /**
     * Holds no buffer; instances are all the same.
     */
    public BufferProbe() {
    }
}
