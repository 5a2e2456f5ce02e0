package app.model;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Slot {

    public Slot() {
    }
}
