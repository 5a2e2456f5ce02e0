/*
 * Declares an empty class with only a public no-argument constructor.
 */
package lookup;

public class Lookup {
	public Lookup() {
	}
}
