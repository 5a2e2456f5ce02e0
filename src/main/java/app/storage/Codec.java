package app.storage;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Codec {

    public Codec() {
    }
}
