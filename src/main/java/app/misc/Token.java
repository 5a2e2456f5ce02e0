package app.misc;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class Token {
	public Token() {
	}
}
