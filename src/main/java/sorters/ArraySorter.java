/*
 * Declares an empty class with only a public no-argument constructor.
 */
package sorters;

public class ArraySorter {
	public ArraySorter() {
	}
}
