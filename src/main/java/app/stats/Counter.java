package app.stats;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Counter {

    public Counter() {
    }
}
