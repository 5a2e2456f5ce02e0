package buffers;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class ScratchBuffer {
    public ScratchBuffer() {
    }
}
