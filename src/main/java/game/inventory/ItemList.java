package game.inventory;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class ItemList {
    /**
     * Constructor does nothing; the type keeps no fields.
     */
    public ItemList() {
    }
}
