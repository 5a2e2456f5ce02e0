package app.effect;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class InputState {
    /**
     * No fields or overrides: equals and hashCode stay identity-based.
     */
    public InputState() {
    }
}
