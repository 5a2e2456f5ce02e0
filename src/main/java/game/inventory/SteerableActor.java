package game.inventory;

import app.savegame.SceneLoader;

/**
 * An actor whose turning a script can set (RadixSortEffect sets mode 0 or 2). No kind in the
 * tree is one yet.
 */
public abstract class SteerableActor extends Actor {
	protected byte turnMode;

	protected SteerableActor(SceneLoader loader) {
		super(loader);
	}

	/**
	 * Any byte is stored as given; scripts only ever pass 0 or 2.
	 */
	public void setTurnMode(byte turnMode) {
		this.turnMode = turnMode;
	}
}
