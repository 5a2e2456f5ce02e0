package game.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.engine.GameHost;
import app.form.ItemSlot;
import app.form.ItemViewList;
import app.form.UiManager;
import config.Settings;
import game.data.BinaryRecord;
import game.data.EquipmentItem;
import game.data.EquipmentStats;
import game.data.GameDatabase;
import game.data.Goods;
import game.data.SkillData2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bag (goods and equipment with their limits and save format) and a player's equipment:
 * putting it on and off changes the stats, and the worn set survives a save; a player's strikes
 * and the chain they count. Goods and equipment records are read from bytes in the game data's
 * record format.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

	/**
	 * Equipment type 0. The database's slot counts at the set-up give this type two places to wear
	 * it, and type 1 one.
	 */
	private static final int TYPE_WEAPON = 0;

	private GameDatabase db;
	private Goods[] goods;
	private EquipmentItem sword, crown;
	private Digest bag;
	private Object savedHost;

	/**
	 * Writes a private field by reflection. With a null target it sets a static field, which is
	 * how the tear-down puts the host back.
	 */
	private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	/**
	 * Record constructors take the database and are not public, so reflection opens them. Every
	 * field then comes from load reading these bytes.
	 */
	private static <T> T record(Class<T> type, GameDatabase db, byte[] bytes) throws Exception {
		Constructor<T> c = type.getDeclaredConstructor(GameDatabase.class);
		c.setAccessible(true);
		T r = c.newInstance(db);
		((BinaryRecord) r).load(new DataInputStream(new ByteArrayInputStream(bytes)));
		return r;
	}

	/** The image and item header of a goods or equipment record. */
	private static DataOutputStream itemHeader(ByteArrayOutputStream bytes, int id) throws Exception {
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(0); // image
		out.writeShort(0);
		out.writeShort(id);
		for (int i = 0; i < 5; i++)
			out.writeInt(0); // name, order, brief, detail texts, price
		for (int i = 0; i < 3; i++)
			out.writeShort(0); // no (de)composition parts, nothing to compose
		return out;
	}

	private Goods goods(int id) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = itemHeader(bytes, id);
		// 39 zero ints, the same count as the stat rows the equipment and role records carry.
		for (int i = 0; i < 39; i++)
			out.writeInt(0);
		out.writeShort(7); // usable, sellable, droppable
		out.writeShort(-1);
		out.writeShort(-1);
		out.writeByte(0);
		out.writeShort(0);
		return record(Goods.class, db, bytes.toByteArray());
	}

	/** Equipment of a type and level limit adding the given amount to each listed stat. */
	private EquipmentItem equipment(int id, int type, int limitLevel, int... statAndAmount) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = itemHeader(bytes, id);
		out.writeByte(type);
		out.writeShort(limitLevel);
		// The score is the id, so each record's score differs.
		out.writeInt(id); // score
		// One row of six per stat. The sword adds 100 to stat 1 and 7 to stat 5, so a player with
		// max HP 100 and attack 10 goes to 200 and 17.
		float[][] matrix = new float[39][6];
		for (int i = 0; i < statAndAmount.length; i += 2) {
			matrix[statAndAmount[i]][3] = statAndAmount[i + 1]; // constant term
			matrix[statAndAmount[i]][5] = 9999; // cap
		}
		for (float[] row : matrix)
			for (float v : row)
				out.writeFloat(v);
		out.writeShort(0); // level
		out.writeShort(1); // one custom value
		// Sword (id 0) gets custom value 40, which the worn-set save must carry through.
		out.writeInt(40 + id);
		return record(EquipmentItem.class, db, bytes.toByteArray());
	}

	/**
	 * A role (group 9 record): levels 1 to 5; max HP 10 per level + 90, HP and attack (stat 5)
	 * capped at 500 and 20, 100 experience per level.
	 */
	private SkillData2 role() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0); // job
		out.writeShort(1); // start level
		out.writeShort(5); // max level
		out.writeShort(0); // no skill
		float[][] rows = new float[39][6];
		// Row 0 is HP, capped at 500.
		rows[0] = new float[] { 0, 0, 0, 0, 0, 500 };
		// Max HP is 10 per level plus 90: level 1 gives 100, level 3 gives 120, level 5 gives 140.
		rows[1] = new float[] { 0, 0, 10, 90, 0, 500 };
		// Attack is 8 per level but capped at 20: level 1 gives 8, and level 3 gives 24, held at
		// 20.
		rows[5] = new float[] { 0, 0, 8, 0, 0, 20 };
		// 100 experience per level, so 250 experience is two levels with 50 over.
		rows[12] = new float[] { 0, 0, 0, 100, 0, 9999 };
		rows[13] = new float[] { 0, 0, 0, 0, 1, 5 };
		// Experience may reach 99999.
		rows[14] = new float[] { 0, 0, 0, 0, 0, 99999 };
		for (float[] row : rows)
			for (float v : row)
				out.writeFloat(v);
		return record(SkillData2.class, db, bytes.toByteArray());
	}

	@Before
	public void setUp() throws Exception {
		db = new GameDatabase();
		// Group 6 holds goods, group 5 equipment and group 9 roles, matching where the set-up puts
		// each.
		goods = new Goods[] { goods(0), goods(1), goods(2) };
		sword = equipment(0, TYPE_WEAPON, 3, 1, 100, 5, 7);
		crown = equipment(1, 1, 50, 5, 1);
		BinaryRecord[][] entries = new BinaryRecord[16][0];
		entries[5] = new BinaryRecord[] { sword, crown };
		entries[6] = goods;
		entries[9] = new BinaryRecord[] { role() };
		set(db, GameDatabase.class, "entries", entries);
		set(db, GameDatabase.class, "ids", new int[] { 2, 1 }); // two weapon slots, one head slot
		// The host is a static singleton. The one in place is kept so the tear-down can restore it
		// for later tests.
		Field instance = GameHost.class.getDeclaredField("instance");
		instance.setAccessible(true);
		savedHost = instance.get(null);
		GameHost game = new GameHost();
		instance.set(null, game);
		set(game, GameHost.class, "gameDataAddin2", db);
		Settings.saveVersion = 3; // as the save reader sets it from the header of a current save
		bag = Digest.getInstance();
		// Two kinds of goods and two pieces of equipment, small enough that each limit is reached
		// within a test.
		bag.setMaxGoodsKinds(2);
		bag.setMaxEquipments(2);
	}

	@After
	public void tearDown() throws Exception {
		// Static, so it is reset to keep the current save format from leaking into other tests.
		Settings.saveVersion = 0;
		bag.dispose();
		set(null, GameHost.class, "instance", savedHost);
	}

	@Test
	public void bagStacksGoodsWithinItsKindLimitAndReusesEmptiedEntries() {
		// addGoods returns the entry index, or -1 when no further kind fits.
		assertEquals(0, bag.addGoods(goods[0], 3));
		assertEquals(0, bag.addGoods(goods[0], 2)); // stacked
		assertEquals(5, goods[0].getCount());
		assertEquals(1, bag.addGoods(goods[1], 1));
		assertEquals(-1, bag.addGoods(goods[2], 1)); // a third kind does not fit
		// A full bag turns away a new kind even with a count of 0.
		assertEquals(-1, bag.addGoods(goods[2], 0));
		assertEquals(2, bag.getActiveGoodsCount());

		// consumeGoods returns what is left: 5 - 4 = 1.
		assertEquals(1, bag.consumeGoods(goods[0], 4));
		assertTrue(bag.hasGoods(goods[0]));
		assertEquals(0, bag.consumeGoods(goods[0], 9)); // never below 0
		assertFalse(bag.hasGoods(goods[0]));
		assertEquals(1, bag.getActiveGoodsCount());
		bag.consumeGoods(goods[0], 1); // goods the bag no longer holds leave its kind count
		assertEquals(1, bag.getActiveGoodsCount());
		assertEquals(0, bag.addGoods(goods[2], 4)); // takes the emptied entry
		// The new kind sits at index 0, the entry goods[0] emptied, ahead of goods[1].
		assertEquals(Arrays.asList(goods[2], goods[1]), bag.getGoods());
	}

	@Test
	public void bagHoldsEquipmentUpToItsLimitAndKeepsPositionsOnRemoval() {
		EquipmentStats a = sword.create(), b = sword.create(), c = crown.create();
		// addEquipment returns the position taken, or -1 when full.
		assertEquals(0, bag.addEquipment(a));
		assertEquals(1, bag.addEquipment(b));
		assertEquals(-1, bag.addEquipment(c)); // full
		assertTrue(bag.removeEquipment(a, true));
		// Removing the same piece again finds nothing.
		assertFalse(bag.removeEquipment(a, true));
		// Removal leaves a null hole, so later positions do not shift.
		assertNull(bag.getEquipments().get(0));
		assertSame(b, bag.getEquipments().get(1));
		assertEquals(1, bag.getEquipmentCount());
		assertEquals(0, bag.addEquipment(c)); // the hole is reused
		assertEquals(2, bag.getEquipmentCount());
	}

	@Test
	public void bagSurvivesItsSaveFormatAndLoadingTwice() throws Exception {
		bag.addGoods(goods[1], 6);
		bag.addGoods(goods[0], 2);
		bag.consumeGoods(goods[0], 2); // an exhausted entry keeps its place
		EquipmentStats a = crown.create(), b = sword.create();
		a.setCustomData(0, 77);
		bag.addEquipment(a);
		bag.addEquipment(b);
		bag.removeEquipment(b, true); // a hole
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		bag.writeTo(new DataOutputStream(saved));

		bag.dispose();
		// The count lives on the shared Goods record. Zeroing it lets the assertion below show
		// that reading the save restores it.
		goods[1].setCount(0);
		bag = Digest.getInstance();
		// Reading the same save twice must neither duplicate entries nor double the counts.
		for (int load = 0; load < 2; load++)
			bag.read(new DataInputStream(new ByteArrayInputStream(saved.toByteArray())));

		assertEquals(Arrays.asList(goods[1], goods[0]), bag.getGoods());
		assertEquals(6, goods[1].getCount());
		assertEquals(1, bag.getActiveGoodsCount());
		assertEquals(2, bag.getEquipments().size());
		assertSame(crown, bag.getEquipments().get(0).getEquipment());
		assertEquals(77, bag.getEquipments().get(0).getCustomData(0));
		assertNull(bag.getEquipments().get(1));
		assertEquals(1, bag.getEquipmentCount());
		// The exhausted goods[0] entry was saved in place, so the new kind takes index 1.
		assertEquals(1, bag.addGoods(goods[2], 1)); // one kind still fits after two loads
	}

	@Test
	public void goodsUsedFromTheirSlotsLeaveThemForTheNextKindPickedUp() throws Exception {
		new UiManager(); // which the slots' looks come from
		ItemViewList list = new ItemViewList();
		ItemSlot first = new ItemSlot(), second = new ItemSlot();
		list.addControl(first);
		list.addControl(second);
		// updateGoodsSlot fills the next free slot of the list with the goods and their count.
		assertTrue(bag.updateGoodsSlot(goods[0], 3, list, 0, 0, 0, 0));
		assertTrue(bag.updateGoodsSlot(goods[1], 1, list, 0, 0, 0, 0));
		assertSame(goods[1], second.getTag());

		PlayerInventory p = fighter();
		// Returns false while the kind has some left, and the slot text shows the rest: 3 - 2 = 1.
		assertFalse(bag.applyGoodsToSlot(p, goods[0], 2, first, (short) -1)); // 1 left
		assertEquals("1", first.getText());
		assertTrue(bag.applyGoodsToSlot(p, goods[0], 1, first, (short) -1)); // the kind ran out
		assertNull(first.getTag());

		assertTrue(bag.updateGoodsSlot(goods[2], 4, list, 0, 0, 0, 0)); // takes the emptied entry
		assertSame(goods[2], first.getTag());
		assertEquals("4", first.getText());
	}

	private PlayerInventory player(int level) {
		PlayerInventory p = new PlayerInventory(null);
		p.stats = new int[39];
		// Stat 13 is the level, the row the role's level limit uses.
		p.stats[13] = (short) level;
		p.stats[0] = 50; // HP of max HP 100
		p.stats[1] = 100;
		p.stats[5] = 10;
		return p;
	}

	/** A player of role 0 (100 HP) with no action effect set (attribute 27 is -1). */
	private PlayerInventory fighter() throws Exception {
		PlayerInventory p = new PlayerInventory(null);
		// Attribute 13 stays 0, so the fighter takes role 0 and its 100 HP.
		short[] state = new short[32];
		state[27] = -1;
		p.loadState(state, new int[4], new int[4]);
		return p;
	}

	@Test
	public void aKillingBlowIsAHitAndCountsTowardsTheChainOfAPlayerWithoutChainEffects() throws Exception {
		PlayerInventory hero = fighter(), foe = fighter();
		StringBuilder told = new StringBuilder();
		Actor.HitCallback onHit = (caster, ctx, target) -> told.append("hit ");
		Actor.HitCallback onMiss = (caster, ctx, target) -> told.append("miss ");
		// Two blows take the foe's 100 HP to 0. The killing one still calls onHit, and both count
		// in the chain.
		for (int blow = 0; blow < 2; blow++)
			assertTrue(hero.strike((RenderParams) null, foe, (byte) 0, 60, 100, 0, -32768, -32768, (short) -1, false,
					false, false, false, false, false, false, false, false, false, false, false, null, onHit, onMiss));
		assertEquals(0, foe.stats[0]);
		assertEquals("hit hit ", told.toString());
		assertEquals(2, hero.getChainCount());
	}

	@Test
	public void playerGrowsFromItsRoleWithExperience() throws Exception {
		PlayerInventory p = new PlayerInventory(null);
		short[] state = new short[32];
		state[13] = 0; // role 0
		p.loadState(state, new int[4], new int[4]);
		assertEquals("[100, 100, 8, 1]", Arrays.toString(new int[] { p.stats[0], p.stats[1], p.stats[5], p.stats[13] }));

		// HP is lowered first, so the 120 below shows that a level-up refills HP to the new max.
		p.setStat(0, 30, false, -1);
		p.setProperty(14, 250); // 2 levels and 50 experience over
		assertEquals("[120, 120, 20, 3, 50]",
				Arrays.toString(new int[] { p.stats[0], p.stats[1], p.stats[5], p.stats[13], p.stats[14] }));
		p.setStat(0, 400, false, -1); // not above max HP
		assertEquals(120, p.stats[0]);
		p.setStat(13, 2, false, -1); // a level is never lowered
		p.setStat(13, 9, false, -1); // nor raised past the role's last
		assertEquals(5, p.stats[13]);
		// Level 5 max HP: 10 * 5 + 90 = 140.
		assertEquals(140, p.stats[1]);
	}

	@Test
	public void wearingEquipmentAddsItsStatsAndTakingItOffReturnsItToTheBag() throws Exception {
		PlayerInventory p = player(5);
		EquipmentStats s = sword.create(), c = crown.create();
		p.addEquipment(s);
		p.addEquipment(c);

		assertEquals(-1, p.putOnEquipment(c)); // level 50 needed
		assertEquals(0, p.putOnEquipment(s));
		assertSame(s, p.getPutOnEquipment((byte) TYPE_WEAPON)[0]);
		// HP reaches 100 and max HP 200 (100 + 100); attack is 10 + 7 = 17.
		assertEquals("[100, 200, 17]", Arrays.toString(new int[] { p.stats[0], p.stats[1], p.stats[5] }));
		// The bag held two pieces, and the worn sword left it.
		assertEquals(1, p.getEquipmentListCount()); // taken out of the bag

		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// Only the worn set is written. A fresh player reading it gets the sword back with its
		// custom value.
		p.writeEquipment(new DataOutputStream(saved));
		PlayerInventory loaded = player(5);
		loaded.readEquipment(new DataInputStream(new ByteArrayInputStream(saved.toByteArray())));
		EquipmentStats worn = loaded.getPutOnEquipment((byte) TYPE_WEAPON)[0];
		assertSame(sword, worn.getEquipment());
		assertEquals(40, worn.getCustomData(0));
		// The unused second weapon place and the head place load empty.
		assertNull(loaded.getPutOnEquipment((byte) TYPE_WEAPON)[1]);
		assertNull(loaded.getPutOnEquipment((byte) 1)[0]);

		// Returns the bag position taken: 0, the entry the sword freed when it was put on.
		assertEquals(0, p.putOffEquipment(s)); // back into the bag's first free entry
		assertNull(p.getPutOnEquipment((byte) TYPE_WEAPON)[0]);
		// Taking the sword off gives back exactly the stats it added.
		assertEquals("[50, 100, 10]", Arrays.toString(new int[] { p.stats[0], p.stats[1], p.stats[5] }));
		assertEquals(2, p.getEquipmentListCount());
	}
}
