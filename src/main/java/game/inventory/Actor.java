package game.inventory;

import game.script.ScriptBlock;

/**
 * The actor base: every object on a scene (player, monsters, NPCs, markers) is an Actor.
 */
public abstract class Actor extends ScriptBlock {
	public static byte[] ACTION_CODES = new byte[0];

	/** Called with the caster, the effect's stats and the target when an effect hits. */
	public interface HitCallback {
		void onHit(Actor caster, EffectContext ctx, Actor target);
	}

	/** Told each count of a chain (combo) counter. */
	public interface CountCallback {
		void onCount(int count);
	}
}
