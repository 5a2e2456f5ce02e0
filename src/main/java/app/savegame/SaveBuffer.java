package app.savegame;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class SaveBuffer {
    public SaveBuffer() {
    }
}
