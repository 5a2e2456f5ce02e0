/*
 * Declares an empty class with only a public no-argument constructor.
 */
package scripting;

public class ShapeHelper {
	public ShapeHelper() {
	}
}
