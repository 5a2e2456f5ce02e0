package app.marker;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Marker {

    public Marker() {
    }
}
