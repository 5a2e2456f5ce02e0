package fallback;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class FallbackSource {
	/**
	 * Holds no fields, so instances are equal only to themselves.
	 */
	public FallbackSource() {
	}
}
