/*
 * Declares an empty class with only a public no-argument constructor.
 */
package game.inventory;

public class SlotTable {
	public SlotTable() {
	}
}
