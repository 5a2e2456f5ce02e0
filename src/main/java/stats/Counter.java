/*
 * Declares an empty class with only a public no-argument constructor.
 */
package stats;

public class Counter {
	public Counter() {
	}
}
