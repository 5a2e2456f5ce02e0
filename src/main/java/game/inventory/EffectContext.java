/*
 * Read access to stat values by property index, for an object that is also disposable.
 */
package game.inventory;

import app.lifecycle.Disposable;

public interface EffectContext extends Disposable {
	int getStat(int propIndex);

	int getRawStat(int propIndex);

	boolean hasStat(int propIndex);
}
