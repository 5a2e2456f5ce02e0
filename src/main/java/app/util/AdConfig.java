package app.util;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class AdConfig {

    public AdConfig() {
    }
}
