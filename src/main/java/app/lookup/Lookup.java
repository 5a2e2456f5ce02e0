package app.lookup;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Lookup {

    public Lookup() {
    }
}
