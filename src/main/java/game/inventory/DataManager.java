package game.inventory;

import app.engine.GameHost;
import game.data.BinaryRecord;
import game.data.EquipmentItem;
import game.data.GameDatabase;
import game.data.LayoutTable;

/**
 * The player's view of the game data (GameDatabase, the data add-in of GameHost).
 */
final class DataManager {
	/**
	 * Private, so it is never instantiated; all access goes through the static methods.
	 */
	private DataManager() {
	}

	/**
	 * Looked up on every call, so this follows whichever data add-in GameHost holds at that
	 * moment.
	 */
	private static GameDatabase data() {
		return GameHost.getInstance().getGameDataAddin();
	}

	/** Slots per equipment type: the int table of the data header. */
	static int[] getEquipmentSlotCounts() {
		return data().getIdList();
	}

	/** The popup and chain effects of a role (group 15). */
	static LayoutTable getActionEffectSet(int index) {
		return data().getLayout(index);
	}

	/** The role definitions (group 9, SkillData2). */
	static BinaryRecord[] getRoleDefinitions() {
		return data().getHeroDatas();
	}

	/**
	 * The index goes to the database unchanged; it is not checked here.
	 */
	static EquipmentItem getEquipment(int index) {
		return data().getEquipment(index);
	}

	/**
	 * The whole equipment table as raw records.
	 */
	static BinaryRecord[] getEquipments() {
		return data().getEquipments();
	}

	static BinaryRecord[] getGoodsDatas() {
		return data().getGoodsDatas();
	}

	/** Ticks within which chain counts add up: the third scaled byte of the data header. */
	static int getChainTimeout() {
		// Scaling is done in the database; the value arrives here already in ticks.
		return data().getMaxTurns();
	}
}
