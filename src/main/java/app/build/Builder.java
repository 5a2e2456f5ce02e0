package app.build;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class Builder {
    /**
     * Holds no state, so every instance behaves the same.
     */
    public Builder() {
    }
}
