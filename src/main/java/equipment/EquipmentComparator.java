/*
 * Empty class: it has no fields, and its constructor does nothing.
 */
package equipment;

public class EquipmentComparator {
	public EquipmentComparator() {
	}
}
