/*
 * Declares an empty class with only a public no-argument constructor.
 */
package navigation;

public class Navigator {
	public Navigator() {
	}
}
