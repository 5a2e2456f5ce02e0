package app.extra;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class Note {
    public Note() {
    }
}
