/*
 * Declares an empty class with only a public no-argument constructor.
 */
package probe;

public class ProbeContext {
	public ProbeContext() {
	}
}
