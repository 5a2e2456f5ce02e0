package tools;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class ToolItem {
	/**
	 * Carries no state; two instances are never equal to each other.
	 */
	public ToolItem() {
	}
}
