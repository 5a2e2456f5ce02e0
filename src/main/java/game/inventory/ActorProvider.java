/*
 * Declares a coded call with free arguments and a factory that builds an Actor at a short x, y
 * position.
 */
package game.inventory;

import app.savegame.SceneLoader;

public interface ActorProvider {
	public Object invoke(int code, Object... args);

	public Actor createActor(SceneLoader sm, short x, short y);
}
