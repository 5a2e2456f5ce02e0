/*
 * Declares an empty class with only a public no-argument constructor.
 */
package storage;

public class Cache {
	public Cache() {
	}
}
