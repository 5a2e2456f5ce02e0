/*
 * Declares an empty class with only a public no-argument constructor.
 */
package app.util;

public class Hasher {
	public Hasher() {
	}
}
