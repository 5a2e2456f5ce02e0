package tools;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class Builder {

    /**
     * No fields, so equality and hash are Object's identity defaults.
     */
    public Builder() {
    }
}
