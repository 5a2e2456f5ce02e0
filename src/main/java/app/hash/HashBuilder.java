/*
 * Empty class with a public no-argument constructor and no state or behaviour.
 */
package app.hash;

public class HashBuilder {
	public HashBuilder() {
	}
}
