package app.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.effect.UiControl;
import app.effects.PageTextDialog;
import app.effects2.ItemDefinition;
import app.engine.GameHost;
import app.script.ScriptRunner;

import com.app.GameFiles;
import com.app.MapFiles;
import com.app.RobolectricHost;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import Cyberix.Sprite;
import Cyberix.SpriteSheet;
import Cyberix.Storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The UI add-in in the running game: a dialog read from its {@code <id>.u} form file, shown, and a
 * tap on the screen routed through the engine to a button whose script handlers fire.
 */
@RunWith(RobolectricTestRunner.class)
public class UiManagerTest {

	/** One control as ThemedControl.readFrom reads it: header, 7 empty themes, children. */
	public static void writeControl(DataOutputStream out, int type, String name, int left, int top, int width, int height,
			String formName, int children) throws IOException {
		out.writeByte(type);
		writeHeader(out, name, left, top, width, height);
		// Only a form (type 4) gets a form name and the two penetrate flags, placed between the
		// header and the themes. The form name picks the load handler, as dlg_onLoad and
		// talk_onLoad show.
		if (formName != null) {
			out.writeUTF(formName);
			out.writeBoolean(false); // mouse penetrate
			out.writeBoolean(false); // mouse penetrate outside
		}
		// A zero byte is an empty theme slot with nothing after it. A filled slot is followed by
		// four more bytes, as the picture test writes.
		for (int i = 0; i < 7; i++)
			out.writeByte(0); // no theme
		for (int i = 0; i < 7; i++)
			out.writeBoolean(false);
		// That many controls follow at once, each read as a child of this one, so a child's own
		// children come before its next sibling.
		out.writeInt(children);
	}

	/** The header every control starts with (ThemedControl.readHeader). */
	static void writeHeader(DataOutputStream out, String name, int left, int top, int width, int height)
			throws IOException {
		out.writeUTF(name);
		out.writeInt(0); // anchor
		out.writeBoolean(false); // focusable
		out.writeShort(left);
		out.writeShort(top);
		out.writeShort(width);
		out.writeShort(height);
		for (int i = 0; i < 4; i++)
			out.writeShort(0); // layout margins
		out.writeBoolean(true); // visible
		out.writeBoolean(false); // tab stop
		out.writeBoolean(true); // enabled
		out.writeBoolean(false); // checked
		out.writeBoolean(false); // border visible
		out.writeBoolean(false); // response client rectangle
		out.writeByte(0); // border width
		out.writeByte(0); // horizontal align
		out.writeByte(0); // vertical align
		for (int i = 0; i < 5; i++)
			out.writeInt(0); // border, back, (unused), fore border, fore colors
		// textFont() measures the talk text with frame 12 of sprite 0, and the width checks assume
		// it matches this size.
		out.writeByte(12); // font size
		out.writeByte(0); // font type
		out.writeInt(0); // text id
		out.writeShort(0); // text align
		out.writeBoolean(false); // paint override
		out.writeShort(255); // opacity
		out.writeFloat(0f); // rotation
		out.writeShort(0); // z order
	}

	/** Writes the dialog file where the asset reader looks first (the cache directory). */
	public static void writeDialog(String fileName, byte[] bytes) throws IOException {
		// The file name carries tag 7 in front, while createDialog is given the bare name. The
		// tagged directory may not exist yet, and FileOutputStream does not create it.
		File file = Storage.getFileInCache(Storage.appendTag(new StringBuilder(), (byte) 7).append(fileName).toString());
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}

	/** Writes a full-screen dialog file of the given name holding one button, "ok", at 100,200 (80 by 40). */
	public static void writeButtonDialog(String fileName, String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(0); // no animation groups
		writeControl(out, 4, name, 0, 0, RobolectricHost.SCREEN_WIDTH, RobolectricHost.SCREEN_HEIGHT, name, 1);
		// The button covers x 100 to 179 and y 200 to 239, under a full-screen form.
		writeControl(out, 1, "ok", 100, 200, 80, 40, null, 0);
		writeDialog(fileName, bytes.toByteArray());
	}

	/** The script function that hands the talk dialog's text box to the talk state. */
	private static final String TALK_ON_LOAD =
			"function talk_onLoad(sender, e) { hs_main.setNoInteractiveDialogForm(0, sender, sender.getControl('text'), null); }";

	/** Writes the talk dialog 1004: a full screen with a text box of 500 by 300 at 20,600. */
	private static void writeTalkDialog() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(0);
		writeControl(out, 4, "talk", 0, 0, 540, 960, "talk", 1);
		writeControl(out, 7, "text", 20, 600, 500, 300, null, 0);
		writeDialog("1004.u", bytes.toByteArray());
	}

	/** The strings that one frame of the UI draws, in order. */
	private static List<String> drawnTexts() {
		List<String> texts = new ArrayList<>();
		UiManager.getInstance().renderFrame(GameFiles.recordingRenderer("drawString", args -> texts.add((String) args[0])), false);
		return texts;
	}

	/** The font the talk dialog draws with: frame 12 of sprite 0. */
	private static Sprite textFont() {
		Sprite font = SpriteSheet.get(0);
		font.setFrame(12);
		return font;
	}

	@Test
	public void dialogFromFormFileRoutesTapToButtonScript() throws Exception {
		RobolectricHost host = new RobolectricHost();
		host.start();
		host.runEngine(10);
		ScriptRunner script = GameHost.getInstance().getJsBridge();
		script.callFunction("eval", "var loaded = ''; var presses = [];"
				+ "function dlg_onLoad(sender, e) { loaded = String(sender); }"
				+ "function okPressed(sender, e) { presses.push(sender.describe() + ':' + e.getMouseType()"
				+ " + '@' + e.getX() + ',' + e.getY()); }");

		writeButtonDialog("9901.u", "dlg");

		UiManager ui = UiManager.getInstance();
		Form form = ui.createDialog("9901.u");
		assertNotNull(form);
		ThemedControl ok = (ThemedControl) form.getControl("ok");
		assertNotNull(ok);
		assertSame(form, ok.getParentForm());
		// Press and release both call okPressed, so one tap logs two entries: mouse type 0, then
		// 1.
		ok.addMouseUpDown("okPressed");

		form.showDialog();
		host.frame();
		assertSame(form, ui.getActiveForm());
		assertEquals("dlg", script.callFunction("eval", "loaded"));

		// Positions reach the handler relative to the button: 110 - 100 = 10 and 215 - 200 = 15.
		host.tap(110, 215); // 10,15 inside the button
		host.tap(300, 600); // outside: no handler
		assertEquals("ok:0@10,15,ok:1@10,15", script.callFunction("eval", "presses.join()"));
		// The release handler stays, so the next tap logs only "ok:1".
		ok.removeMouseDown("okPressed"); // the handler cached under that name is taken off
		host.tap(110, 215);
		assertEquals("ok:0@10,15,ok:1@10,15,ok:1@10,15", script.callFunction("eval", "presses.join()"));

		form.close();
		host.frame();
		assertTrue(form.isDisposed());
		assertNotSame(form, ui.getActiveForm());
	}

	/**
	 * A frame with every form hidden has no active form, and a main-loop function taken off and
	 * added again before the next frame goes on running.
	 */
	@Test
	public void allFormsHiddenLeaveNoActiveFormAndAMainloopFunctionAddedBackRuns() throws Exception {
		RobolectricHost host = new RobolectricHost();
		host.start();
		host.runEngine(10);
		ScriptRunner script = GameHost.getInstance().getJsBridge();
		script.callFunction("eval", "var ticks = 0; function tick() { ticks++; }");
		writeButtonDialog("9906.u", "dlg");
		UiManager ui = UiManager.getInstance();
		Form form = ui.createDialog("9906.u");
		form.showDialog();
		host.frame();
		for (Form f : ui.getForms())
			f.hide();
		host.frame();
		assertNull(ui.getActiveForm());
		form.show();
		host.frame();
		assertSame(form, ui.getActiveForm());

		// One frame after adding gives 1. Taking the function off and adding it back before the
		// next frame keeps it, so two more frames make 3.
		ui.addMainloopRunnable("tick");
		host.frame();
		ui.removeMainloopRunnable("tick");
		ui.addMainloopRunnable("tick");
		host.frame();
		host.frame();
		assertEquals(3, ((Number) script.callFunction("eval", "ticks")).intValue());
	}

	private static Form dialog(UiManager ui, String file, String name, int width, int height, String... buttons)
			throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(0);
		writeControl(out, 4, name, 0, 0, width, height, name, buttons.length);
		for (int i = 0; i < buttons.length; i++)
			writeControl(out, 1, buttons[i], i == 0 ? 100 : 400, i == 0 ? 200 : 600, 80, 40, null, 0);
		writeDialog(file, bytes.toByteArray());
		Form form = ui.createDialog(file);
		for (String b : buttons)
			((ThemedControl) form.getControl(b)).addMouseUpDownMove("pressed");
		form.showDialog();
		return form;
	}

	private static String presses(ScriptRunner script) throws Exception {
		Object s = script.callFunction("eval", "var s = presses.join(); presses = []; s");
		return String.valueOf(s);
	}

	/** Which of two stacked dialogs sees a touch, and the files that give no dialog. */
	@Test
	public void topDialogTakesTouchesUnlessItLetsThemThrough() throws Exception {
		RobolectricHost host = new RobolectricHost();
		host.start();
		host.runEngine(10);
		ScriptRunner script = GameHost.getInstance().getJsBridge();
		script.callFunction("eval", "var presses = [];"
				+ "function pressed(sender, e) { presses.push(sender.describe() + e.getMouseType()); }");
		UiManager ui = UiManager.getInstance();
		Form lower = dialog(ui, "9902.u", "lower", 540, 960, "a", "c");
		// Upper is 300 by 300: 110,215 hits "b" and, under it, "a", while 410,610 lies outside
		// upper and on "c".
		Form upper = dialog(ui, "9903.u", "upper", 300, 300, "b");
		host.frame();
		assertSame(upper, ui.getActiveForm());

		ui.dispatchMouseEvent(2, 110, 215, 0, 0, 0); // a drag with no press is not routed
		ui.dispatchMouseEvent(0, 110, 215, 0, 0, 0);
		ui.dispatchMouseEvent(2, 120, 215, 10, 0, 0);
		ui.dispatchMouseEvent(1, 120, 215, 0, 0, 0);
		ui.dispatchMouseEvent(0, 410, 610, 0, 0, 0); // outside the upper dialog, which keeps it
		ui.dispatchMouseEvent(1, 410, 610, 0, 0, 0);
		assertEquals("b0,b2,b1", presses(script));

		upper.setMousePenetrate(true);
		upper.setMousePenetrateOutside(true);
		ui.dispatchMouseEvent(0, 110, 215, 0, 0, 0);
		ui.dispatchMouseEvent(1, 110, 215, 0, 0, 0);
		ui.dispatchMouseEvent(0, 410, 610, 0, 0, 0);
		ui.dispatchMouseEvent(1, 410, 610, 0, 0, 0);
		// With both flags set, each event reaches upper first and then lower: "b" then "a" inside,
		// only "c" outside.
		assertEquals("b0,a0,b1,a1,c0,c1", presses(script));

		upper.hide(); // a hidden dialog sees nothing
		ui.dispatchMouseEvent(0, 110, 215, 0, 0, 0);
		assertEquals("a0", presses(script));
		assertTrue(lower.isVisible());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(0);
		out.writeByte(8); // no control has type 8
		writeDialog("9904.u", bytes.toByteArray());
		assertNull(ui.createDialog("9904.u"));
		assertNull(ui.createDialog("9905.u")); // no such file
	}

	/** A form of our own with a picture (its background theme a clip of the UI library) draws it on every frame. */
	@Test
	public void formOfOurOwnDrawsOnEveryFrame() throws Exception {
		RobolectricHost host = MapFiles.startGame(1, () -> { MapFiles.library(7, 1); MapFiles.clip(7, 0, 0); });
		final GL20 gl = Gdx.gl20;
		final AtomicInteger draws = new AtomicInteger();
		// Counts glDrawElements and forwards every call to the real GL. Both Gdx.gl and Gdx.gl20
		// are swapped so draws through either are seen.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glDrawElements"))
						draws.incrementAndGet();
					return method.invoke(gl, args);
				});
		host.frame();
		int without = draws.getAndSet(0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The count is followed by that many clip ids: here one, clip 0.
		out.writeShort(1); // the form loads UI clip 0
		out.writeShort(0);
		writeControl(out, 4, "dlg", 0, 0, RobolectricHost.SCREEN_WIDTH, RobolectricHost.SCREEN_HEIGHT, "dlg", 1);
		out.writeByte(7); // the picture: no theme but its background (slot 6), part 0 of UI clip 0
		writeHeader(out, "picture", 100, 200, 80, 40);
		// Seven slot bytes with only slot 6 filled, then four bytes for that slot: 7 + 4 = 11. The
		// next 11 are seven restart flags and the child count.
		out.write(new byte[] { 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 });
		out.write(new byte[11]); // no restart flags, no children
		writeDialog("1001.u", bytes.toByteArray());
		GameHost.getInstance().getJsBridge().callFunction("eval", "hs_main.getUIAddin().createDialog('1001.u').showDialog();");
		for (int frame = 0; frame < 3; frame++) {
			host.frame();
			assertTrue("frame " + frame, draws.getAndSet(0) > without);
		}
	}

	/**
	 * A map's actor runs a story script that opens the talk screen, then the trade screen, then the
	 * shop, on forms of our own: the talk form wraps its message, the player's name put in, to its
	 * text box's width and draws it; a tap closes it. The trade form's label reads its text from
	 * the text table, and the screen lists its options as entries cloned from the list's first
	 * entry in the form file; picking one goes on to the shop, whose list fills with the shop's
	 * goods, and a tap on an entry buys it.
	 */
	@Test
	public void talkThenTradeFormShowTheirTextsFromTheTableAndListOptionsThenTheShopSells() throws Exception {
		// Texts are indexed from 0 in this order: the talk reads text 5, the trade label text 0,
		// and "Herb" is text 4.
		RobolectricHost host = MapFiles.startGame(1, () -> MapFiles.texts("Trader", "Hello playerName", "Buy", "Leave", "Herb",
				"Welcome to the shop, playerName. Goods and herbs are sold here, so look around and pick what you need for the road."));
		MapFiles.map(2, 10, 20, 31, 40, 50, 0, -1, -1); // actor 31 runs rule set 0
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1); // one rule set of one rule, run once with no condition
		out.writeShort(1);
		out.write(new byte[] { 0, 0, 4, 0, 1, 0, 0 });
		out.writeShort(3);
		out.writeShort(18); // the talk effect: no title, mode 0, dialog 1004, text 5, waits for its close
		// 0x03, 0xEC read as a big-endian short is 1004, the talk dialog's file.
		out.write(new byte[] { 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0x03, (byte) 0xEC, -1, -1, -1, -1, 0, 0, 0, 5, 0, 0, 0, 0 });
		out.writeShort(19); // the trade effect: message 0, dialog 1002
		out.writeShort(0);
		out.writeShort(1002);
		out.writeBoolean(false);
		out.writeShort(23); // the shop effect: shop 0, dialog 1003
		out.writeShort(0);
		out.writeShort(1003);
		MapFiles.script(2, bytes.toByteArray());
		// out still wraps bytes, so after reset it writes each form file into the emptied buffer.
		bytes.reset();
		out.writeShort(0);
		// Children counts nest: the form holds label, title and options, and the "option" written
		// after options is options' one child.
		writeControl(out, 4, "trade", 0, 0, 540, 960, "trade", 3); // every control has text id 0
		writeControl(out, 1, "label", 0, 0, 540, 50, null, 0);
		writeControl(out, 1, "title", 0, 50, 540, 50, null, 0);
		// Type 12 is read as an ItemViewList; its one child is the entry cloned for each option,
		// giving "Buy" and "Leave".
		writeControl(out, 12, "options", 0, 100, 540, 400, null, 1);
		writeControl(out, 1, "option", 0, 0, 540, 50, null, 0);
		writeDialog("1002.u", bytes.toByteArray());
		bytes.reset();
		out.writeShort(0);
		writeControl(out, 4, "shop", 0, 0, 540, 960, "shop", 1);
		writeControl(out, 12, "goods", 0, 100, 540, 400, null, 1);
		writeControl(out, 1, "entry", 0, 0, 540, 50, null, 0);
		writeDialog("1003.u", bytes.toByteArray());
		writeTalkDialog();
		ScriptRunner script = GameHost.getInstance().getJsBridge();
		script.callFunction("eval", "hs_main.setPlayerName('Ann');" + TALK_ON_LOAD
				+ "function trade_onLoad(sender, e) {"
				+ " hs_main.setInteractiveDialogForm(sender, sender.getControl('title'), sender.getControl('options')); }"
				+ "function shop_onLoad(sender, e) { var goods = sender.getControl('goods');"
				+ " hs_main.setShoppingForm(goods, null, 0, 0); goods.getControl(0).addMouseUp('buy'); }"
				+ "function buy(sender, e) { var hero = hs_main.getSceneActor(0), item = sender.getTag();"
				+ " hero.addGoods(item, 1); hero.setProperty(16, hero.getProperty(16) - item.getPrice()); }");

		MapFiles.newGame(host, 2);
		host.runUntil(() -> String.valueOf(UiManager.getInstance().getActiveForm()).equals("talk"));
		host.frame();
		List<String> lines = drawnTexts();
		assertEquals(2, lines.size());
		assertEquals("Welcome to the shop, Ann. Goods and herbs are sold here, so look around and pick what you need for the road.",
				lines.get(0) + lines.get(1));
		Sprite font = textFont();
		assertTrue(font.measureText(lines.get(0)) <= 500);
		// The first line ends before "need", the first word that would take it past the box's 500
		// pixels.
		assertTrue(font.measureText(lines.get(0) + "need") > 500);
		// 100,700 lies inside the text box (x 20 to 519, y 600 to 899); the talk effect waits for
		// this close.
		host.tap(100, 700); // closes the talk, and the script goes on
		host.runUntil(() -> String.valueOf(UiManager.getInstance().getActiveForm()).equals("trade"));
		host.frame();
		Form form = UiManager.getInstance().getActiveForm();
		assertEquals("Trader", form.getControl("label").getText());
		assertEquals("Hello Ann", form.getControl("title").getText());
		List<UiControl> options = ((ItemViewList) form.getControl("options")).getControls();
		assertEquals(2, options.size());
		assertEquals("Buy", options.get(0).getText());
		assertEquals("Leave", options.get(1).getText());

		// The list starts at y 100 with 50-pixel entries, so y 120 falls in entry 0.
		host.tap(100, 120); // the first option
		host.runUntil(() -> String.valueOf(UiManager.getInstance().getActiveForm()).equals("shop"));
		host.frame();
		form = UiManager.getInstance().getActiveForm();
		assertEquals("Herb\n10", ((ItemViewList) form.getControl("goods")).getControl(0).getText());
		host.tap(100, 120); // the shop's first entry
		// buy adds one of item 2 and takes the price 10 off property 16, leaving 90.
		assertEquals("2:1, money 90", script.callFunction("eval", "var hero = hs_main.getSceneActor(0), g = hero.getGoodsList().get(0);"
				+ " g.getId() + ':' + g.getCount() + ', money ' + hero.getProperty(16)"));
	}

	/**
	 * The talk screen puts the speaker's name in front of the text in the title colour, here one
	 * with a zero top byte; the name runs on into one word wider than the text box, which is cut
	 * where the box ends.
	 */
	@Test
	public void talkWithATitleColourWrapsAWordWiderThanItsBox() throws Exception {
		RobolectricHost host = new RobolectricHost();
		host.start();
		// 11 x 9 = 99 letters with no space, so no word break fits and the text is cut by width.
		String word = "Abracadabra".repeat(9);
		MapFiles.texts("Sage", word);
		byte[] plain = GameFiles.dataFile(0); // every group empty
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Bytes 20 and 21 of the plain file give group 2's count. They become 1 plus the entry's
		// two ints, and the copy resumes at offset 22.
		out.write(plain, 0, 20);
		out.writeShort(1); // group 2: role 0, named by text 0
		out.writeInt(0);
		out.writeInt(0);
		out.write(plain, 22, plain.length - 22);
		GameFiles.put(GameFiles.dataFileName(), bytes.toByteArray());
		host.runEngine(10);
		writeTalkDialog();
		GameHost.getInstance().getJsBridge().callFunction("eval", TALK_ON_LOAD);
		bytes.reset();
		out.writeShort(0); // no flags
		out.writeShort(0); // the title is role 0's name
		// The top byte is zero; the name must still be drawn as its own string.
		out.writeInt(0x00FF0000); // its colour
		out.write(new byte[] { 0, 0, 0x03, (byte) 0xEC, -1, -1, -1, -1 }); // mode 0, dialog 1004
		out.writeInt(1); // text 1
		out.write(new byte[4]); // no options
		ItemDefinition talk = new ItemDefinition();
		talk.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

		((PageTextDialog) GameHost.getInstance().getState(9)).open(talk);
		host.runUntil(() -> String.valueOf(UiManager.getInstance().getActiveForm()).equals("talk"));
		host.frame();
		List<String> parts = drawnTexts();
		assertEquals(3, parts.size()); // the name, the rest of the first line, the second line
		assertEquals("Sage:", parts.get(0));
		assertEquals("Sage:" + word, String.join("", parts));
		Sprite font = textFont();
		String first = parts.get(0) + parts.get(1);
		assertTrue(font.measureText(first) <= 500);
		// The cut falls at the last character that fits: one more from the third part passes 500.
		assertTrue(font.measureText(first + parts.get(2).charAt(0)) > 500);
	}
}
