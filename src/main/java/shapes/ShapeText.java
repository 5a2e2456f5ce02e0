package shapes;

/** Empty type: the code names it only as junk (new, hashCode, toString). */
public class ShapeText {
	/**
	 * No fields, so equality and hash are Object's identity defaults.
	 */
	public ShapeText() {
	}
}
