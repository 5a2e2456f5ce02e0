package app.signal;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class ReadySignal {
    public ReadySignal() {
    }
}
