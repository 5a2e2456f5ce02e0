package app.common;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class Entry {
	/**
	 * No state, so creating one has no side effects.
	 */
	public Entry() {
	}
}
