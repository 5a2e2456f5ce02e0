package tracking;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class Tracker {
	/**
	 * Stateless: each new instance is distinct but holds nothing.
	 */
	public Tracker() {
	}
}
