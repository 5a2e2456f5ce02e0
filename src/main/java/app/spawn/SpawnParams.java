package app.spawn;

import app.lifecycle.Disposable;
import game.inventory.Actor;

/**
 * A playable track: start, start at a position for an actor, seek, resume, and a stream source.
 */
public abstract class SpawnParams implements Disposable, loading.SpawnParams {

	public abstract void start();

	public abstract void startAt(int position, Actor self);

	public abstract void seek(int position);

	public abstract void resume();

	public abstract void setStreamUrl(String source);

	/**
	 * Load progress from the scene loader, passed on as a seek.
	 */
	public void setProgress(int progress) {
		// Progress goes through seek unchanged, so subclasses only implement seek.
		seek(progress);
	}
}
