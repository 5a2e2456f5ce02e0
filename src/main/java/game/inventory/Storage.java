package game.inventory;

import app.savegame.SceneLoader;

/**
 * An actor that holds something for a target; the player accepts one whose target id is -1 (it
 * holds nothing for anyone). No kind in the tree is one yet.
 */
public abstract class Storage extends Actor {
	/**
	 * Starts at -1, the one value the player accepts as holding nothing.
	 */
	protected short targetId = -1;

	protected Storage(SceneLoader loader) {
		super(loader);
	}

	public short getTargetId() {
		return targetId;
	}
}
