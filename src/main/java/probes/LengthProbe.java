/*
 * Declares an empty class with only a public no-argument constructor.
 */
package probes;

public class LengthProbe {
	public LengthProbe() {
	}
}
