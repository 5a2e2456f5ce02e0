package app.util;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class Slot {
	public Slot() {
	}
}
