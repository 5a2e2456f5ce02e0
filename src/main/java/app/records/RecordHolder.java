package app.records;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class RecordHolder {
    public RecordHolder() {
    }
}
