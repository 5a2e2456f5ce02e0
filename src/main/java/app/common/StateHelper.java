package app.common;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class StateHelper {

    /**
     * Holds no state, so every instance behaves the same.
     */
    public StateHelper() {
    }
}
