/*
 * Declares an empty class with only a public no-argument constructor.
 */
package scan;

public class Prober {
	public Prober() {
	}
}
