package ads;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class AdConfig {
    /**
     * Holds no state, so every instance behaves the same.
     */
    public AdConfig() {
    }
}
