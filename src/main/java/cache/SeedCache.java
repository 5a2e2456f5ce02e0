/*
 * Declares an empty class with only a public no-argument constructor.
 */
package cache;

public class SeedCache {
	public SeedCache() {
	}
}
