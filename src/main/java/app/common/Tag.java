package app.common;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class Tag {
    /**
     * No fields or overrides: equals and hashCode stay identity-based.
     */
    public Tag() {
    }
}
