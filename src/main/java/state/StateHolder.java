package state;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class StateHolder {
	/**
	 * No fields, so equality and hash are Object's identity defaults.
	 */
	public StateHolder() {
	}
}
