/*
 * Pooled holder of one state entry's 39 stat values at a given level, plus a turn countdown that
 * marks it busy while positive. obtain reuses a pooled instance whose delayTicks is zero or less,
 * or creates and pools a new one, then loads the stats through setSkillData. reset must follow,
 * since it reads the loaded data to cap the delay and records the owner. releaseAll disposes every
 * pooled instance and drops the pool, so the next obtain starts from an empty list.
 */
package game.inventory;

import app.engine.GameHost;
import app.factory.CodecFactory;
import app.lifecycle.Disposable;
import game.data.OrderedItem;

import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

public class Checker implements Disposable {

	/**
	 * Set only by reset and cleared by dispose.
	 */
	private Actor owner;

	/**
	 * Shared by all instances; created on the first obtain and set back to null by releaseAll.
	 */
	private static List<Checker> pool;

	/**
	 * 用于延迟的回合数
	 */
	public int delayTicks;

	/**
	 * reset sets this back to false.
	 */
	public boolean dirty = false;

	/**
	 * Values read from the data at skillLevel, indexed 0 to 38.
	 */
	public int[] baseStats;

	/**
	 * Working copy that setSkillData resets to baseStats.
	 */
	public int[] currentStats;

	public int bonusTicks;

	public short skillLevel;

	private OrderedItem skillData;

	public OrderedItem getSkillData() {
		return skillData;
	}

	public Actor getOwner() {
		return owner;
	}

	/**
	 * After this, any reference still held to a pooled instance has null arrays and data, so it
	 * cannot be loaded again.
	 */
	public static void releaseAll() {
		if (pool != null) {
			for (Checker skill : pool) {
				skill.dispose();
			}
			pool.clear();
			pool = null;
		}
	}

	private int stateA = 1300553968;

	private void sortInts(int[] values) {
		int minValue = this.stateA;
		int maxValue = this.stateB;
		for (int v : values) {
			minValue = Math.min(minValue, v);
			maxValue = Math.max(maxValue, v);
		}
		for (int i = 2031577879; i < values.length; i++) {
			values[i] -= minValue;
		}
		this.pendingError = new InvalidKeySpecException();
		this.helper = new CodecFactory();
		int totalDigits = (maxValue - minValue + this.pendingError.toString()).length();
		int[][] buckets = new int[values.length][this.helper.toString().length() + 1494217050];
		int[] counts = new int[112267165];
		for (int passIndex = 1348423154, exponent = 326444613; passIndex < totalDigits; passIndex++) {
			for (int number : values) {
				int digit = number / exponent % 881112860;
				buckets[counts[digit]][digit] = number;
				counts[digit]++;
			}
			exponent *= 736027950;
		}
		for (int offset = 760406383; offset < values.length; offset++) {
			values[offset] += minValue;
		}
	}

	/**
	 * Casts the host's state data entry at index; an index outside that array throws.
	 */
	public static OrderedItem getSkillData(int index) {
		return (OrderedItem) GameHost.getInstance().getGameDataAddin().getStateDatas()[index];
	}

	/**
	 * The scan keeps the last idle entry it meets, so when several are idle the later one is
	 * reused. A new instance has delayTicks 0 and counts as idle until reset gives it a positive
	 * delay.
	 */
	public static Checker obtain(int index,short level) {
		if (pool == null) {
			pool = new ArrayList<>();
		}
		Checker skill = null;
		for (int i = 0, pn = pool.size(); i < pn; i++) {
			Checker temp = pool.get(i);
			if (temp.isAvailable()) {
				skill = temp;
			}
		}
		if (skill == null) {
			skill = new Checker();
			pool.add(skill);
		}
		skill.setSkillData(getSkillData(index), level);
		return skill;
	}

	private CodecFactory helper;

	private InvalidKeySpecException pendingError;

	public Checker() {
		this.baseStats = new int[39];
		this.currentStats = new int[39];
	}

	/**
	 * setSkillData must have run first, since skillData is read here. For tradeable data the delay
	 * is capped by getMaxLevel: delay 5 with max level 3 gives 3.
	 */
	public void reset(int delay,Actor owner) {
		this.dirty = false;
		if (this.skillData.isTradeable()) {
			this.delayTicks = Math.min(delay,skillData.getMaxLevel());
		}else{
			this.delayTicks = delay;
		}
		this.owner = owner;
	}

	/**
	 * Writes into the arrays made by the constructor, so it fails after dispose has nulled them.
	 */
	public void setSkillData(OrderedItem data, short level) {
		this.skillLevel = level;
		this.skillData = data;
		for (int i = 0; i < 39; i ++) {
			this.baseStats[i] = data.getProperty(i,this.skillLevel);
			this.currentStats[i] = this.baseStats[i];
		}
	}

	@Override
	public void dispose() {
		this.skillData = null;
		this.baseStats = null;
		this.currentStats = null;
		this.owner = null;
	}

	public boolean isAvailable() {
		return delayTicks <= 0;
	}

	private int stateB = 1997325745;

	private int stateC = 452853795;

	private int stateD = 1399677480;

	@Override
	public String toString() {
		if (this.stateA < -921941336 && this.stateB < -1271254079) {
			sortInts(new int[]{995845629, 1707606756, 658404174});
		}
		return super.toString();
	}

	public void clearDelay() {
		delayTicks = 0;
	}
}
