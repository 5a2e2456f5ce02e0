package app.bundle;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class BundleRecord {

    /**
     * Holds no state, so every instance behaves the same.
     */
    public BundleRecord() {
    }
}
