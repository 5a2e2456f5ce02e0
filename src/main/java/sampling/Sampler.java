package sampling;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class Sampler {
	/**
	 * Keeps no state; the constructor is empty.
	 */
	public Sampler() {
	}
}
