/*
 * Has no fields or methods beyond its public no-argument constructor.
 */
package app.counter;

public class Counter {
	public Counter() {
	}
}
