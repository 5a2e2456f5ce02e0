/*
 * Declares no fields or methods, so each instance acts as a plain Object.
 */
package app.cache.seeded;

public class RangeIndex {
	public RangeIndex() {
	}
}
