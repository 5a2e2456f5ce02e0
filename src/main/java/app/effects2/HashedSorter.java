/*
 * Declares an empty class whose only member is a public no-argument constructor that does nothing.
 */
package app.effects2;

public class HashedSorter {
	public HashedSorter() {
	}
}
