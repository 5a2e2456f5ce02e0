/*
 * Declares an empty class with only a public no-argument constructor.
 */
package app.stats;

public class Stats {
	public Stats() {
	}
}
