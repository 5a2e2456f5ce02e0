package app.effects;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class EffectBase {

    public EffectBase() {
    }
}
