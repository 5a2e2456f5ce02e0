package support;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class HashToken {
	/**
	 * No fields, so equality and hash are Object's identity defaults.
	 */
	public HashToken() {
	}
}
