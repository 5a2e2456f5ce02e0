package app.tools;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class Sorter {
	public Sorter() {
	}
}
