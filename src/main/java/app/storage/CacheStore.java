/*
 * Declares an empty class with only a public no-argument constructor.
 */
package app.storage;

public class CacheStore {
	public CacheStore() {
	}
}
