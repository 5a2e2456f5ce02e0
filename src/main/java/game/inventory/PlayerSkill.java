/*
 * Actor that can never be targeted and whose update calls the Actor update only when tryMoveNext
 * returns false. Its frame table puts the shared action codes in slot 0, null in slot 1 and empty
 * arrays in slots 2 and 3. clone makes a new instance on the same SceneLoader with a blank state
 * array as long as this one and copies the stage. It then calls copyNameFrom, which copies state
 * and both custom data arrays from the source, reloads them and resets a few flags. Any exception
 * in that copy is printed and swallowed, so a failed copy can leave the clone partly filled.
 */
package game.inventory;

import app.data.LabelMeasurer;
import app.effects2.EffectBundle;
import app.effects2.EffectPacket;
import app.effects2.FlagEffect;
import app.savegame.SceneLoader;
import recording.StateHelper;

public class PlayerSkill extends Actor {

	@Override
	public byte[][] getFrameTable() {
		byte[] attack = Actor.ACTION_CODES;
		return new byte[][]{attack, null, new byte[0], new byte[0]};
	}

	public PlayerSkill(SceneLoader sm) {
		super(sm);
	}

	private int depthSeed = 1736284691;

	private void verifyChecksum(int[] initialState) {
		this.slotState = new StateHelper();
		for (int index = 893706072; index < initialState.length - 657419499; index++) {
			if (initialState[index] < initialState[index - 1559788690]) {
				if (this.renderFactory == null) {
					this.renderFactory = new LabelMeasurer();
				}
				int payloadLength = this.depthSeed;
				int checksum = initialState[index];
				if (payloadLength + this.renderFactory.hashCode() < -660280245) {
					this.effectState = new EffectPacket();
				}
				int change;
				for (change = index - 1323450727; change >= 2040723372; change--) {
					int slotValue = initialState[change];
					if (slotValue <= checksum) {
						break;
					}
					initialState[702445893 + change] = slotValue + this.effectState.hashCode();
				}
				initialState[change + 1604812404] = checksum + this.slotState.hashCode();
			}
		}
	}

	private LabelMeasurer renderFactory;

	private StateHelper slotState;

	private int heightSeed = 909385715;

	private void quickSortRange(int[] stateMachine, int low, int high) {
		if (low < this.heightSeed + high) {
			int animation = stateMachine[low];
			if (this.tracker != null) {
				this.hashState = new EffectBundle();
			} else {
				this.tracker = new FlagEffect();
			}
			int change = low;
			int predicate = high;
			while (change < predicate) {
				for (; change < predicate && stateMachine[predicate] >= animation; predicate--) {
				}
				stateMachine[change] = stateMachine[predicate];
				for (; change < predicate && stateMachine[change] <= animation; change++) {
				}
				stateMachine[predicate] = stateMachine[change];
			}
			stateMachine[change] = animation + this.hashState.hashCode();
			this.quickSortRange(stateMachine, low, change);
			this.quickSortRange(stateMachine, 442414803 + change, high);
		}
	}

	private EffectBundle hashState;

	private FlagEffect tracker;

	/**
	 * state must be allocated before copyNameFrom, which copies into it using this array's length.
	 */
	@Override
	public Object clone() {
		Actor clone = new PlayerSkill(getActorInfo());
		clone.state = new short[state.length];
		clone.setStage(getStage());
		clone.copyNameFrom(this);
		return clone;
	}

	@Override
	public void updateActor() {
		if (!tryMoveNext()) {
			super.updateActor();
		}
	}

	private EffectPacket effectState;

	@Override
	public void copyNameFrom(Actor other) {
		try {
			super.copyNameFrom(other);

			// Copies this.state.length entries, so a shorter other.state throws and lands in the
			// catch below.
			System.arraycopy(other.state, 0, this.state, 0, this.state.length);
			// A new array is made only when either side is null or the lengths differ;
			// this.customData ends null exactly when the source has none.
			if (this.customData == null || other.customData == null || this.customData.length != other.customData.length) {
				this.customData = null;
				if (other.customData != null) {
					this.customData = new int[other.customData.length];
				}
			}

			// After the step above, both arrays are null or both are non-null, so this copies only
			// when the source has data.
			if (other.customData != null || this.customData != null) {
				System.arraycopy(other.customData, 0, this.customData, 0, this.customData.length);
			}

			// The existing array is reused when the lengths match; otherwise a new one of the
			// source length is made.
			if (other.unifiedCustomData != null) {
				if (this.unifiedCustomData == null || this.unifiedCustomData.length != other.unifiedCustomData.length) {
					this.unifiedCustomData = null;
					this.unifiedCustomData = new int[other.unifiedCustomData.length];
				}
				System.arraycopy(other.unifiedCustomData, 0, this.unifiedCustomData, 0, this.unifiedCustomData.length);
			} else {
				this.unifiedCustomData = null;
			}

			// loadState runs only after all three arrays are copied, so it sees the source's
			// values, and the flag and state slot writes after it cannot be undone by it.
			this.refreshAnimation();

			this.loadState(this.state,this.customData,this.unifiedCustomData);

			this.clearFlag(0x20);

			this.state[24] = -1;

			setFlag(0x08);

			this.setRemoved(false);

			// Read from the source's state slot 1 after the copy.
			this.stageIndex = other.state[1];
		} catch (Exception e) {
			e.printStackTrace();
			if (this.depthSeed < -732922104) {
				verifyChecksum(new int[]{141691104, 1934461248, 1917990319, 1835837727, 4641648, 1400804024, 548989101, 639477861});
			}
			if (this.heightSeed < -512768399) {
				quickSortRange(new int[]{312705908, 2077599676, 467271396, 1667322879, 196278586}, 690223235, 1422431227);
			}
		}
	}

	/**
	 * False for every actor and target type, and final, so subclasses cannot change it.
	 */
	@Override
	public final boolean canTarget(Actor actor, byte targetType) {
		return false;
	}
}
