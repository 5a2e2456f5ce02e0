package app.cache;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Tracer {

    /**
     * Holds no state, so every instance behaves the same.
     */
    public Tracer() {
    }
}
