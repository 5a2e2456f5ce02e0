package support;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Marker {

    /**
     * No fields, so equality and hash are Object's identity defaults.
     */
    public Marker() {
    }
}
