package effects2;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class EffectAction {
    /**
     * Holds no state, so instances are equal only to themselves.
     */
    public EffectAction() {
    }
}
