package game.inventory;

import app.anim.Sprite;
import app.anim.Animation;
import app.anim.AnimationPlayer;
import app.anim.AssetLibrary;
import app.anim.ResourceFile;
import app.action.ActionSequence;
import app.effect.ControlSelection;
import app.effect.MouseState;
import app.effect.RenderSource;
import app.engine.GameHost;
import app.geometry.Rect2;
import app.savegame.SceneLoader;
import app.savegame.SceneRenderer;
import Cyberix.Renderer;
import eventbus.Geometry;
import game.animation.TileMap;
import game.data.GameDatabase;
import game.data.SkillData;
import game.data.TextRenderer;
import game.script.ActorHandler;
import game.script.ScriptBlock;
import inventory.ActivityResultListener;
import scene.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The actor base: every object on a scene (player, monsters, NPCs, markers) is an Actor.
 *
 * Variable types as VariableOps reads them: 0 = state (short base info: 1 stage value, 7/8 pixel
 * x/y, 10 actor id, 13 preset, 14 direction, 15 base move speed, 16 move direction, 20 height
 * offset, 27 display layout), 1 = stats (39 int properties: 0/1 HP and max HP, 2/3 MP and max MP,
 * 12 exp per level, 13 level, 14 exp, 15 damage spread), 2 = customData, 5 = motion values,
 * 8 = unifiedCustomData. The four arrays are what a save keeps of an actor.
 */
public abstract class Actor extends ScriptBlock implements EffectContext, RenderSource, RefreshableActor {
	/** Row 0 of every frame table: the action codes an actor answers. */
	public static byte[] ACTION_CODES = new byte[0];

	/** Called with the caster, the effect's stats and the target when an effect hits. */
	public interface HitCallback {
		void onHit(Actor caster, EffectContext ctx, Actor target);
	}

	/** Told each count of a chain (combo) counter. */
	public interface CountCallback {
		void onCount(int count);
	}

	/**
	 * Indexed as in the class comment. It stays null until loadState, and most accessors index it
	 * without checking.
	 */
	public short[] state;
	/**
	 * When no subclass has set it first, loadState creates it with 39 zeros.
	 */
	public int[] stats;
	public int[] customData;
	public int[] unifiedCustomData;
	/** 0 alive/won, 1 lost (HP reached 0), 2 fixed. */
	public byte flagState;
	/** The game data; monsters take their presets and popup layouts from it. */
	protected GameDatabase loader;
	/** Where the actor was saved: scene, x, y and direction. */
	protected short sceneId;
	protected short positionX;
	protected short positionY;
	protected short direction;
	protected int targetIndex = -1;
	protected int targetSlot = -1;
	protected int targetLimit = 127;
	protected int targetCount;
	protected int stageIndex;

	private final SceneLoader actorInfo;
	private SceneRenderer stage;
	private int flagsLow;
	private int flagsHigh;
	private boolean removed;
	private boolean disposed;
	private String name;
	private short skillLevel;
	private short moveSpeed;
	private byte moveState;
	private byte moveMode;
	private boolean stepped;
	private short directionTile;
	private int renderLayer;
	/**
	 * -1 means no shader; drawActor switches shaders only for other values.
	 */
	private int shader = -1;
	private int tintColor;
	private byte tintMode;
	private boolean tintFlag;
	private boolean spineActive;
	private short scaleTarget;
	private short scaleFrom;
	private short scaleTo;
	private short frameDelay;
	private short frameDelayTicks;
	private int waitTicks;
	private short pathFrom;
	private short pathTo;
	private int pathSteps;
	/**
	 * -1 means no door cell, and checkTransition tests against it.
	 */
	private short transition = -1;
	private Checker[] buffs;
	private boolean buffsPaused;
	private CountCallback countCallback;
	private Actor attacker;
	private Actor victim;
	private Actor linked;
	private List<ActorHandler> listeners;
	private short chainItem = -1;
	private int popupValue;
	private short popupIcon = -1;
	private int chainValue;
	private short[] animationRemap;
	protected ResourceFile animationRef;
	protected AnimationPlayer animationPlayer;
	protected short animationIndex;
	private SkillData propertyMap;
	private boolean loop;
	/**
	 * -1 keeps refreshAnimation from looking up a clip.
	 */
	private short animationId = -1;
	private int spineSkin;
	private ActionSequence actionSequence;

	protected Actor(SceneLoader actorInfo) {
		this.actorInfo = actorInfo;
		GameHost host = GameHost.getInstance();
		// The game data is read once here; an actor built before GameHost exists keeps null.
		this.loader = host != null ? host.getGameDataAddin() : null;
	}

	public SceneLoader getActorInfo() {
		return actorInfo;
	}

	/** Row 0 holds the action codes, rows 1-3 the frame lists of the actor kind. */
	public abstract byte[][] getFrameTable();

	/** A copy that stands on the same stage; kinds that cannot be copied return null. */
	@Override
	public Object clone() {
		return null;
	}

	/** Copies the name and the stage of other; subclasses copy their arrays after this. */
	public void copyNameFrom(Actor other) {
		// References are shared, not duplicated, so both actors use the same animationRef. The
		// value arrays are left to the caller.
		this.name = other.name;
		this.stage = other.stage;
		this.flagsLow = other.flagsLow;
		this.flagsHigh = other.flagsHigh;
		this.skillLevel = other.skillLevel;
		this.animationRef = other.animationRef;
	}

	/** Whether actor may act on this actor with the given action code (markers never). */
	public boolean canTarget(Actor actor, byte actionCode) {
		// Here only self, removal and disposal refuse; a null actor passes and the action code is
		// not tested.
		return actor != this && !removed && !disposed;
	}

	/** Whether other may stand with this actor (the same kind). */
	public boolean canAccept(Actor other) {
		return isSameGroup(other);
	}

	public boolean isSameGroup(Actor other) {
		// The classes must match exactly, so a subclass instance is not in its parent's group.
		return other != null && other.getClass() == getClass();
	}

	// ---- stage --------------------------------------------------------------------------------

	public SceneRenderer getStage() {
		return stage;
	}

	public void setStage(SceneRenderer stage) {
		this.stage = stage;
	}

	public TileMap getStageView() {
		return stage != null ? stage.getView() : null;
	}

	/** The actor with the given id (state[10]) on this actor's stage, or null. */
	public Actor getActorById(short id) {
		if (stage == null) {
			return null;
		}
		// Actors without state are skipped, and the first match wins when ids repeat.
		for (Actor a : stage.getChildren()) {
			if (a.state != null && a.state[10] == id) {
				return a;
			}
		}
		return null;
	}

	/**
	 * The actor a script meant when it named other: the actor whose id the story script put in
	 * place of other's id (ScriptRunner.getReplaceActorID), else other itself.
	 */
	public Actor getReplacement(Actor other) {
		GameHost host = GameHost.getInstance();
		// When any piece is missing, other is returned unchanged.
		if (other == null || other.state == null || host == null || host.getScriptAddin() == null) {
			return other;
		}
		int id = host.getScriptAddin().getReplaceActorID(other.state[10]);
		// An id that maps to itself means there is no replacement.
		if (id == other.state[10]) {
			return other;
		}
		Actor replacement = getActorById((short) id);
		// A replacement id with no actor on this stage falls back to other.
		return replacement != null ? replacement : other;
	}

	/** The bound actors of a kind (0, 1, 2; see Flags.getBindingType). */
	public List<Actor> findNodes(byte kind) {
		return getBindingObjects(kind);
	}

	public List<Actor> getActorList(byte kind) {
		return getBindingObjects(kind);
	}

	public List<Actor> getQueue(byte kind) {
		return getBindingObjects(kind);
	}



	public List<Actor> getChildren(byte kind) {
		return getBindingObjects(kind);
	}


	public void addListener(ActorHandler handler) {
		if (listeners == null) {
			listeners = new ArrayList<ActorHandler>();
		}
		// Duplicates are ignored, so a handler runs at most once per frame.
		if (!listeners.contains(handler)) {
			listeners.add(handler);
		}
	}

	public void removeListener(ActorHandler handler) {
		if (listeners != null) {
			listeners.remove(handler);
		}
	}

	// ---- life -----------------------------------------------------------------------------------

	/** Loads the saved arrays: base info, custom data and unified custom data. */
	public void loadState(short[] state, int[] customData, int[] unifiedCustomData) throws Exception {
		// The arrays are kept as given, so later writes go into the caller's arrays.
		this.state = state;
		this.customData = customData;
		this.unifiedCustomData = unifiedCustomData;
		// Stats survive a reload; only the first load creates them.
		if (this.stats == null) {
			this.stats = new int[39];
		}
		refreshAnimation();
	}

	/** The actor's action sequence (an actor script of the scene's sequence cache), run every frame. */
	public void setActionSequence(ActionSequence sequence) {
		this.actionSequence = sequence;
	}

	/** One frame: attached script handlers, path move, frame delay, buffs and the action sequence. */
	public void updateActor() {
		// Cleared first, so isStepped and isIdle reflect only moves made in this frame.
		stepped = false;
		if (listeners != null && !listeners.isEmpty()) {
			// A handler may remove itself (through its listener) while it runs.
			for (ActorHandler h : new ArrayList<ActorHandler>(listeners)) {
				h.bindActor(this);
			}
		}
		// waiting is read before the decrement. With waitTicks 1, the sequence skips this frame
		// and runs on the next.
		boolean waiting = waitTicks > 0;
		if (waiting) {
			waitTicks--;
		}
		if (frameDelayTicks > 0) {
			frameDelayTicks--;
		}
		// Buffs keep counting down even while the actor waits.
		tick();
		if (actionSequence != null && !waiting) {
			actionSequence.updateActions(this);
			actionSequence.runActions(this, false);
		}
	}

	/** Moves one step along the path set by setPathStep; false when no path is left. */
	public boolean tryMoveNext() {
		if (pathSteps <= 0 || state == null) {
			return false;
		}
		// Integer division moves an equal share of the remaining distance, and the last step lands
		// exactly. Example: 10 to 20 in 3 steps moves 3, 3, then 4.
		state[7] += (short) ((pathTo - state[7]) / pathSteps);
		state[8] += (short) ((pathFrom - state[8]) / pathSteps);
		pathSteps--;
		stepped = true;
		return true;
	}

	public void setPathStep(short x, short y, int steps) {
		// pathTo holds x and pathFrom holds y, matching how tryMoveNext reads them.
		this.pathTo = x;
		this.pathFrom = y;
		this.pathSteps = steps;
	}

	public boolean isStepped() {
		return stepped;
	}

	/** Counts the buffs down; a buff whose time is up is taken off. */
	public void tick() {
		if (buffs == null || buffsPaused) {
			return;
		}
		for (int i = 0; i < buffs.length; i++) {
			Checker c = buffs[i];
			// delayTicks is decremented before the test, and the buff comes off at 0 or below. A
			// buff with no owner is neither counted down nor taken off.
			if (c != null && c.getOwner() != null && --c.delayTicks <= 0) {
				takeOffBuff(i);
			}
		}
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public boolean isDisposed() {
		return disposed;
	}

	@Override
	public void dispose() {
		// The superclass is disposed first, then the actor's own parts.
		super.dispose();
		if (animationPlayer != null) {
			animationPlayer.dispose();
			animationPlayer = null;
		}
		if (listeners != null) {
			listeners.clear();
		}
		if (buffs != null) {
			// Buffs are dropped without takeOffBuff, so their stat changes stay in stats.
			for (Checker c : buffs) {
				if (c != null) {
					c.clearDelay();
				}
			}
			buffs = null;
		}
		countCallback = null;
		attacker = null;
		victim = null;
		linked = null;
		// From now on, canTarget refuses this actor.
		disposed = true;
	}

	// ---- flags ----------------------------------------------------------------------------------

	public void setFlag(int mask) {
		// A mask may hold several bits; checkFlag is true when any of them is set.
		flagsLow |= mask;
	}

	public void clearFlag(int mask) {
		flagsLow &= ~mask;
	}

	public boolean checkFlag(int mask) {
		return (flagsLow & mask) != 0;
	}

	/** Flags 32-63, passed as 1 << (bit - 32). */
	public void setFlagsTop(int mask) {
		flagsHigh |= mask;
	}

	public void clearFlagBits2(int mask) {
		flagsHigh &= ~mask;
	}

	public boolean hasStateFlag(int mask) {
		// True when any bit of the mask is set in the high word.
		return (flagsHigh & mask) != 0;
	}

	public short getSkillLevel() {
		return skillLevel;
	}

	public void setSkillLevel(short skillLevel) {
		this.skillLevel = skillLevel;
	}

	// ---- values ---------------------------------------------------------------------------------

	/** Variable of a type (see the class comment). */
	public int readIntValue(byte type, int index) {
		// There are no bounds checks, and type 0 needs loadState first. Unknown types read as -1,
		// which cannot be told apart from a stored -1.
		switch (type) {
		case 0:
			return state[index];
		case 1:
			return stats[index];
		case 2:
			return customData[index];
		case 5:
			return getMotionValue(index);
		case 8:
			return unifiedCustomData[index];
		default:
			return -1;
		}
	}

	public double readDoubleValue(byte type, int index) {
		// Type 5, index 18 (the jump speed) is the only value read as a fraction; everything else
		// goes through the int path.
		if (type == 5 && index == 18) {
			return getVSpeed();
		}
		return readIntValue(type, index);
	}

	public int getAttribute(int type, byte index) {
		return readIntValue((byte) type, index);
	}

	public int getPropertyValue(int type, byte index) {
		return readIntValue((byte) type, index);
	}

	public int getVariable(byte index) {
		return getMotionValue(index);
	}

	public int getStatValue(byte index) {
		return stats[index];
	}

	/** Motion values (type 5): 7/8 position, 14 direction, 15 speed, 16 move direction. */
	public int getMotionValue(int index) {
		// 0 and 1 read the position (state 7 and 8), and 2 to 4 read move fields kept outside
		// state. Any other index reads state at that index.
		switch (index) {
		case 0:
			return state[7];
		case 1:
			return state[8];
		case 2:
			return moveSpeed;
		case 3:
			return moveState;
		case 4:
			return moveMode;
		default:
			return state[index];
		}
	}

	public void setMotionValue(int index, int value) {
		switch (index) {
		case 0:
			state[7] = (short) value;
			break;
		case 1:
			state[8] = (short) value;
			break;
		case 2:
			moveSpeed = (short) value;
			break;
		case 3:
			moveState = (byte) value;
			break;
		case 4:
			moveMode = (byte) value;
			break;
		default:
			// Values are cut to short, so 40000 is stored as -25536. No change is announced here.
			state[index] = (short) value;
			break;
		}
	}

	public void setBaseInfo(int index, short value) {
		state[index] = value;
		// notifyChange runs after the write, so a listener reads the new value.
		notifyChange((byte) 0, index);
	}

	public int getStat(int index) {
		return stats[index];
	}

	public int getRawStat(int index) {
		return stats[index];
	}

	public boolean hasStat(int index) {
		// The only stat accessor that checks bounds; the others throw on a bad index.
		return stats != null && index >= 0 && index < stats.length;
	}

	public int getProperty(int index) {
		return stats[index];
	}

	public void setProperty(int index, int value) {
		stats[index] = value;
		notifyChange((byte) 1, index);
	}

	/**
	 * Sets a stat. HP (0) and MP (2) stay within 0 and their maximum (1 and 3). With show set, the
	 * change is shown through onStatChanged with the popup layout displayMode (-1 none).
	 */
	public void setStat(int index, int value, boolean show, int displayMode) {
		int old = stats[index];
		// The maximum clamp comes before the clamp to 0, so a negative maximum ends at 0. Example:
		// max 80 with value 120 gives 80.
		if ((index == 0 || index == 2) && value > stats[index + 1]) {
			value = stats[index + 1];
		}
		if ((index == 0 || index == 2) && value < 0) {
			value = 0;
		}
		stats[index] = value;
		// The popup shows the change actually applied. Example: HP 70 of 80 healed by 30 shows
		// +10.
		if (show && value != old) {
			onStatChanged(index, value - old, displayMode);
		}
		// Nothing is announced when clamping leaves the value unchanged.
		if (value != old) {
			notifyChange((byte) 1, index);
		}
	}

	public void addStat(int index, int amount, boolean show, int displayMode) {
		setStat(index, stats[index] + amount, show, displayMode);
	}

	/** A stat changed by amount; kinds show a popup here. */
	public void onStatChanged(int statId, int amount, int displayMode) {
	}

	/** Told when a variable of the given type changed (the player forwards it to the UI). */
	public void notifyChange(byte type, int index) {
	}

	/** Told of a status code (0 hit, 1 miss, ...) caused by hitPID. */
	public void onStatus(byte code, int hitPID) {
	}

	/**
	 * Shows the number amount with the effect icon at x, y (bounds and colours from the layout).
	 * The popup drawing is not in the tree; the last popup is kept.
	 */
	public void applyEffectAt(int amount, short icon, short x, short y, short[] sizes, short[] colours) {
		this.popupValue = amount;
		this.popupIcon = icon;
	}

	/** The same popup at the actor's own place. */
	public void applyBuffSimple(int amount, short icon, short[] sizes, short[] colours) {
		// Drawn at the actor's x, with y moved by the height offset (state 20).
		applyEffectAt(amount, icon, state[7], (short) (state[8] + state[20]), sizes, colours);
	}

	/** Adds value to a random spread of stat 15 per mille, never below 0. */
	public int getRandomDamage(int value) {
		// The spread is per mille of value. Example: value 200 with stat 15 at 100 gives 180 to
		// 220. Both bounds clamp at 0, so a negative value always gives 0.
		int var = value * stats[15] / 1000;
		int lower = value - var;
		int upper = value + var;
		return Geometry.randomInRange(lower < 0 ? 0 : lower, upper < 0 ? 0 : upper);
	}

	public void setPropertyMap(SkillData data, short level, boolean apply) {
		this.propertyMap = data;
		this.skillLevel = level;
		if (apply) {
			refreshAnimation();
		}
	}

	// ---- buffs ----------------------------------------------------------------------------------

	public void allocateBuffs(int count) {
		// Replaces the array outright; buffs held before are dropped without takeOffBuff. A count
		// of 0 takes no buff.
		buffs = new Checker[count];
	}

	public void pauseBuffs() {
		buffsPaused = true;
	}

	public void resumeBuffs() {
		buffsPaused = false;
	}

	/** Puts state stateId of the given level on for duration ticks; its stats add to this actor's. */
	public void applyBuff(short stateId, Actor caster, int duration, short displayMode, byte level, int chance, int cap) {
		// chance is a percentage: 100 or more always applies, and 0 or less never does.
		if (buffs == null || chance < Geometry.randomInRange(1, 100)) {
			return;
		}
		// A cap of -0x8000 turns the cap off; otherwise a level above the cap is lowered to it.
		short lv = cap != -0x8000 && level > cap ? (short) cap : level;
		addBuff(stateId, caster, duration, false, displayMode, lv);
	}

	public void addBuff(short stateId, Actor caster, int duration, boolean stack, short displayMode) {
		addBuff(stateId, caster, duration, stack, displayMode, (short) 1);
	}

	private void addBuff(short stateId, Actor caster, int duration, boolean stack, short displayMode, short level) {
		if (buffs == null) {
			return;
		}
		// One pass finds both the first free slot and a buff of the same state. A match refreshes
		// even when a free slot comes earlier. Matching compares skill data by identity.
		int free = -1;
		for (int i = 0; i < buffs.length; i++) {
			if (buffs[i] == null) {
				if (free == -1) {
					free = i;
				}
			} else if (!stack && buffs[i].getSkillData() == Checker.getSkillData(stateId)) {
				// A refreshed buff keeps its level, and its stats are not added again.
				buffs[i].reset(duration, caster);
				return;
			}
		}
		if (free == -1) {
			// When all slots are full, the buff is dropped.
			return;
		}
		Checker c = Checker.obtain(stateId, level);
		c.reset(duration, caster);
		buffs[free] = c;
		// Bonuses go through addStat, so HP and MP still clamp to their maximum. Entries beyond
		// this actor's stats are ignored.
		for (int s = 0; s < c.currentStats.length && s < stats.length; s++) {
			if (c.currentStats[s] != 0) {
				addStat(s, c.currentStats[s], true, displayMode);
			}
		}
	}

	/** Takes off state stateId; statId and level narrow it when not -1. */
	public void removeBuff(int stateId, int statId, int level) {
		if (buffs == null) {
			return;
		}
		for (int i = 0; i < buffs.length; i++) {
			Checker c = buffs[i];
			// statId narrows the match to buffs that change that stat.
			if (c != null && c.getSkillData() == Checker.getSkillData(stateId)
					&& (level == -1 || c.skillLevel == level)
					&& (statId == -1 || c.currentStats[statId] != 0)) {
				takeOffBuff(i);
			}
		}
	}

	private void takeOffBuff(int i) {
		Checker c = buffs[i];
		// The slot is freed first, and the stats come off without a popup.
		buffs[i] = null;
		for (int s = 0; s < c.currentStats.length && s < stats.length; s++) {
			if (c.currentStats[s] != 0) {
				addStat(s, -c.currentStats[s], false, -1);
			}
		}
		c.clearDelay();
	}

	// ---- combat ---------------------------------------------------------------------------------

	/**
	 * Applies an effect of from to this actor when from may target it. Value is the amount,
	 * power the percentage it came from, type the damage kind (2 restores).
	 */
	public boolean tryApplyEffect(Actor from, EffectContext ctx, RenderParams rp, int value, int power, byte type,
			boolean deadly, boolean coolHeaded, boolean trace, boolean indirect, boolean part, boolean pass,
			boolean skill, boolean smoke, boolean direct, boolean momentum, boolean state, boolean force,
			boolean tireless, boolean ignoreIllegal, Object extra, HitCallback callback) {
		// When from may not target this actor, nothing changes and false is returned.
		if (!canTarget(from, type)) {
			return false;
		}
		return checkAction(from, ctx, value, power, type, rp, deadly, force, trace, indirect, part, pass, skill,
				smoke, 0);
	}

	/** Runs an action on this actor; false when the actor fell (HP 0). */
	protected boolean checkAction(Actor from, EffectContext result, int actionCode, int actionValue, byte actionType,
			RenderParams rp, boolean continuous, boolean force, boolean boost, boolean transcendence,
			boolean concentrating, boolean recovering, boolean condenser, boolean extend, int customMask) {
		// The popup layout is state 27; it is -1 before loadState.
		int display = state != null ? state[27] : -1;
		// Type 2 heals, and any other type takes actionCode off HP. The HP clamp keeps both
		// results between 0 and the maximum.
		if (actionType == 2) {
			addStat(0, actionCode, true, display);
		} else {
			addStat(0, -actionCode, true, display);
		}
		// The status code is the action type; the source id is -1 when there is no source.
		onStatus(actionType, from != null && from.state != null ? from.state[10] : -1);
		return stats[0] > 0;
	}

	/** One strike from this actor at target; the callbacks are told on use, hit and miss. */
	public boolean strike(RenderParams params, Actor target, byte tier, int value, int base, int statValue,
			int x, int y, short dir, boolean deadly, boolean coolHeaded, boolean trace, boolean indirect,
			boolean part, boolean pass, boolean skill, boolean smoke, boolean direct, boolean momentum,
			boolean tireless, boolean ignoreIllegal, HitCallback onUse, HitCallback onHit, HitCallback onMiss) {
		if (onUse != null) {
			// this serves as both the caster and the effect context.
			onUse.onHit(this, this, target);
		}
		// HP is checked before the strike so that a kill can be detected afterwards.
		boolean alive = target != null && target.stats != null && target.stats[0] > 0;
		boolean hit = target != null && target.tryApplyEffect(this, this, params, value, base, tier, deadly,
				coolHeaded, trace, indirect, part, pass, skill, smoke, direct, momentum, false, true, tireless,
				ignoreIllegal, null, null);
		// A target that was alive and now has no HP counts as hit, even if the effect reported
		// false.
		hit |= alive && target.stats[0] <= 0;
		HitCallback cb = hit ? onHit : onMiss;
		if (cb != null) {
			cb.onHit(this, this, target);
		}
		// The combo counter moves by one per hit and never on a miss.
		if (hit && countCallback != null) {
			countCallback.onCount(1);
		}
		return hit;
	}

	/** Strikes every bound actor of the kind. */
	public boolean strikeRange(byte kind, byte tier, int value, int base, int statValue, HitCallback onUse,
			HitCallback onHit, HitCallback onMiss, boolean deadly, boolean coolHeaded, boolean trace,
			boolean indirect, boolean part, boolean pass, boolean skill, boolean smoke, boolean direct,
			boolean momentum, boolean tireless, boolean ignoreIllegal, int extra) {
		// No area is tested: every bound actor of the kind is struck.
		List<Actor> list = getBindingObjects(kind);
		boolean any = false;
		if (list != null) {
			// Iterating a copy lets the binding list change during strikes without breaking the
			// loop.
			for (Actor a : new ArrayList<Actor>(list)) {
				any |= strike((RenderParams) null, a, tier, value, base, statValue, -32768, -32768, (short) -1, deadly, coolHeaded,
						trace, indirect, part, pass, skill, smoke, direct, momentum, tireless, ignoreIllegal, onUse,
						onHit, onMiss);
			}
		}
		return any;
	}

	/**
	 * Strikes the given targets (or every bound actor of the kind) whose place lies in the area
	 * params gives at x, y.
	 */
	public boolean strikeMulti(RenderParams params, byte kind, byte tier, int value, int base, int statValue,
			int x, int y, int dir, boolean deadly, boolean coolHeaded, boolean trace, boolean indirect,
			boolean part, boolean pass, boolean skill, boolean smoke, boolean direct, boolean tireless,
			boolean momentum, boolean all, boolean once, boolean ignoreIllegal, HitCallback onUse,
			HitCallback onHit, HitCallback onMiss, List<Actor> targets, int extra) {
		// Without params there is no area, so every candidate is struck.
		Rect2 area = params != null ? params.createBatch(x, y, (short) dir) : null;
		return strikeArea(area, params, kind, tier, value, base, statValue, x, y, dir, deadly, coolHeaded, trace,
				indirect, part, pass, skill, smoke, direct, tireless, momentum, once, ignoreIllegal, onUse, onHit,
				onMiss, targets);
	}

	/** The same with the attack box of a clip frame (sprite actors). */
	public boolean strikeMulti(ActivityResultListener frame, byte kind, byte tier, int value, int base,
			int statValue, int x, int y, int dir, boolean deadly, boolean coolHeaded, boolean trace,
			boolean indirect, boolean part, boolean pass, boolean skill, boolean smoke, boolean direct,
			boolean tireless, boolean momentum, boolean all, boolean once, boolean ignoreIllegal,
			HitCallback onUse, HitCallback onHit, HitCallback onMiss, List<Actor> targets, int extra) {
		Rect2 area = frame != null ? frame.snapshotPAt(x, y, (short) dir) : null;
		return strikeArea(area, null, kind, tier, value, base, statValue, x, y, dir, deadly, coolHeaded, trace,
				indirect, part, pass, skill, smoke, direct, tireless, momentum, once, ignoreIllegal, onUse, onHit,
				onMiss, targets);
	}

	/** One strike from a clip frame (sprite actors). */
	public boolean strike(ActivityResultListener frame, Actor target, byte tier, int value, int base, int statValue,
			int x, int y, short dir, boolean deadly, boolean coolHeaded, boolean trace, boolean indirect,
			boolean part, boolean pass, boolean skill, boolean smoke, boolean direct, boolean momentum,
			boolean tireless, boolean ignoreIllegal, HitCallback onUse, HitCallback onHit, HitCallback onMiss) {
		return strike((RenderParams) null, target, tier, value, base, statValue, x, y, dir, deadly, coolHeaded,
				trace, indirect, part, pass, skill, smoke, direct, momentum, tireless, ignoreIllegal, onUse, onHit,
				onMiss);
	}

	private boolean strikeArea(Rect2 area, RenderParams params, byte kind, byte tier, int value, int base,
			int statValue, int x, int y, int dir, boolean deadly, boolean coolHeaded, boolean trace,
			boolean indirect, boolean part, boolean pass, boolean skill, boolean smoke, boolean direct,
			boolean tireless, boolean momentum, boolean once, boolean ignoreIllegal, HitCallback onUse,
			HitCallback onHit, HitCallback onMiss, List<Actor> targets) {
		// Given targets replace the binding list of the kind.
		List<Actor> list = targets != null ? targets : getBindingObjects(kind);
		boolean any = false;
		if (list != null) {
			for (Actor a : new ArrayList<Actor>(list)) {
				// The test uses each actor's place (state 7 and 8), not its bounds.
				if (area != null && !area.contains(a.getX(), a.getY())) {
					continue;
				}
				any |= strike(params, a, tier, value, base, statValue, x, y, (short) dir, deadly, coolHeaded, trace,
						indirect, part, pass, skill, smoke, direct, momentum, tireless, ignoreIllegal, onUse, onHit,
						onMiss);
				// With once, the loop ends after the first hit; misses before it do not end it.
				if (once && any) {
					break;
				}
			}
		}
		return any;
	}

	/** Ends an effect overlay (a node of the UI effect list, script action "remove state"). */
	public void removeEffect(Node effect) {
		effect.close();
	}

	public void setCountCallback(CountCallback callback) {
		this.countCallback = callback;
	}

	/** The target remembers who hit it. */
	public void attachTo(Actor attacker) {
		this.attacker = attacker;
	}

	public void setAttacker(Actor attacker) {
		this.attacker = attacker;
	}

	/** Forgets other as the attacker. */
	public void detachFrom(Actor other) {
		// Clears only when other is still the attacker, so a newer attacker stays.
		if (this.attacker == other) {
			this.attacker = null;
		}
	}

	/** The caster remembers whom it hit. */
	public void linkActor(Actor victim) {
		this.linked = victim;
	}

	public void setVictim(Actor victim) {
		this.victim = victim;
	}

	/** Shows chain item itemId (count value) at x, y; mode 2 keeps it until unapplyItem. */
	public void activateChain(int value, short itemId, short x, short y, byte mode, short[] sizes, short[] colours) {
		this.chainItem = itemId;
		this.chainValue = value;
	}

	public void unapplyItem(short itemId) {
		// Another item's id leaves the shown item in place.
		if (chainItem == itemId) {
			chainItem = -1;
			chainValue = 0;
		}
	}

	// ---- position and motion --------------------------------------------------------------------

	public int getX() {
		return state[7];
	}

	public int getY() {
		return state[8];
	}

	public int getPixelX() {
		return state[7];
	}

	public int getPixelY() {
		return state[8];
	}

	public void setPosition(short x, short y) {
		state[7] = x;
		state[8] = y;
	}

	public int getCenterX() {
		Rect2 r = getBounds();
		// Falls back to the place when no frame is shown. Example: bounds at x 10 with width 21
		// give 20.
		return r != null ? r.x + (r.width >> 1) : state[7];
	}

	public int getCenterY() {
		Rect2 r = getBounds();
		return r != null ? r.y + (r.height >> 1) : state[8];
	}

	public int getKey() {
		return state[10];
	}

	public int getDirection() {
		return state[14];
	}

	public void changeDirection(byte dir, boolean refresh) {
		// dir is stored as given; drawActor mirrors when it is 2.
		state[14] = dir;
		if (refresh) {
			refreshAnimation();
		}
	}

	public void setDirectionTile(short tile) {
		this.directionTile = tile;
	}

	public int getMoveDirection() {
		return state[16];
	}

	public short getMoveSpeed() {
		return moveSpeed;
	}

	public void setMoveSpeed(short speed) {
		this.moveSpeed = speed;
	}

	public void setMoveState(byte moveState) {
		this.moveState = moveState;
	}

	public void setMoveMode(byte moveMode) {
		this.moveMode = moveMode;
	}

	public void onPreStep() {
	}

	/** One step of the move speed in the move direction (0 up, 1 down, 2 left, 3 right). */
	public boolean moveStep(boolean checkOnly) {
		int dx = 0;
		int dy = 0;
		// Only these four directions move; any other value refuses the step.
		switch (state[16]) {
		case 0:
			dy = -moveSpeed;
			break;
		case 1:
			dy = moveSpeed;
			break;
		case 2:
			dx = -moveSpeed;
			break;
		case 3:
			dx = moveSpeed;
			break;
		default:
			return false;
		}
		TileMap view = getStageView();
		// The stage edge itself is allowed, since a coordinate equal to the width counts as
		// inside. Without a stage view, nothing stops the move.
		if (view != null && (state[7] + dx < 0 || state[8] + dy < 0 || state[7] + dx > view.getWidth()
				|| state[8] + dy > view.getHeight())) {
			return false;
		}
		// With checkOnly, the step is tested without moving.
		if (!checkOnly) {
			state[7] += dx;
			state[8] += dy;
			stepped = true;
		}
		return true;
	}

	public boolean tryMove(boolean checkOnly, short steps) {
		boolean moved = false;
		// Stops at the first refused step and returns the result of the last step tried. Zero
		// steps give false.
		for (int i = 0; i < steps; i++) {
			moved = moveStep(checkOnly);
			if (!moved) {
				break;
			}
		}
		return moved;
	}

	/** Steps toward x, y; true once there. */
	public boolean moveTowards(boolean checkOnly, boolean xFirst, int x, int y) {
		if (state[7] == x && state[8] == y) {
			return true;
		}
		// Without xFirst, x moves only once y has been reached; with it, x moves first.
		boolean alongX = xFirst ? state[7] != x : state[8] == y;
		if (alongX) {
			state[16] = (short) (state[7] < x ? 3 : 2);
		} else {
			state[16] = (short) (state[8] < y ? 1 : 0);
		}
		int speed = moveSpeed;
		// Speed is capped to the remaining distance so the step lands exactly, then restored.
		// Example: speed 5 with 3 to go moves 3.
		moveSpeed = (short) Math.min(speed, alongX ? Math.abs(x - state[7]) : Math.abs(y - state[8]));
		moveStep(checkOnly);
		moveSpeed = (short) speed;
		// True only once both coordinates match; a refused step leaves it false.
		return state[7] == x && state[8] == y;
	}

	public void setTargetIndex(int index) {
		this.targetIndex = index;
	}

	/** Waits the given ticks before the next script step. */
	public void tickHandler(int ticks) {
		this.waitTicks = ticks;
	}

	public void addFrameDelay(short delay, short duration) {
		this.frameDelay = delay;
		this.frameDelayTicks = duration;
	}

	/** Whether the actor stands on a transition (door) cell; consume clears it. */
	public boolean checkTransition(boolean consume) {
		boolean has = transition != -1;
		if (consume) {
			transition = -1;
		}
		return has;
	}

	public boolean hasTransition() {
		return transition != -1;
	}

	public int getCurrentTileIndex() {
		TileMap view = getStageView();
		if (view == null) {
			return -1;
		}
		// Row-major index. Example: 32-pixel tiles on a 320-wide map put x 70, y 40 at 1 * 10 + 2
		// = 12.
		int columns = view.getWidth() / view.getTileWidth();
		return state[8] / view.getTileHeight() * columns + state[7] / view.getTileWidth();
	}

	public boolean intersectsArea(int x, int y, int w, int h) {
		// Right and bottom edges are exclusive.
		return state[7] >= x && state[7] < x + w && state[8] >= y && state[8] < y + h;
	}

	/** Whether the actor's place is inside the visible part of its stage. */
	public boolean tryPlaceBubble() {
		TileMap view = getStageView();
		return view != null && view.getCullRect().contains(getX(), getY());
	}

	/** The number of actors bound to this one. */
	public int getVisibleCount() {
		return getBindingObjectCount();
	}

	public boolean handleMouse(MouseState mouse) {
		Rect2 r = getBounds();
		// Uses the current frame's bounds; with no frame there is no hit.
		return r != null && r.contains(mouse.getX(), mouse.getY());
	}

	// ---- animation state ------------------------------------------------------------------------

	/** Plays action (the animation index of the current group). */
	public void setState(short action) {
		this.animationIndex = action;
		refreshAnimation();
	}

	/** Turns to dir; with refresh the animation restarts. */
	public void setMode(byte dir, boolean refresh) {
		changeDirection(dir, refresh);
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	/** Not moving: no path step left and no step this frame. */
	public boolean isIdle() {
		return pathSteps <= 0 && !stepped;
	}

	public void setAnimationId(short id) {
		this.animationId = id;
		refreshAnimation();
	}

	public void setNonsceneActorAnimationId(int id) {
		this.animationId = (short) id;
		refreshAnimation();
	}

	public void setSpineSkinId(int skin) {
		this.spineSkin = skin;
	}

	/** The jump and fall motion takes the actor's place after it was set. */
	public void updatePosition() {
		// So the next jump step starts from where the actor stands now.
		startX = state[7];
		startY = state[8];
		currentX = state[7];
	}

	/** Ends any path, step or jump speed. */
	public void stopMotion() {
		pathSteps = 0;
		stepped = false;
		setVSpeed(0);
	}

	/** Shows the actor's state again (after a scene switch or a script asks). */
	public void refresh() {
		refreshAnimation();
	}

	public void setPositionExact(short x, short y) {
		setPosition(x, y);
	}

	public void setStatByIndex(byte index, int value) {
		setProperty(index, value);
	}

	// ---- jump and fall (FlingScroller): the vertical move works on startY, the horizontal on currentX

	public int getStartX() {
		return state[7];
	}

	public int getStartY() {
		return state[8];
	}

	/** Frame command 4 of AbstractContentView.dispatchCommand; a plain actor runs nothing for it. */
	@Override
	public void applyAction() {
	}

	@Override
	public int getCurrentX() {
		return state[7];
	}

	/** Takes the moved place and tells whether it left the stage (then it stays at the edge). */
	@Override
	public boolean checkBounds(double pixels, byte axisDirection, boolean isRigidBallMode, double vSpeed, boolean isLtr) {
		// Works from currentX and startY (the jump motion's place) and writes the clamped result
		// back into state.
		int x = currentX;
		int y = startY;
		boolean hit = false;
		TileMap view = getStageView();
		if (view != null) {
			if (x < 0 || x > view.getWidth()) {
				// Clamps to 0 or the stage size. Without a view nothing is clamped, and hit stays
				// false.
				x = x < 0 ? 0 : view.getWidth();
				hit = true;
			}
			if (y < 0 || y > view.getHeight()) {
				y = y < 0 ? 0 : view.getHeight();
				hit = true;
			}
		}
		state[7] = (short) x;
		state[8] = (short) y;
		return hit;
	}

	// ---- drawing --------------------------------------------------------------------------------

	public void setName(String name, int color, byte align, byte font, short dx, short dy) {
		this.name = name;
	}

	public int getRenderLayer() {
		return renderLayer;
	}

	/** What tile conditions of kind 2 (app.filter.TileFilter) test; nothing in the tree sets its value. */
	public static class ScratchBounds {
		private int value;

		public int getValue() {
			return value;
		}
	}

	private final ScratchBounds scratchBounds = new ScratchBounds();

	public ScratchBounds getScratchBounds() {
		return scratchBounds;
	}

	public void setRenderLayer(int layer) {
		this.renderLayer = layer;
	}

	public void setShader(int shader) {
		this.shader = shader;
	}

	public void setEventBinding(int color, byte mode, boolean flag) {
		this.tintColor = color;
		this.tintMode = mode;
		this.tintFlag = flag;
	}

	public void setSpineActive(boolean active) {
		this.spineActive = active;
	}

	public void setScaleTarget(short target, short from, short to) {
		this.scaleTarget = target;
		this.scaleFrom = from;
		this.scaleTo = to;
	}

	/** Uses animation group to in place of group from. */
	public void replaceMLG(short from, short to) {
		this.animationRemap = new short[] {from, to};
		refreshAnimation();
	}

	/** Draws a reflection of the actor (ratio, depth, mode, height cap). */
	public void getTileMap(float ratio, byte depth, byte mode, short height, boolean reverse) {
	}

	public ResourceFile getAnimationRef() {
		return animationRef;
	}

	/**
	 * Takes the animation of the actor's animation id from the scene library (null while that
	 * clip is not loaded) and restarts it.
	 */
	public void refreshAnimation() {
		// With no animation id, the clip stays as it is and only the player restarts.
		if (animationId != -1) {
			animationRef = actorInfo.getAnimation(animationId);
			if (animationPlayer == null) {
				// The player is created once and reused for later clips.
				animationPlayer = new AnimationPlayer(actorInfo.getAnimator());
			}
		}
		if (animationPlayer != null) {
			animationPlayer.reset();
		}
	}

	/** The frame shown now, or with last the last frame of the animation. */
	public Sprite getAnimationFrame(boolean current) {
		// Any missing piece, or an index outside the parts, gives null, and then the bounds and
		// boxes below are null too.
		if (animationRef == null || animationPlayer == null || animationRef.getParts() == null
				|| animationIndex < 0 || animationIndex >= animationRef.getParts().length) {
			return null;
		}
		// true gives the frame shown now, false the last frame.
		return current ? animationPlayer.currentSprite(animationRef.getParts()[animationIndex])
				: animationPlayer.lastSprite(animationRef.getParts()[animationIndex]);
	}

	public Rect2 getBoundsForFrame(Sprite frame) {
		// Boxes are placed at the actor's position and direction.
		return frame != null ? frame.snapshotPAt(state[7], state[8], state[14]) : null;
	}

	public Rect2 getBounds() {
		return getBoundsForFrame(getAnimationFrame(true));
	}

	public Rect2 getBoundsNow() {
		return getBounds();
	}

	public Rect2 getCurrentBounds() {
		Sprite f = getAnimationFrame(true);
		return f != null ? f.snapshotOAt(state[7], state[8], state[14]) : null;
	}

	public Rect2 getHitBox() {
		Sprite f = getAnimationFrame(true);
		return f != null ? f.snapshotHAt(state[7], state[8], state[14]) : null;
	}

	public Rect2 getHitRect() {
		Sprite f = getAnimationFrame(true);
		return f != null ? f.snapshotRAt(state[7], state[8], state[14]) : null;
	}

	public Rect2 getHitRectNow() {
		return getHitRect();
	}

	public Rect2 getBoundsTop() {
		Sprite f = getAnimationFrame(true);
		return f != null ? f.snapshotTAt(state[7], state[8], state[14]) : null;
	}

	// ---- as a layer under a text item (DanmakuEngine) -------------------------------------------

	/** The animation library of the actor. */
	public AssetLibrary getFrameSize() {
		return animationRef != null ? animationRef.getStore() : null;
	}

	/** Draws the actor's current animation through the player sel at x, y. */
	public Animation createLayer(Renderer g, ControlSelection sel, int x, int y, float scaleX, float scaleY) {
		if (animationRef == null || animationRef.getParts() == null || animationIndex < 0
				|| animationIndex >= animationRef.getParts().length) {
			return null;
		}
		sel.drawFrame(animationRef, animationIndex, null, false);
		sel.drawGroup(g, animationRef, animationIndex, x, y, false, scaleX, scaleY, 0.0f, (byte) -1);
		return animationRef.getParts()[animationIndex];
	}

	/** The layer never replaces the text. */
	public boolean isReady() {
		return false;
	}

	/** Draws the current frame at the actor's place less the view offset x, y. */
	public void drawActor(Renderer renderer, int x, int y) {
		if (animationRef == null || animationPlayer == null || removed || animationRef.getParts() == null
				|| animationIndex < 0 || animationIndex >= animationRef.getParts().length) {
			return;
		}
		// The shader applies only to this draw and is reset to -1 afterwards, so later draws are
		// unaffected.
		if (shader != -1) {
			renderer.setShader(shader);
		}
		// The screen place is the actor's place less the view offset; direction 2 draws mirrored.
		animationPlayer.drawCurrent(renderer, animationRef.getParts()[animationIndex], state[7] - x,
				state[8] - y, state[14] == 2, 1f, 1f);
		if (shader != -1) {
			renderer.setShader(-1);
		}
	}

	/** Draws the actor into a box (list item, portrait); fl mirrors it. */
	protected void handleDraw(Renderer g, TextRenderer text, int x, int y, int w, int h, boolean selected,
			boolean fl) {
		Sprite f = getAnimationFrame(true);
		if (f != null && animationPlayer != null) {
			// Anchored at the bottom centre of the box. Example: x 0, y 0, w 40, h 60 draws at 20,
			// 60.
			animationPlayer.drawSingle(g, f, x + (w >> 1), y + h, fl, 1f, 1f);
		}
	}
}
