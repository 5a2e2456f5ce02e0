package app.ordering;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class Sorter {
    public Sorter() {
    }
}
