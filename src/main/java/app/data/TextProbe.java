package app.data;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class TextProbe {
    /**
     * No fields or overrides: equals and hashCode stay identity-based.
     */
    public TextProbe() {
    }
}
