package app.tiles;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class TileEntry {
    public TileEntry() {
    }
}
