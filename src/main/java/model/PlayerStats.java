package model;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class PlayerStats {
    /**
     * No stat fields exist; the constructor sets nothing.
     */
    public PlayerStats() {
    }
}
