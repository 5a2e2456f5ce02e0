package app.tracking;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class Tracker {
    public Tracker() {
    }
}
