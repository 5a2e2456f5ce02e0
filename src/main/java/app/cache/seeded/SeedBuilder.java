/*
 * Holds no state; its only member is the public no-argument constructor.
 */
package app.cache.seeded;

public class SeedBuilder {
	public SeedBuilder() {
	}
}
