package app.misc;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class Probe {
    public Probe() {
    }
}
