package hashing;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class HashSource {
    /**
     * Empty constructor; no data lives in the type.
     */
    public HashSource() {
    }
}
