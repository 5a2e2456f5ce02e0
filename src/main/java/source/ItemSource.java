package source;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class ItemSource {
    /**
     * No fields, so equality and hash are Object's identity defaults.
     */
    public ItemSource() {
    }
}
