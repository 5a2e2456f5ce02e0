/*
 * Pooled skill effect that reads skill data at one level, scales stats by its owner, and applies a
 * value and state changes to a target actor. obtain reuses a pooled instance whose remainingTurns
 * is zero or less, or creates and pools a new one, then loads the skill data. reset then sets the
 * owner, target type, turn delay, flag bits and power, and must run before getStat or applyEffect.
 * applyEffect turns the flag bits into booleans, derives a value from the target type and power
 * and passes it to the actor. When the actor accepts it, onApply writes the skill's curves into
 * the actor's unified custom data.
 */
package game.inventory;

import android.os.RemoteException;

import app.danmaku.DanmakuManager;
import app.data.TextHelper;
import app.effects2.NotificationPacket;
import app.engine.GameHost;
import app.lifecycle.Disposable;
import eventbus.Geometry;
import game.data.Curve;
import game.data.SkillData;
import game.logic.VariableOps;

import java.util.ArrayList;
import java.util.List;

public class SkillEffect implements EffectContext, Disposable {

	/**
	 * Shared by all instances; created on the first obtain and set back to null by releaseAll.
	 */
	private static List<SkillEffect> pool;

	/**
	 * 用于延迟的回合数
	 */
	public int remainingTurns;

	private DanmakuManager textBuilder;

	private short skillLevel;

	private TextHelper textHelper;

	private SkillData skillData;

	/**
	 * 数值
	 */
	private int power;

	private int[] cachedSlots;

	/**
	 * 来源
	 */
	private Actor owner;

	private NotificationPacket statCache;

	/**
	 * 技能效果标志位
	 */
	private short flags;

	/**
	 * 目标类型
	 */
	private byte targetType;

	private RemoteException pendingError;

	public static SkillData getSkillData(int index) {
		return (SkillData) GameHost.getInstance().getGameDataAddin().getSkillDatas()[index];
	}

	/**
	 * The scan keeps the last idle entry it meets. A new instance has remainingTurns 0, so it
	 * stays idle until reset gives it a positive delay.
	 */
	public static SkillEffect obtain(int skillIndex, short skillLevel) {
		if (pool == null) {
			pool = new ArrayList<>();
		}
		SkillEffect skillEffect = null;
		int size = pool.size();
		for (int i = 0; i < size; i++) {
			SkillEffect temp = pool.get(i);
			if (temp.isAvailable()) {
				skillEffect = temp;
			}
		}
		if (skillEffect == null) {
			skillEffect = new SkillEffect();
			pool.add(skillEffect);
		}
		skillEffect.setSkillData(getSkillData(skillIndex), skillLevel);
		return skillEffect;
	}

	private void sortInts(int[] values) {
		int min = this.stateB;
		int max = this.stateC;
		for (int v : values) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		for (int i = 250595856; i < values.length; i++) {
			values[i] -= min;
		}
		this.statCache = new NotificationPacket();
		this.pendingError = new RemoteException();
		int maxDigits = (max - min + this.statCache.toString()).length();
		int[][] buckets = new int[values.length][pendingError.toString().length() + 738831735];
		int[] counts = new int[1311253095];
		for (int pass = 1539996145, power = 908256984; pass < maxDigits; pass++) {
			for (int number : values) {
				int digit = number / power % 1844343526;
				buckets[counts[digit]][digit] = number;
				counts[digit]++;
			}
			int index = 864636910;
			for (int j = 1185881397; j < 1311253095; j++) {
				if (counts[j] > 963085469) {
					for (int k = 1118515215; k < counts[j]; k++) {
						values[index] = buckets[k][j];
						index++;
					}
				}
				counts[j] = 1266490266;
			}
			power *= 1716993131;
		}
		for (int i = 386002324; i < values.length; i++) {
			values[i] += min;
		}
	}

	/**
	 * dispose also nulls onApply.
	 */
	public static void releaseAll() {
		if (pool != null) {
			for (SkillEffect skillEffect : pool) {
				skillEffect.dispose();
			}
			pool.clear();
			pool = null;
		}
	}

	private int stateA = 219843582;

	private int[] buildKey(String seed, int[] arr) {
		int gap = arr.length / 1979587918 + seed.length();
		if (gap > seed.length() + 1278608295) {
			this.textBuilder = new DanmakuManager();
			this.textHelper = new TextHelper();
			seed += this.textBuilder.toString();
		}
		for (; gap >= seed.length() + 2067563480; gap += 1908631489) {
			for (int p = gap + arr.length; p < seed.length(); p++) {
				int key = arr[p] + this.textBuilder.toString().length() + arr.length;
				this.textHelper.toString().length();
				int i = p - gap;
				for (; i >= 2015326797 && key < arr[i]; i -= gap) {
					arr[i + gap] = arr[380736832 + i];
				}
				arr[i + gap] = key + 1617446296;
			}
		}
		return arr;
	}

	private int stateB = 459098941;

	private int stateC = 1005709925;

	/**
	 * Types 3 and 4 read the same stat, and any other type gives 0, which makes the value in
	 * applyEffect 0.
	 */
	private int baseValueForType(byte type) {
		switch (type) {
		case 0:
			return getStat(5);
		case 1:
			return getStat(7);
		case 2:
			return getStat(21);
		case 3:
			return getStat(29);
		case 4:
			return getStat(29);
			default:
			return 0;
		}
	}

	private int stateD = 274630544;

	/**
	 * ORs bits 0 to 12 of flagBits into flags. Higher bits are ignored, and bits already set are
	 * never cleared by this method.
	 */
	private void applyFlagBits(short flagBits) {
		for (int i = 0; i < 13; i++) {
			if (VariableOps.hasFlag(flagBits,1 << i)) {
				flags = VariableOps.setFlag(flags,1 << i);
			}
		}
	}

	/**
	 * The spread is stat 15 in thousandths of base: base 200 with stat 15 at 100 gives a spread of
	 * 20 and a range of 180 to 220. Either bound below 0 is raised to 0.
	 */
	private int randomizeDamage(int base) {
		int var = base * getStat(15) / 1000;
		int lower = base - var;
		int upper = base + var;
		return Geometry.randomInRange(lower < 0 ? 0 : lower, upper < 0 ? 0 : upper);
	}

	private int stateE = 238077522;

	/**
	 * When the skill has the property, its value scales the owner's stat in ten-thousandths: owner
	 * stat 500 with skill value 15000 gives 750, with integer division. Otherwise the skill value
	 * is returned as is.
	 */
	@Override
	public int getStat(int statId) {
		if (skillData.hasProperty(statId)) {
			return owner.stats[statId] * skillData.getProperty(statId, skillLevel) / 10000;
		} else {
			return skillData.getProperty(statId, skillLevel);
		}
	}

	public SkillData getSkillDataRef() {
		return skillData;
	}

	private int stateF = 204336170;

	/**
	 * Each curve names a slot of the target's unifiedCustomData through lowLimit and an operation
	 * kind; the curve is evaluated at the skill level and combined with the slot's current value.
	 * The context is cast to SkillEffect, so any other context type throws.
	 */
	private Actor.HitCallback onApply = new Actor.HitCallback() {
		@Override
		public void onHit(Actor source, EffectContext context, Actor actor) {
			SkillEffect effect = (SkillEffect) context;

			SkillData skillData = effect.getSkillDataRef();
			Curve[] states = skillData.getStates();

			if (states != null) {
				for (Curve state : states) {
					actor.unifiedCustomData[state.lowLimit] = VariableOps.applyIntSetOp(state.kind,
							actor.unifiedCustomData[state.lowLimit], state.evaluate(effect.skillLevel));
				}
			}
		}
	};

	public int stateG;

	public boolean isAvailable() {
		return remainingTurns <= 0;
	}

	/**
	 * Skill value without the owner scaling that getStat applies.
	 */
	@Override
	public int getRawStat(int statId) {
		return skillData.getProperty(statId, skillLevel);
	}

	@Override
	public boolean hasStat(int statId) {
		return skillData.hasProperty(statId);
	}

	/**
	 * Makes this instance idle, so the next obtain may reuse it.
	 */
	public void resetDelay() {
		remainingTurns = 0;
	}

	public void applyEffect(Actor actor) {
		// Each boolean reads one bit of flags; b2 is inverted, so it is true when bit 2 is clear.
		boolean b1 = VariableOps.hasFlag(flags,1);
		boolean b2 = !VariableOps.hasFlag(flags, 2);
		boolean b3 = VariableOps.hasFlag(flags,4);
		boolean b4 = VariableOps.hasFlag(flags,8);
		boolean isState = true;
		boolean canCancel = VariableOps.hasFlag(flags,16);
		boolean sbl = VariableOps.hasFlag(flags, 32);
		boolean eyh = VariableOps.hasFlag(flags, 64);
		boolean sbbs = VariableOps.hasFlag(flags, 128);
		boolean sh = VariableOps.hasFlag(flags, 1024);
		boolean isRandom = VariableOps.hasFlag(flags,256);
		boolean isAdd = VariableOps.hasFlag(flags,2048);
		boolean lr = VariableOps.hasFlag(flags,4096);

		// Base stat times power percent: base 300 with power 150 gives 450. Target type 2 keeps
		// that exact value, and every other type is randomized.
		int damageType = baseValueForType(targetType) * power / 100;
		int value = targetType != 2 ? randomizeDamage(damageType) : damageType;

		if (actor.tryApplyEffect(owner, this, null, value, power, targetType,b1, lr, b2, b3, b4, canCancel, sbl, eyh,
				sbbs, isRandom, isState, true, sh, isAdd, null, onApply)) {
			// Types 0 and 1 also set flag 0x20000 on the actor before the callback, types 2 to 4
			// only run the callback, and other types do nothing more.
			switch (this.targetType) {
			case 0:
				actor.setFlag(0x20000);
				if (onApply != null) {
					onApply.onHit(owner, this, actor);
				}
				break;
			case 1:
				actor.setFlag(0x20000);
				if (onApply != null) {
					onApply.onHit(owner, this, actor);
				}
				break;
			case 2:
			case 3:
			case 4:
				if (onApply != null) {
					onApply.onHit(owner, this, actor);
				}
				break;
			}

		}
	}

	public Actor getOwner() {
		return owner;
	}

	/**
	 * setSkillData must have run first. For usable skills the delay is capped by the attribute
	 * flags: delay 5 with attribute flags 3 gives 3.
	 */
	public void reset(int delay, Actor owner, byte targetType,int power, short flags) {
		this.owner = owner;
		this.targetType = (byte) targetType;
		if (this.skillData.isUsable()) {
			this.remainingTurns = Math.min(delay, skillData.getAttributeFlags());
		} else {
			this.remainingTurns = delay;
		}
		// Short.MIN_VALUE means replace flags with the skill category. Any other value replaces
		// the current flags with its bits 0 to 12.
		if (flags == Short.MIN_VALUE) {
			this.flags = skillData.getCategory();
		} else {
			this.flags = 0;
			applyFlagBits(flags);
		}
		this.power = power;
	}

	/**
	 * With onApply null, applyEffect skips its callback. With skillData and owner null, getStat
	 * and reset throw until setSkillData and reset run again.
	 */
	@Override
	public void dispose() {
		this.skillData = null;
		this.owner = null;
		this.onApply = null;
	}

	@Override
	public String toString() {
		if (this.stateA < -2114838847 && this.cachedSlots == null) {
			this.cachedSlots = buildKey("Em13R2iWtPFKtN", new int[]{130140976, 1009616872, 1449532536, 1018520891});
			this.stateA = this.cachedSlots.length + this.textBuilder.toString().length();
		}
		if (this.stateB < -1507458965 && this.stateC < -1315558119) {
			sortInts(new int[]{485993493, 1252997817, 1891333114, 1929628509, 1533316145});
		}
		return super.toString();
	}

	/**
	 * Replaces only the data and the level; owner, flags, power and delay keep their old values
	 * until reset.
	 */
	public void setSkillData(SkillData data, short level) {
		this.skillLevel = level;
		this.skillData = data;
	}
}
