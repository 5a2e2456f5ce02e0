package app.cache.seeded;

import game.inventory.Actor;
import game.inventory.EffectContext;

import java.io.DataInputStream;

/**
 * Base of the buff effects a skill runs on a hit or a miss (app.effect2.SkillEffect): each reads
 * its parameters from the script stream and applies them from the caster to the subject.
 */
public abstract class GoodsSorter {

	/**
	 * Effect classes by type id. The code keeps no table for these, so the order is a guess: the
	 * three buff effects the code has, in the order apply, remove, add.
	 */
	private static final Class[] EFFECT_CLASSES = {SeededSorter.class, SeededIntSorter.class, SeededByteSorter.class};

	public GoodsSorter() {
	}

	public abstract void apply(Actor actor, EffectContext context, Actor subject);

	public abstract void read(DataInputStream stream) throws Exception;

	/**
	 * Reads a short count, then for each effect a short type id and the effect's own data, in the
	 * same form as the rule files' conditions and actions.
	 */
	public static GoodsSorter[] readEffects(DataInputStream stream) throws Exception {
		// A negative count makes the array allocation below throw NegativeArraySizeException.
		int count = stream.readShort();
		GoodsSorter[] effects = new GoodsSorter[count];
		for (int i = 0; i < count; i++) {
			// The type id indexes EFFECT_CLASSES directly, so it must lie in 0..2.
			short type = stream.readShort();
			// Each effect class needs a public no-argument constructor for newInstance.
			effects[i] = (GoodsSorter) EFFECT_CLASSES[type].newInstance();
			// Each effect reads its own bytes, so effects must be read strictly in stream order.
			effects[i].read(stream);
		}
		return effects;
	}
}
