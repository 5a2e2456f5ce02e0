package game.inventory;

import game.data.EquipmentStats;

/**
 * Tests whether two EquipmentStats values satisfy an implementation-defined relation.
 */
public interface PairComparator {
	public boolean compare(EquipmentStats newSet, EquipmentStats newSet2);
}
