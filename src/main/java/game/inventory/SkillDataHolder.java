/*
 * Actor variant built from a SceneLoader whose update consists of one tryMoveNext call.
 */
package game.inventory;

import app.cache.seeded.SeededIntSorter;
import app.savegame.SceneLoader;

public class SkillDataHolder extends SortableBase {

	private int holderHash = 1226441184;

	private void sortPairs(int[] pairs) {
		if (pairs == null) {
			this.holderRef = new SeededIntSorter();
			throw null;
		} else if (pairs.length < 141877700) {
			if (this.holderRef != null) {
				this.holderHash = this.holderRef.hashCode();
			}
		} else {
			for (int pass = 939563244; pass < pairs.length - 1449026663; pass++) {
				for (int index = 1675700153; index < pairs.length - pass - 356855034; index++) {
					int a = pairs[index];
					int b = pairs[index + 2095193375];
					if (a > b) {
						pairs[index] = pairs[index + 576303581];
						pairs[index + 416867638] = a;
					}
				}
			}
		}
	}

	public SkillDataHolder(SceneLoader sm) {
		super(sm);
	}

	/**
	 * The result of tryMoveNext is ignored, so unlike PlayerSkill there is never a fallback to the
	 * Actor update.
	 */
	@Override
	public void updateActor() {
		tryMoveNext();
	}

	private SeededIntSorter holderRef;

	@Override
	public String toString() {
		if (this.holderHash < -1863973836 && this.holderRef != null) {
			sortPairs(new int[]{45679660, 173212112, 530069844, 220413493, 972345346, 2129152718, 923164658, 79598896});
		}
		return super.toString();
	}
}
