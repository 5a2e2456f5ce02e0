package form;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class TargetData {

    /**
     * Holds no fields, so two instances differ only by identity.
     */
    public TargetData() {
    }
}
