package state;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class StateHelper {
	/**
	 * Stateless: each new instance is distinct but holds nothing.
	 */
	public StateHelper() {
	}
}
