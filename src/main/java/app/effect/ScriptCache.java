package app.effect;

/** Empty type: the code names it only as junk (new, hashCode). */
public class ScriptCache {
	/**
	 * No fields or overrides: equals and hashCode stay identity-based.
	 */
	public ScriptCache() {
	}
}
