package app.effect;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class EventArgs {

    /**
     * Holds no state, so every instance behaves the same.
     */
    public EventArgs() {
    }
}
