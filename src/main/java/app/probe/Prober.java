package app.probe;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Prober {

    public Prober() {
    }
}
