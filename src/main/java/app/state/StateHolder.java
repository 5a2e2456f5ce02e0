package app.state;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class StateHolder {

    public StateHolder() {
    }
}
