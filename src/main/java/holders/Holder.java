/*
 * Declares an empty class with only a public no-argument constructor.
 */
package holders;

public class Holder {
	public Holder() {
	}
}
