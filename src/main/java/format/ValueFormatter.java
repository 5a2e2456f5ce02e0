package format;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class ValueFormatter {

    /**
     * Holds no fields, so two instances differ only by identity.
     */
    public ValueFormatter() {
    }
}
