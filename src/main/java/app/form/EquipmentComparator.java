package app.form;

/** Empty type: only the return type of ThemedControl.cachedTimer, which nothing calls. */
public class EquipmentComparator {
	public EquipmentComparator() {
	}
}
