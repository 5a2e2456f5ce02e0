package app.assets;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class AssetLoader {

    /**
     * No fields or overrides: equals and hashCode stay identity-based.
     */
    public AssetLoader() {
    }
}
