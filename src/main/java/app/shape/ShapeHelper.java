/*
 * Declares an empty class with only a public no-argument constructor.
 */
package app.shape;

public class ShapeHelper {
	public ShapeHelper() {
	}
}
