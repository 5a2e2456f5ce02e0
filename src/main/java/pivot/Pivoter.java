package pivot;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class Pivoter {
	/**
	 * Constructor is empty; the class keeps nothing.
	 */
	public Pivoter() {
	}
}
