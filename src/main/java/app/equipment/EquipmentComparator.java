package app.equipment;

/** Empty type: the code names it only as junk (new, toString, hashCode). */
public class EquipmentComparator {
    public EquipmentComparator() {
    }
}
