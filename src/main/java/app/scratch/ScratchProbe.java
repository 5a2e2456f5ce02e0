package app.scratch;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class ScratchProbe {

    public ScratchProbe() {
    }
}
