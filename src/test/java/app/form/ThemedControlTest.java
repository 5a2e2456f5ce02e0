package app.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.anim.SortableBase;
import app.anim.Sprite;
import app.effect.AbstractEffectHandler;
import app.effect.AbstractEffectReceiver;
import app.effect.ListItemState;
import app.effect.MouseState;
import app.effect.RenderContext;
import app.effect.SortingHandler;
import app.effect.UiControl;
import app.engine.GameHost;

import Cyberix.Renderer;

import com.app.GameFiles;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The controls of the form files: button press states, toggle button, progress bar, list view
 * and the direction pad, each inside a form that gets the touches as the UI add-in hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemedControlTest {

	/** The engine's key entries, recorded (the real ones take no action). */
	static class KeyRecordingHost extends GameHost {
		final List<String> keys = new ArrayList<>();

		@Override
		public void onKeyEvent(int keyCode) {
			keys.add("down" + keyCode);
		}

		@Override
		public void onKeyRelease(int keyCode) {
			keys.add("up" + keyCode);
		}

		@Override
		public String getText(int textId) {
			return "";
		}
	}

	private Field hostField;
	private Object savedHost;

	@Before
	public void setUp() throws Exception {
		new UiManager();
		hostField = GameHost.class.getDeclaredField("instance");
		hostField.setAccessible(true);
		savedHost = hostField.get(null);
	}

	@After
	public void tearDown() throws Exception {
		hostField.set(null, savedHost);
	}

	private static Form form(UiControl... controls) {
		Form form = new Form(0, 0, 400, 400);
		for (UiControl c : controls)
			form.addControl(c);
		return form;
	}

	private static MouseState touch(int type, int x, int y) {
		MouseState e = new MouseState();
		e.setPositionWithType(x, y, type);
		return e;
	}

	private static void tap(Form form, int x, int y) {
		form.handleTouchBegin(touch(0, x, y), 0);
		form.handleTouchEnd(touch(1, x, y), 0);
	}

	private static SortableBase[] distinctThemes() {
		SortableBase[] themes = new SortableBase[7];
		for (int i = 0; i < themes.length; i++)
			themes[i] = new Sprite(null) {
			};
		return themes;
	}

	private static List<String> recordStates(ThemedControl c) throws Exception {
		final List<String> states = new ArrayList<>();
		c.setThemes(distinctThemes(), new boolean[7]);
		c.addStateListener(new BaseEventHandler() {
			@Override
			public void handleEvent(Object sender, SpriteSorter e) {
				states.add(e.getFlags() + ">" + e.getMode());
			}
		});
		return states;
	}

	@Test
	public void buttonMovesThroughPressCheckedAndDisabledStates() throws Exception {
		ThemedControl button = new ThemedControl();
		button.setWidth(50);
		button.setHeight(20);
		button.setLeftInternal(10);
		button.setTopInternal(10);
		List<String> states = recordStates(button);
		final List<Integer> disabledPresses = new ArrayList<>();
		button.createPlaceholder(new AbstractEffectHandler() {
			@Override
			public void handleEvent(Object sender, MouseState e) {
				disabledPresses.add(e.getMouseType());
			}
		});
		Form form = form(button);

		tap(form, 20, 20); // pressed (2), released (1)
		button.setChecked(true); // checked (3)
		tap(form, 20, 20); // pressed, back to checked
		button.setEnabled(false); // disabled (4)
		tap(form, 20, 20); // a disabled control keeps its state
		assertEquals("[0>2, 2>1, 1>3, 3>2, 2>3, 3>4]", states.toString());
		assertEquals("[0]", disabledPresses.toString());
	}

	@Test
	public void toggleButtonFlipsOnRelease() throws Exception {
		ToggleButton toggle = new ToggleButton();
		toggle.setWidth(50);
		toggle.setHeight(20);
		Form form = form(toggle);
		tap(form, 5, 5);
		assertTrue(toggle.isChecked());
		form.handleTouchBegin(touch(0, 5, 5), 0);
		form.handleTouchEnd(touch(1, 300, 300), 0); // released outside: still a release of the pressed control
		assertFalse(toggle.isChecked());
	}

	@Test
	public void formReportsTouchesNoControlOfItTakes() throws Exception {
		Form form = new Form(100, 100, 50, 50);
		final List<String> outside = new ArrayList<>();
		form.registerOutsideMouse(new AbstractEffectReceiver() {
			@Override
			public void handleEvent(Object sender, MouseState e) {
				outside.add(e.getMouseType() + "@" + e.getX());
			}
		});
		tap(form, 120, 120); // inside: the form takes it
		form.handleTouchBegin(touch(0, 120, 120), 0);
		form.handleTouchEnd(touch(1, 10, 10), 0); // released outside after a press inside
		tap(form, 10, 10); // pressed and released outside
		assertEquals("[0@-90, 1@-90]", outside.toString());
		form.dispose();
		assertFalse(form.handleTouchBegin(touch(0, 120, 120), 0));
	}

	@Test
	public void progressBarFillsItsValueShare() throws Exception {
		Layout bar = new Layout();
		bar.setWidth(200);
		bar.setHeight(10);
		List<Integer> widths = new ArrayList<>();
		RenderContext context = new RenderContext();
		context.setGraphics(GameFiles.recordingRenderer("fillRect", args -> widths.add((Integer) args[2])));

		bar.paintWithOverlay(context); // no range yet: nothing filled
		bar.setValues(0, 80, 20);
		bar.paintWithOverlay(context);
		bar.setValues(0, 80, 100); // above max: full
		bar.paintWithOverlay(context);
		bar.setValues(0, 80, 40);
		bar.paintWithOverlay(context);
		bar.setValues(0, 80, 0, 60000); // moving from 40 down to 0 over a minute
		bar.paintWithOverlay(context);
		assertEquals(4, widths.size());
		assertEquals("[50, 200, 100]", widths.subList(0, 3).toString());
		assertTrue(widths.get(3) > 90 && widths.get(3) <= 100);
	}

	@Test
	public void listViewStacksClonedEntriesAndSelectsOnRelease() throws Exception {
		ItemViewList list = new ItemViewList();
		list.setWidth(100);
		list.setHeight(300);
		ThemedControl template = new ThemedControl();
		template.setWidth(100);
		template.setHeight(30);
		template.setTopInternal(5);
		list.addControl(template);
		final List<Object> picked = new ArrayList<>();
		list.setSelectHandler(new SortingHandler() {
			@Override
			public void handleEvent(Object sender, ListItemState e) {
				picked.add(e.getClickedControl());
			}
		});
		Form form = form(list);

		UiControl src = list.getSrcListItem();
		assertSame(template, src);
		assertEquals(0, list.getControls().size());
		for (int i = 0; i < 3; i++)
			list.add((UiControl) ((ThemedControl) src).clone());
		assertEquals(5, list.getControl(0).getTop());
		assertEquals(65, list.getControl(2).getTop());
		assertNull(list.getControl(3));

		tap(form, 50, 40); // the second entry (35..65)
		assertEquals(1, list.getSelectedIndex());
		assertEquals(1, picked.size());
		assertSame(list.getControl(1), picked.get(0));
		form.handleTouchBegin(touch(0, 50, 80), 0);
		form.handleTouchEnd(touch(1, 50, 200), 0); // released away from the entry: no selection
		assertEquals(1, list.getSelectedIndex());
		assertEquals(1, picked.size());
	}

	/** A spinner with a turn of 4 frames turns a quarter on each draw; a copy of it, as a list entry's copy, turns on from there. */
	@Test
	public void aCopiedSpinnerTurnsAsItsSource() throws Exception {
		hostField.set(null, new KeyRecordingHost());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		UiManagerTest.writeHeader(out, "spin", 0, 0, 40, 40);
		out.writeInt(0); // start angle
		out.writeInt(0); // colour
		out.writeBoolean(false); // not reversed
		out.writeBoolean(false); // not counting down
		out.writeInt(4); // frames a turn
		out.writeShort(0); // radius
		RotatingSprite spinner = new RotatingSprite();
		spinner.readHeader(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		final List<Object> angles = new ArrayList<>();
		Renderer canvas = GameFiles.recordingRenderer("drawArc", args -> angles.add(args[4]));

		spinner.drawClipped(canvas);
		RotatingSprite copy = (RotatingSprite) spinner.clone();
		copy.drawClipped(canvas);
		copy.drawClipped(canvas);
		assertEquals("[90, 180, 270]", angles.toString());
	}

	/** The pad reads its mode, its 8 key cells and its margin after the common control header. */
	@Test
	public void directionPadPressesTheKeyCellOfEachOfItsEightDirections() throws Exception {
		KeyRecordingHost host = new KeyRecordingHost();
		hostField.set(null, host);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		UiManagerTest.writeHeader(out, "pad", 0, 0, 200, 200);
		out.writeByte(3); // eight-way mode
		for (int cell : new int[] { 10, 11, 12, 13, 19, 20, 21, 200 })
			out.writeByte(cell); // directions 0, 1, 2, 3, 9, 10, 11, 12
		out.writeShort(80); // margin 40
		Digest pad = new Digest();
		pad.readHeader(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		pad.setThemes(distinctThemes(), new boolean[7]);
		Form form = form(pad);

		form.handleTouchBegin(touch(0, 100, 100), 0); // the pad centres on the press
		int[][] path = { { 100, 50 }, { 150, 50 }, { 150, 100 }, { 150, 150 }, { 100, 150 }, { 50, 150 }, { 50, 100 },
				{ 50, 50 }, { 48, 52 } };
		for (int[] p : path)
			form.handleTouchDrag(touch(2, p[0], p[1]), 0, 0, 0, 0, 0);
		form.handleTouchEnd(touch(1, 50, 50), 0);
		assertEquals("[down12, up12, down10, up10, down21, up21, down13, up13, down200, up200, down11, up11, down20,"
				+ " up20, down12, up12, down19, up19]", host.keys.toString());
	}

	/** A pad of the given mode, its 8 key cells those of directionPadPressesTheKeyCellOfEachOfItsEightDirections. */
	private static Digest pad(int mode) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		UiManagerTest.writeHeader(out, "pad", 0, 0, 200, 200);
		out.writeByte(mode);
		for (int cell : new int[] { 10, 11, 12, 13, 19, 20, 21, 200 })
			out.writeByte(cell);
		out.writeShort(80);
		Digest pad = new Digest();
		pad.readHeader(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		pad.setThemes(distinctThemes(), new boolean[7]);
		return pad;
	}

	/** Modes 7, 8 and 9 (the pad drawn only while in use) steer as four-way, eight-way and analog. */
	@Test
	public void padShownOnlyInUseSteersAsItsShownMode() throws Exception {
		KeyRecordingHost host = new KeyRecordingHost();
		hostField.set(null, host);
		for (int mode : new int[] { 7, 8 }) {
			Form form = form(pad(mode));
			form.handleTouchBegin(touch(0, 100, 100), 0);
			form.handleTouchDrag(touch(2, 150, mode == 7 ? 100 : 50), 0, 0, 0, 0, 0); // right; up and right
			form.handleTouchEnd(touch(1, 150, 50), 0);
		}
		assertEquals("[down12, up12, down13, up13, down12, up12, down21, up21]", host.keys.toString());

		Form form = form(pad(9));
		form.handleTouchBegin(touch(0, 100, 100), 0);
		form.handleTouchDrag(touch(2, 100, 150), 0, 0, 0, 0, 0); // straight down: a quarter turn
		assertEquals(Math.PI / 2, host.getRadians(), 1e-9);
		form.handleTouchEnd(touch(1, 100, 150), 0);
		assertEquals(-1, host.getRadians(), 1e-9);
	}
}
