package game.inventory;

import app.savegame.SceneLoader;

/**
 * The actor provider GameHost gives the scene add-in: the actors of a map's level file
 * (SceneRenderer.loadLevel through SceneLoader.getActorAt) are the tree's generic map actor,
 * PlayerSkill, with the 32 state values and 39 stats the actor code reads.
 */
public class ActorFactory implements ActorProvider {

	/**
	 * What app.script.ScriptFunction asks with a code is not in the tree, so no code is answered.
	 */
	@Override
	public Object invoke(int code, Object... args) {
		// Every code gets null, whatever the arguments, so callers must accept null as no answer.
		return null;
	}

	@Override
	public Actor createActor(SceneLoader sm, short x, short y) {
		// Each call builds a new actor with fresh zeroed arrays of 32 state shorts and 39 stats.
		PlayerSkill actor = new PlayerSkill(sm);
		actor.state = new short[32];
		actor.stats = new int[39];
		// Position goes in last, as given; x and y are not checked.
		actor.setPosition(x, y);
		return actor;
	}
}
