package app.cache.seeded;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class CacheEntry {

    /**
     * No fields or overrides: equals and hashCode stay identity-based.
     */
    public CacheEntry() {
    }
}
