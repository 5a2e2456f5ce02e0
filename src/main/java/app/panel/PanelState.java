package app.panel;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class PanelState {
    public PanelState() {
    }
}
