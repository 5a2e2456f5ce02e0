/*
 * Keeps no state and defines no operations of its own.
 */
package app.counting;

public class Counter {
	public Counter() {
	}
}
