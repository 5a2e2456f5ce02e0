package game.data;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class StateRecord {

    public StateRecord() {
    }
}
