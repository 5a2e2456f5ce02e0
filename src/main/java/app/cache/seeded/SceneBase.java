package app.cache.seeded;

/**
 * Placeholder for SeededByteSorter's obfuscation helper, which creates it and calls toString()
 * on it (the code named the abstract app.effects.SceneBase there, which cannot be created).
 */
public class SceneBase {
	/**
	 * No state, so creating one has no side effects.
	 */
	public SceneBase() {
	}
}
