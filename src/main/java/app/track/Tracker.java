package app.track;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Tracker {

    public Tracker() {
    }
}
