/*
 * Declares an empty class with only a public no-argument constructor.
 */
package support;

public class EquipmentComparator {
	public EquipmentComparator() {
	}
}
