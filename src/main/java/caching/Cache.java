/*
 * Declares an empty class with only a public no-argument constructor.
 */
package caching;

public class Cache {
	public Cache() {
	}
}
