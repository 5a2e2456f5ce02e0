package app.effects2;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class EffectEntry {
    public EffectEntry() {
    }
}
