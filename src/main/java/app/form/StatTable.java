package app.form;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class StatTable {
    public StatTable() {
    }
}
