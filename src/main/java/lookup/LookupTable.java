package lookup;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class LookupTable {

    /**
     * The table holds no entries; construction fills nothing.
     */
    public LookupTable() {
    }
}
