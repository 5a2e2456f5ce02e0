package app.cache;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class CacheHolder {

    /**
     * No fields or overrides: equals and hashCode stay identity-based.
     */
    public CacheHolder() {
    }
}
