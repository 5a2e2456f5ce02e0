package cache;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class SeededCache {
    public SeededCache() {
    }
}
