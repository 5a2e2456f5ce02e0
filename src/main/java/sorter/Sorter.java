package sorter;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class Sorter {
	/**
	 * Carries no state; two instances are never equal to each other.
	 */
	public Sorter() {
	}
}
