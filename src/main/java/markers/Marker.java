package markers;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class Marker {
    /**
     * Holds no data; instances are interchangeable.
     */
    public Marker() {
    }
}
