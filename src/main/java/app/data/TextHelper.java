package app.data;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class TextHelper {

    /**
     * Holds no state, so every instance behaves the same.
     */
    public TextHelper() {
    }
}
