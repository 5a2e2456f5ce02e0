package sorting;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class SortHelper {
    /**
     * No fields, so equality and hash are Object's identity defaults.
     */
    public SortHelper() {
    }
}
