package app.state;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class StateHelper {
    public StateHelper() {
    }
}
