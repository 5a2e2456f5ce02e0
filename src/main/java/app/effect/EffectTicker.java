/*
 * Has no members apart from its no-argument constructor, so it keeps no state.
 */
package app.effect;

public class EffectTicker {
	public EffectTicker() {
	}
}
