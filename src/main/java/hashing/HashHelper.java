/*
 * Declares an empty class with only a public no-argument constructor.
 */
package hashing;

public class HashHelper {
	public HashHelper() {
	}
}
