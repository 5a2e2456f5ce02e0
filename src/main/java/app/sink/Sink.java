package app.sink;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Sink {

    public Sink() {
    }
}
