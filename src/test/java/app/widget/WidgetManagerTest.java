/*
 * Tests build a GameHost by hand instead of launching the app. setUp swaps it into GameHost's
 * static instance field and injects a GameDatabase and a ScriptRunner through reflection. It also
 * gives a PlayerInventory only the stats and state arrays the handlers read. Bindings are
 * registered on the host, and player.setProperty changes then drive them; tearDown puts the
 * earlier instance back.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import app.engine.GameHost;
import app.form.Layout;
import app.form.ThemedControl;
import app.form.UiManager;
import app.script.ScriptRunner;
import game.data.GameDatabase;
import game.inventory.PlayerInventory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's UpdateUI handlers: controls bound to a player's values show each change; changes
 * nobody is bound to go to the script's notify function.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetManagerTest {

	private GameHost game;
	/**
	 * Holds whatever instance GameHost had before setUp, so tearDown can restore it and the
	 * hand-built host does not stay behind for later tests.
	 */
	private Object savedHost;
	private ScriptRunner script;
	private PlayerInventory player;
	/**
	 * One entry per progress bar update, as min-max:current, in call order.
	 */
	private final List<String> barValues = new ArrayList<>();

	/**
	 * Looks the field up on type itself, not on its superclasses. target is an instance of type,
	 * or null for a static field, as tearDown uses.
	 */
	private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	@Before
	public void setUp() throws Exception {
		new UiManager();
		Field instance = GameHost.class.getDeclaredField("instance");
		instance.setAccessible(true);
		savedHost = instance.get(null);
		game = new GameHost();
		instance.set(null, game);
		GameDatabase db = new GameDatabase();
		set(db, GameDatabase.class, "ids", new int[0]); // no equipment slots
		set(game, GameHost.class, "gameDataAddin2", db);
		script = new ScriptRunner();
		script.initEngine();
		// Records each change that reaches the script as type:index, for example 1:7 for index 7
		// with type 1.
		script.callFunction("eval", "var calls = []; function onUpdateUI(actor, type, index) { calls.push(type + ':' + index); }");
		set(game, GameHost.class, "jsBridge", script);
		// With this handler name set, a change that no control is bound to is sent to onUpdateUI.
		game.setJsNotifyUpdateUIEventHandler("onUpdateUI");
		player = new PlayerInventory(null);
		// The arrays are sized for the indexes the tests use. Stat 1 at 200 is the bar's maximum
		// in the first test.
		player.stats = new int[39];
		player.state = new short[32];
		player.state[10] = 3; // actor id
		player.stats[1] = 200; // max HP
	}

	@After
	public void tearDown() throws Exception {
		player.dispose(); // and the bag it opened
		set(null, GameHost.class, "instance", savedHost);
	}

	private Layout recordingBar() {
		return new Layout() {
			@Override
			public void setValues(int min, int max, int current) {
				barValues.add(min + "-" + max + ":" + current);
			}
		};
	}

	@Test
	public void boundControlsShowThePlayersValueChanges() throws Exception {
		ThemedControl label = new ThemedControl();
		ThemedControl digits = new ThemedControl();
		game.addUpdateUITextHandler(label, player, (byte) 1, 5);
		game.addUpdateUIDigitalTextHandler(digits, player, (byte) 1, 5, (short) 4);
		// The bar takes its current value from index 0 and its maximum from index 1 of the same
		// player, with 0 as minimum. So setting 150 gives 0-200:150.
		game.addUpdateProgressBarHandler(recordingBar(), player, (byte) 1, 0, player, (byte) 1, 1); // HP of max HP

		player.setProperty(5, 42);
		player.setProperty(0, 150);
		assertEquals("42", label.getText());
		// The digital handler pads to the 4 digits it was given, so 42 shows as 0042.
		assertEquals("0042", digits.getText());
		assertEquals("[0-200:150]", barValues.toString());
		assertEquals("", script.callFunction("eval", "calls.join()"));
	}

	@Test
	public void unboundChangesGoToTheScriptAndRemovedBindingsStop() throws Exception {
		ThemedControl label = new ThemedControl();
		ThemedControl other = new ThemedControl();
		game.addUpdateUITextHandler(label, player, (byte) 1, 5);
		game.addUpdateUITextHandler(other, player, (byte) 1, 6);
		// This overload takes a fixed range of 0 to 100 instead of reading the maximum from a
		// player.
		game.addUpdateProgressBarHandler(recordingBar(), player, (byte) 1, 0, 0, 100); // fixed range

		player.setProperty(7, 3); // nobody bound to stat 7
		player.setProperty(6, 1);
		player.setProperty(0, 30);
		// clearUpdateUIHandler drops the label's binding by control, while removeUpdateUIHandler
		// below drops the bar's binding by player, type and index.
		game.clearUpdateUIHandler(label);
		game.removeUpdateUIHandler(player, (byte) 1, 0);
		player.setProperty(5, 9); // the label's binding is gone
		player.setProperty(0, 31);
		player.setProperty(6, 2);

		assertEquals(null, label.getText());
		assertEquals("2", other.getText());
		assertEquals("[0-100:30]", barValues.toString());
		// Index 7 was never bound, and 5 and 0 lost their bindings before their second changes.
		// Index 6 stays bound to other throughout, so it never reaches the script.
		assertEquals("1:7,1:5,1:0", script.callFunction("eval", "calls.join()"));
	}
}
