package probes;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class Prober {
	/**
	 * Holds no state; every instance is alike.
	 */
	public Prober() {
	}
}
