package app.support;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class Filler {
	public Filler() {
	}
}
