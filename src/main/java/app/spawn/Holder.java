package app.spawn;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Holder {

    public Holder() {
    }
}
