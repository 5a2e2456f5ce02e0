package util;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class Helper {
    /**
     * Stateless: each new instance is distinct but holds nothing.
     */
    public Helper() {
    }
}
