package app.cache;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class CacheView {
    /**
     * Holds no state, so every instance behaves the same.
     */
    public CacheView() {
    }
}
