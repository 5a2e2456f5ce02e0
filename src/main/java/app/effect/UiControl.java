package app.effect;

import app.anim.Animation;
import app.anim.AnimationPlayer;
import app.anim.ResourceFile;
import app.form.Form;
import app.form.UiManager;
import app.geometry.Rect2;
import app.scene.SceneLayer;
import Cyberix.Renderer;
import eventbus.EventListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The base of every UI control (a WinForms-like component): bounds and layout margins, the child
 * list, the look (colors, font, text), the typed events posted through the EventHub of ControlHost,
 * touch routing (press, drag, release) and the frame-driven actions (tweens, moves, timers and
 * animations played on the control). Painting goes through {@link #paint(RenderContext)}, called
 * once per frame by the UI add-in for each visible form.
 */
public class UiControl extends ControlHost {

	/** Event keys, one per event kind. */
	public static final Object stepKey = new Object();
	/**
	 * Listeners are matched by these identity objects, so each key must stay a distinct instance.
	 */
	private static final Object PAINT_KEY = new Object();
	private static final Object MOUSE_DOWN_KEY = new Object();
	private static final Object MOUSE_MOVE_KEY = new Object();
	private static final Object MOUSE_UP_KEY = new Object();
	private static final Object DISABLED_MOUSE_DOWN_KEY = new Object();
	private static final Object DISABLED_MOUSE_MOVE_KEY = new Object();
	private static final Object DISABLED_MOUSE_UP_KEY = new Object();
	private static final Object KEY_DOWN_KEY = new Object();
	private static final Object KEY_UP_KEY = new Object();
	private static final Object LOAD_KEY = new Object();
	private static final Object ACTIVATED_KEY = new Object();
	private static final Object BACK_COLOR_KEY = new Object();
	private static final Object ENABLED_KEY = new Object();
	private static final Object GOT_FOCUS_KEY = new Object();
	private static final Object LOSE_FOCUS_KEY = new Object();
	private static final Object LOCATION_KEY = new Object();
	private static final Object MOVE_KEY = new Object();
	private static final Object PARENT_KEY = new Object();
	private static final Object RESIZE_KEY = new Object();
	private static final Object SIZE_KEY = new Object();
	private static final Object VISIBLE_KEY = new Object();
	private static final Object INVALIDATED_KEY = new Object();
	private static final Object CONTROL_ADDED_KEY = new Object();
	private static final Object CONTROL_REMOVED_KEY = new Object();
	private static final Object FRAME_FLAG_KEY = new Object();
	private static final Object RUNNABLE_KEY = new Object();
	private static final Object TIMER_KEY = new Object();

	/** Tween kinds of {@link Keyframe}. */
	private static final byte TWEEN_SCALE = 0;
	private static final byte TWEEN_ACTION_SCALE = 1;
	private static final byte TWEEN_ALPHA = 2;
	private static final byte TWEEN_TEXT_ALPHA = 3;

	private String name;
	private int anchor;
	private boolean focusable;
	private int left, top, width, height;
	/**
	 * Holds the layout margins in left, top, right and bottom, not screen coordinates.
	 */
	private final Rect2 bounds = new Rect2();
	private boolean visible = true;
	private boolean tabStop;
	private boolean enabled = true;
	private boolean checked;
	private boolean borderVisible;
	private boolean responseClientRectangle;
	private byte borderWidth;
	private int horizontalAlign, verticalAlign;
	private int borderColor, backColor, foreBorderColor, foreColor;
	private byte fontSize, fontType;
	private String text;
	private String format;
	private short textAlign;
	/**
	 * Range 0..255; below 255, paint sets this alpha for the control's own drawing only.
	 */
	private short opacity = 255;
	private float rotation;
	private short zOrder;
	private byte stateFlag;
	private boolean clipped;
	private boolean flipped;
	/**
	 * Cleared by dispose; a disposed control neither paints nor takes touches.
	 */
	private boolean created = true;
	private boolean basePaint = true;
	private Object tag;
	private int soundIdA = -1, soundIdB = -1;

	private UiControl parent;
	private Form parentForm;
	private List<UiControl> controls;

	/** Scale of the control (1 = natural size) and its percentages for effect offsets. */
	public float scaleX = 1f, scaleY = 1f;
	public int scalePercentX = 100, scalePercentY = 100;
	/** Scale applied by the "action scale" tween on top of the control scale. */
	protected float actionScaleX = 1f, actionScaleY = 1f;
	/**
	 * Range 0..255, multiplied into the alpha of foreColor by drawText.
	 */
	private int textOpacity = 255;

	/** Path move state, used by StepCallback. */
	public int stepIndex;
	public MediaSortHandler pendingStep;
	/** Tasks waiting for an action of this control to end. */
	public java.util.Collection<QuickSortTask> pendingItems = new ArrayList<>();

	/**
	 * The args passed to timer handlers and to runTask; setSortEngine replaces it.
	 */
	private SortEngine sortEngine = SortEngine.INSTANCE;
	private final List<Keyframe> tweens = new ArrayList<>();
	private Interpolator linear;
	/**
	 * True by default, so a timer starts counting as soon as it is registered.
	 */
	private boolean timerRunning = true;
	private int timerDelay;
	private long timerStart;
	private final List<ActionEntry> actions = new ArrayList<>();
	/**
	 * Each entry is {RenderSource, Integer x, Integer y}, drawn in the order added.
	 */
	private final List<Object[]> painters = new ArrayList<>();

	public UiControl() {
		super();
	}

	public UiControl(int left, int top, int width, int height) {
		super();
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	// ------------------------------------------------------------------ events

	/** Posts an event of this control: handlers get (this, args). */
	public boolean postEvent(Object key, Object args) {
		return checkKey(key, args);
	}

	/**
	 * Without a registry the listener is dropped, not kept for later.
	 */
	private void on(Object key, EventListener l) {
		if (l != null && getRegistry() != null)
			getRegistry().addListener(key, l);
	}

	private void off(Object key, EventListener l) {
		if (l != null && getRegistry() != null)
			getRegistry().removeListener(key, l);
	}

	public void addHandler(MediaSortHandler l) { on(PAINT_KEY, l); }
	public void removeHandler(MediaSortHandler l) { off(PAINT_KEY, l); }
	public void mouseDown(AbstractEffectHandler l) { on(MOUSE_DOWN_KEY, l); }
	public void mouseMove(AbstractEffectHandler l) { on(MOUSE_MOVE_KEY, l); }
	public void mouseUp(AbstractEffectHandler l) { on(MOUSE_UP_KEY, l); }
	public void removeMouseDownHandler(AbstractEffectHandler l) { off(MOUSE_DOWN_KEY, l); }
	public void removeMouseMoveHandler(AbstractEffectHandler l) { off(MOUSE_MOVE_KEY, l); }
	public void removeMouseUpHandler(AbstractEffectHandler l) { off(MOUSE_UP_KEY, l); }
	/** Mouse handlers of a disabled control: down, move, up. */
	public void createPlaceholder(AbstractEffectHandler l) { on(DISABLED_MOUSE_DOWN_KEY, l); }
	public void createPlaceholder2(AbstractEffectHandler l) { on(DISABLED_MOUSE_MOVE_KEY, l); }
	public void createPlaceholder3(AbstractEffectHandler l) { on(DISABLED_MOUSE_UP_KEY, l); }
	public void removePlaceholder(AbstractEffectHandler l) { off(DISABLED_MOUSE_DOWN_KEY, l); }
	public void removePlaceholder2(AbstractEffectHandler l) { off(DISABLED_MOUSE_MOVE_KEY, l); }
	public void removePlaceholder3(AbstractEffectHandler l) { off(DISABLED_MOUSE_UP_KEY, l); }
	public void keyDown(AbstractImageHandler l) { on(KEY_DOWN_KEY, l); }
	public void keyUp(AbstractImageHandler l) { on(KEY_UP_KEY, l); }
	public void removeKeyDownHandler(AbstractImageHandler l) { off(KEY_DOWN_KEY, l); }
	public void removeKeyUpHandler(AbstractImageHandler l) { off(KEY_UP_KEY, l); }
	public void load(QuickSortTask l) { on(LOAD_KEY, l); }
	public void removeLoadHandler(QuickSortTask l) { off(LOAD_KEY, l); }
	/** Activated event. */
	public void scaleY(QuickSortTask l) { on(ACTIVATED_KEY, l); }
	public void unscaleY(QuickSortTask l) { off(ACTIVATED_KEY, l); }
	/** Back color changed event. */
	public void actionScaleY(QuickSortTask l) { on(BACK_COLOR_KEY, l); }
	public void unscaleX(QuickSortTask l) { off(BACK_COLOR_KEY, l); }
	public void enabledChanged(QuickSortTask l) { on(ENABLED_KEY, l); }
	public void removeEnabled(QuickSortTask l) { off(ENABLED_KEY, l); }
	public void gotFocus(QuickSortTask l) { on(GOT_FOCUS_KEY, l); }
	public void removeFocus(QuickSortTask l) { off(GOT_FOCUS_KEY, l); }
	public void loseFocus(QuickSortTask l) { on(LOSE_FOCUS_KEY, l); }
	public void removeLoseFocusHandler(QuickSortTask l) { off(LOSE_FOCUS_KEY, l); }
	public void locationChanged(QuickSortTask l) { on(LOCATION_KEY, l); }
	public void removeLocation(QuickSortTask l) { off(LOCATION_KEY, l); }
	public void move(QuickSortTask l) { on(MOVE_KEY, l); }
	public void removeMoveHandler(QuickSortTask l) { off(MOVE_KEY, l); }
	public void parentChanged(QuickSortTask l) { on(PARENT_KEY, l); }
	public void removeParent(QuickSortTask l) { off(PARENT_KEY, l); }
	public void resize(QuickSortTask l) { on(RESIZE_KEY, l); }
	public void removeResizeHandler(QuickSortTask l) { off(RESIZE_KEY, l); }
	public void sizeChanged(QuickSortTask l) { on(SIZE_KEY, l); }
	public void removeSize(QuickSortTask l) { off(SIZE_KEY, l); }
	public void visibleChanged(QuickSortTask l) { on(VISIBLE_KEY, l); }
	public void removeVisible(QuickSortTask l) { off(VISIBLE_KEY, l); }
	public void invalidated(InvalidatedHandler l) { on(INVALIDATED_KEY, l); }
	public void removeInvalid(InvalidatedHandler l) { off(INVALIDATED_KEY, l); }
	/** Control added / removed events. */
	public void webViewAdd(GroupHandler l) { on(CONTROL_ADDED_KEY, l); }
	public void unwebViewAdd(GroupHandler l) { off(CONTROL_ADDED_KEY, l); }
	public void webViewRemove(GroupHandler l) { on(CONTROL_REMOVED_KEY, l); }
	public void unwebViewRemove(GroupHandler l) { off(CONTROL_REMOVED_KEY, l); }

	/** Frame flag checked: the task fires when a played frame carries the flag value. */
	public void frameFlagChecked(short value, AbstractSortTask l) {
		frameFlagCheckedOn(null, value, l);
	}

	public void frameFlagCheckedOn(Animation animation, short value, AbstractSortTask l) {
		if (l == null)
			return;
		// The filter is recorded on the task before registration; a null animation matches any
		// animation.
		l.addEntry(animation, value);
		on(FRAME_FLAG_KEY, l);
	}

	public void removeFrameFlag(AbstractSortTask l) { off(FRAME_FLAG_KEY, l); }

	/** Runnable: called once per painted frame with the frame counter. */
	public void runnable(AbstractFrameHandler l) { on(RUNNABLE_KEY, l); }
	public void removeRunnableHandler(AbstractFrameHandler l) { off(RUNNABLE_KEY, l); }

	/** Timer: the task fires every delay milliseconds while the timer runs. */
	public void timer(int delay, QuickSortTask l) {
		// One delay per control: a later call replaces the delay and restarts counting, and
		// earlier listeners stay registered and fire at the new delay.
		timerDelay = delay;
		timerStart = System.currentTimeMillis();
		on(TIMER_KEY, l);
	}

	public void removeTimerHandler(QuickSortTask l) { off(TIMER_KEY, l); }

	public void startTimer(SortEngine e) {
		timerRunning = true;
		// Restarting resets the start time, so the first tick comes a full delay later.
		timerStart = System.currentTimeMillis();
	}

	public void stopTimer(SortEngine e) {
		timerRunning = false;
	}

	/** Runs a task at once, as an event of this control. */
	public void runTask(QuickSortTask task) {
		if (task != null)
			task.onEvent(this, sortEngine);
	}

	public void setSortEngine(SortEngine e) {
		sortEngine = e;
	}

	/** Load event (first show of a form). */
	protected void beginSort(SortEngine e) {
		postEvent(LOAD_KEY, e);
	}

	/** Activated event. */
	protected void endSort(SortEngine e) {
		postEvent(ACTIVATED_KEY, e);
	}

	public void attachEvent(SortEngine e) {
		beginSort(e);
	}

	public void activate(SortEngine e) {
		endSort(e);
	}

	public void postTaskEvent(SortEngine e) {
		postEvent(ACTIVATED_KEY, e);
	}

	public void refresh() {
		postEvent(INVALIDATED_KEY, SortEngine.INSTANCE);
	}

	protected void checkFrameFlags(AnimationPlayer player, Animation animation) {
		ErrorHolder holder = new ErrorHolder();
		holder.setEffect(animation);
		// The value matched against the filters is the player's current frame index.
		holder.setColor(player.getCurrentIndex());
		postEvent(FRAME_FLAG_KEY, holder);
	}

	// ------------------------------------------------------------------ tree

	public List<UiControl> getControls() {
		return controls;
	}

	public boolean isContainer() {
		return true;
	}

	public void addControl(UiControl c) {
		// Null is ignored.
		if (c == null)
			return;
		if (controls == null)
			controls = new ArrayList<>();
		controls.add(c);
		c.parent = this;
		// The child gets its parent-changed event before the added event travels up the tree.
		c.postEvent(PARENT_KEY, SortEngine.INSTANCE);
		announceAdded(c);
	}

	/**
	 * Announces an added control and the controls under it to this control and its parents, so
	 * the form above indexes every control of the tree by name.
	 */
	private void announceAdded(UiControl c) {
		// One args object is shared by the handlers of every ancestor for this control.
		ControlledSortEngine e = new ControlledSortEngine();
		e.setControl(c);
		// Posting starts at this control, so c itself is never told about its own descendants
		// here.
		for (UiControl p = this; p != null; p = p.parent)
			p.postEvent(CONTROL_ADDED_KEY, e);
		// Descendants follow depth-first, each announced up the same chain from this control.
		if (c.controls != null)
			for (UiControl d : c.controls)
				announceAdded(d);
	}

	public UiControl getParentForm() {
		// An explicit form wins; otherwise the nearest ancestor's form is used, and a control
		// under no form gets null.
		if (parentForm != null)
			return parentForm;
		return parent == null ? null : parent.getParentForm();
	}

	public void setParentForm(Form form) {
		// Reaches current descendants only; controls added later find the form through the parent
		// walk in getParentForm.
		parentForm = form;
		if (controls != null)
			for (UiControl c : controls)
				c.setParentForm(form);
	}

	/** Copies the properties (not the handlers) of another control into this one. */
	public void copyFrom(UiControl src) {
		// Copies values only: parent, children, handlers, tweens, actions, painters, tag,
		// stateFlag and created stay as they are.
		name = src.name;
		anchor = src.anchor;
		focusable = src.focusable;
		left = src.left;
		top = src.top;
		width = src.width;
		height = src.height;
		bounds.left = src.bounds.left;
		bounds.top = src.bounds.top;
		bounds.right = src.bounds.right;
		bounds.bottom = src.bounds.bottom;
		visible = src.visible;
		tabStop = src.tabStop;
		enabled = src.enabled;
		checked = src.checked;
		borderVisible = src.borderVisible;
		responseClientRectangle = src.responseClientRectangle;
		borderWidth = src.borderWidth;
		horizontalAlign = src.horizontalAlign;
		verticalAlign = src.verticalAlign;
		borderColor = src.borderColor;
		backColor = src.backColor;
		foreBorderColor = src.foreBorderColor;
		foreColor = src.foreColor;
		fontSize = src.fontSize;
		fontType = src.fontType;
		text = src.text;
		format = src.format;
		textAlign = src.textAlign;
		opacity = src.opacity;
		rotation = src.rotation;
		zOrder = src.zOrder;
		clipped = src.clipped;
		flipped = src.flipped;
		soundIdA = src.soundIdA;
		soundIdB = src.soundIdB;
		scaleX = src.scaleX;
		scaleY = src.scaleY;
	}

	@Override
	public Object clone() {
		// Always a plain UiControl with no children, whatever the runtime class of this control.
		UiControl c = new UiControl();
		c.copyFrom(this);
		return c;
	}

	/** Resets the animations of this control and its children. */
	public void resetAsc() {
		if (controls != null)
			for (UiControl c : controls)
				c.resetAsc();
	}

	@Override
	public void dispose() {
		// created goes false first, so paint and hitTest ignore the control during teardown.
		created = false;
		if (controls != null) {
			for (UiControl c : controls)
				c.dispose();
			controls.clear();
		}
		// Each action's player is disposed before the list is dropped.
		for (ActionEntry a : actions)
			a.player.dispose();
		actions.clear();
		tweens.clear();
		painters.clear();
		linear = null;
		super.dispose();
	}

	public boolean isCreated() {
		return created;
	}

	// ------------------------------------------------------------------ properties

	public String describe() { return name; }
	public void setName(String name) { this.name = name; }
	public void setAnchor(int anchor) { this.anchor = anchor; }
	public void setFocusable(boolean focusable) { this.focusable = focusable; }
	public void setTabStop(boolean tabStop) { this.tabStop = tabStop; }
	public void setBorderVisible(boolean v) { this.borderVisible = v; }
	public void setResponseClientRectangle(boolean v) { this.responseClientRectangle = v; }
	public void setBorderWidth(byte w) { this.borderWidth = w; }
	public void setHorizontalAlign(int a) { this.horizontalAlign = a; }
	public void setVerticalAlign(int a) { this.verticalAlign = a; }
	public void setBorderColor(int c) { this.borderColor = c; }
	public void setForeBorderColor(int c) { this.foreBorderColor = c; }
	public void setForeColor(int c) { this.foreColor = c; }
	public int getForeColor() { return foreColor; }
	public void setFontSize(byte s) { this.fontSize = s; }
	public byte getFontSize() { return fontSize; }
	public void setFontType(byte t) { this.fontType = t; }
	public byte getFontType() { return fontType; }
	public void setTextAlign(short a) { this.textAlign = a; }
	public short getTextAlign() { return textAlign; }
	public void setOpacity(short o) { this.opacity = o; }
	public void setRotation(float r) { this.rotation = r; }
	public void setZOrder(short z) { this.zOrder = z; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }

	/** Shows value as text of at least digits figures (zero-padded), as the digital text widgets bind it. */
	public void setDigitalText(int value, short digits) {
		// E.g. 7 with 3 digits gives "007"; 1234 with 3 digits stays "1234", never cut.
		String s = String.valueOf(value);
		while (s.length() < digits)
			s = "0" + s;
		setText(s);
	}
	public String getFormat() { return format; }
	public Object getTag() { return tag; }
	public void setTag(Object tag) { this.tag = tag; }
	public int getSoundIdA() { return soundIdA; }
	public int getSoundIdB() { return soundIdB; }
	public boolean isClipped() { return clipped; }
	public boolean isFlipped() { return flipped; }
	public byte getStateFlag() { return stateFlag; }
	public void setState(byte flag) { this.stateFlag = flag; }

	public void setBackColor(int c) {
		// An unchanged value posts nothing, so handlers see only real changes; setVisible and
		// setEnabled keep the same rule.
		if (backColor == c)
			return;
		backColor = c;
		postEvent(BACK_COLOR_KEY, SortEngine.INSTANCE);
	}

	public boolean isVisible() { return visible; }

	public void setVisible(boolean visible) {
		if (this.visible == visible)
			return;
		this.visible = visible;
		postEvent(VISIBLE_KEY, SortEngine.INSTANCE);
	}

	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		postEvent(ENABLED_KEY, SortEngine.INSTANCE);
	}

	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }

	public int getLeft() { return left; }
	public int getTop() { return top; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public float getScaleX() { return scaleX; }
	public float getScaleY() { return scaleY; }
	/** Scale used for drawing: the control scale times the parents' scale. */
	public float getDrawScaleX() { return parent == null ? scaleX : scaleX * parent.getDrawScaleX(); }
	public float getDrawScaleY() { return parent == null ? scaleY : scaleY * parent.getDrawScaleY(); }

	public int getLeftToScreen() {
		// Sums the left offsets up to the root without applying any scale, so children of a scaled
		// parent sit at unscaled offsets.
		return parent == null ? left : parent.getLeftToScreen() + left;
	}

	/** Screen position of the control, by which overlay nodes attached to it are shifted. */
	public int getOffsetX() {
		return getLeftToScreen();
	}

	public int getOffsetY() {
		return getTopToScreen();
	}

	public int getTopToScreen() {
		return parent == null ? top : parent.getTopToScreen() + top;
	}

	/** The layout margins (left, top, right, bottom) read with the control, and its width and height. */
	public Rect2 getBounds() {
		// Width and height are refreshed on each call; the caller gets the shared instance, so
		// writing to it changes the control's margins.
		bounds.width = width;
		bounds.height = height;
		return bounds;
	}

	/** Applies the anchor margins against the parent's size. */
	public void refreshLayout() {
		// A margin of 0 on either side turns stretching off for that axis; e.g. a parent width of
		// 400 with margins 10 and 20 gives a width of 370.
		if (parent == null)
			return;
		if (bounds.right > 0 && bounds.left > 0)
			setWidthInternal(parent.width - bounds.left - bounds.right);
		if (bounds.bottom > 0 && bounds.top > 0)
			setHeightInternal(parent.height - bounds.top - bounds.bottom);
	}

	public void setLeftInternal(int left) { this.left = left; }
	public void setTopInternal(int top) { this.top = top; }
	protected void setWidthInternal(int width) { this.width = width; }
	protected void setHeightInternal(int height) { this.height = height; }

	public void setWidth(int width) {
		// Posts resize and then size on every call, even when the value is unchanged.
		setWidthInternal(width);
		postEvent(RESIZE_KEY, SortEngine.INSTANCE);
		postEvent(SIZE_KEY, SortEngine.INSTANCE);
	}

	public void setHeight(int height) {
		setHeightInternal(height);
		postEvent(RESIZE_KEY, SortEngine.INSTANCE);
		postEvent(SIZE_KEY, SortEngine.INSTANCE);
	}

	private boolean contains(int x, int y) {
		// Local coordinates against the scaled size; e.g. width 100 at scale 0.5 takes x 0..49.
		return x >= 0 && y >= 0 && x < width * scaleX && y < height * scaleY;
	}

	// ------------------------------------------------------------------ touch

	/**
	 * Touch press at (x, y) in this control's own coordinates. The topmost child under the point
	 * takes it first; a control that takes it is recorded under the pointer id and gets the
	 * mouse-down event (the disabled one when disabled), with the point in its coordinates.
	 */
	protected boolean hitTest(MouseState e, int pointer, Hashtable<Integer, UiControl> hit) {
		// A hidden or disposed control and all of its children take no touch.
		if (!visible || !created)
			return false;
		int x = e.getX(), y = e.getY();
		if (controls != null) {
			// Children are tried last-added first, the reverse of paint order, so the one drawn on
			// top wins.
			for (int i = controls.size() - 1; i >= 0; i--) {
				UiControl c = controls.get(i);
				// The shared event is moved into the child's coordinates for the call and restored
				// after it, since it travels through the whole walk.
				e.setPosition(x - c.left, y - c.top);
				boolean taken = c.hitTest(e, pointer, hit);
				e.setPosition(x, y);
				if (taken)
					return true;
			}
		}
		// Checked only after the children, so a child lying outside its parent's area can still
		// take the touch.
		if (!contains(x, y))
			return false;
		// Recording the control under the pointer id lets drag and release reach it even after the
		// finger leaves it.
		hit.put(pointer, this);
		setFocused();
		e.setInClient(true);
		// A disabled control still takes the press and the focus; only the event key differs.
		postEvent(enabled ? MOUSE_DOWN_KEY : DISABLED_MOUSE_DOWN_KEY, e);
		return true;
	}

	/**
	 * Touch drag, the point in this control's coordinates: the control pressed by this pointer
	 * gets the mouse-move event.
	 */
	protected boolean processMouse(MouseState e, int pointer, int dx, int dy, int speedX, int speedY,
			Hashtable<Integer, UiControl> hit) {
		UiControl c = hit.get(pointer);
		// A pointer with no recorded press is ignored.
		if (c == null)
			return false;
		e.setMotion(e.getX(), e.getY(), dx, dy, e.getMouseType());
		postMouse(c, e, c.enabled ? MOUSE_MOVE_KEY : DISABLED_MOUSE_MOVE_KEY);
		return true;
	}

	/**
	 * Touch release, the point in this control's coordinates: the control pressed by this pointer
	 * leaves its pressed state and gets the mouse-up event.
	 */
	protected boolean touchRelease(MouseState e, int pointer, Hashtable<Integer, UiControl> hit) {
		// Removing the entry ends the pointer's capture, so a later drag with this id finds
		// nothing.
		UiControl c = hit.remove(pointer);
		if (c == null)
			return false;
		c.onPressedState();
		postMouse(c, e, c.enabled ? MOUSE_UP_KEY : DISABLED_MOUSE_UP_KEY);
		return true;
	}

	/** Posts a mouse event to c with the point moved from this control's coordinates to c's. */
	private void postMouse(UiControl c, MouseState e, Object key) {
		int x = e.getX(), y = e.getY();
		// Converts through screen offsets: e.g. this control at screen x 50, c at 80 and a touch
		// at x 40 give c an x of 10.
		int lx = x + getLeftToScreen() - c.getLeftToScreen();
		int ly = y + getTopToScreen() - c.getTopToScreen();
		e.setPosition(lx, ly);
		// Tells c whether the point is still inside it, e.g. after dragging off.
		e.setInClient(c.contains(lx, ly));
		c.postEvent(key, e);
		// Restored because the caller keeps using the same event object.
		e.setPosition(x, y);
	}

	/** Called on the released control before its mouse-up event. */
	protected void onPressedState() {
	}

	/**
	 * Static: one focused control across all forms.
	 */
	private static UiControl focused;

	private void setFocused() {
		if (focused == this)
			return;
		// Lose-focus goes to the old control before got-focus goes to the new one.
		if (focused != null)
			focused.postEvent(LOSE_FOCUS_KEY, SortEngine.INSTANCE);
		focused = this;
		postEvent(GOT_FOCUS_KEY, SortEngine.INSTANCE);
	}

	/** Key down or up on a form: its focused control gets the key event, else the form itself. */
	public void fireKey(boolean down) {
		// The focused control gets the key only when it belongs to this form; otherwise the form
		// handles it. Key events carry null args.
		UiControl c = focused != null && focused.getParentForm() == this ? focused : this;
		c.postEvent(down ? KEY_DOWN_KEY : KEY_UP_KEY, null);
	}

	// ------------------------------------------------------------------ painting

	/** Public paint entry for a form or a control painted on its own. */
	public void paintWithOverlay(RenderContext context) {
		paint(context);
	}

	/**
	 * Paints the control with the graphics origin at the control (its parent moves the origin;
	 * the UI add-in does it for a form): runs its frame actions, paints the content, posts the
	 * paint event (paint handlers draw over the content) and paints the children.
	 */
	protected void paint(RenderContext context) {
		// Frame actions run inside paint, so a hidden or disposed control's tweens, moves and
		// timers pause too.
		if (!visible || !created)
			return;
		// Runs before drawing, so this frame already shows the new tween values.
		updateFrame();
		Renderer g = context.getGraphics();
		// The opacity (alpha tween) applies to the control's own drawing, not to its children.
		if (opacity < 255)
			g.setAlpha(Math.max(0, opacity));
		if (basePaint)
			paintContent(context);
		for (Object[] p : painters)
			drawPainter(g, (RenderSource) p[0], (Integer) p[1], (Integer) p[2]);
		drawActions(g);
		// Resets to fully opaque, not to any alpha set before this paint.
		if (opacity < 255)
			g.setAlpha(255);
		// Paint handlers run after the content and actions but before the children, so the
		// children draw over them.
		postEvent(PAINT_KEY, context);
		if (controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				UiControl c = controls.get(i);
				// Children sit at their unscaled offsets from this control's origin.
				g.translate(c.left, c.top);
				try {
					c.paint(context);
				} finally {
					g.translate(-c.left, -c.top);
				}
			}
		}
	}

	/** Drops the control's own painting (background, themes, text); paint handlers still draw. */
	public void removeBasePaintEvent() {
		// One-way: nothing shown turns the base paint back on.
		basePaint = false;
	}

	/** Paints background, border and text. */
	protected void paintContent(RenderContext context) {
		Renderer g = context.getGraphics();
		disposeChildren(g);
		drawText(g);
	}

	/** Draws the back color and the border. */
	protected void disposeChildren(Renderer g) {
		int w = (int) (width * scaleX), h = (int) (height * scaleY);
		// A top byte of 0 means nothing is filled; e.g. 0x00FFFFFF draws nothing.
		if ((backColor >>> 24) != 0) {
			g.setColor(backColor);
			g.fillRect(0, 0, w, h);
		}
		if (borderVisible && (borderColor >>> 24) != 0) {
			g.setColor(borderColor);
			// At least one outline even for a borderWidth of 0 or less; e.g. width 3 draws
			// rectangles inset by 0, 1 and 2.
			for (int i = 0; i < Math.max(1, (int) borderWidth); i++)
				g.drawRect(i, i, w - 2 * i, h - 2 * i);
		}
	}

	/** Draws the text inside the control with the text alignment. */
	protected void drawText(Renderer g) {
		if (text == null || text.length() == 0)
			return;
		int color = foreColor;
		// Scales only the top byte: e.g. 255 with textOpacity 128 gives 128, and the low 24 bits
		// are kept.
		if (textOpacity < 255)
			color = (color & 0xFFFFFF) | ((((color >>> 24) * textOpacity) / 255) << 24);
		g.setColor(color);
		// A foreBorderColor with a nonzero top byte switches to the outlined call, which takes no
		// height.
		if ((foreBorderColor >>> 24) != 0)
			g.drawStringOutlined(text, 0, 0, (int) (width * scaleX), textAlign, foreBorderColor, color);
		else
			g.drawStringAligned(text, 0, 0, (int) (width * scaleX), (int) (height * scaleY), textAlign);
	}

	public void addUIPainter(RenderSource painter, int x, int y) {
		painters.add(new Object[] { painter, x, y });
	}

	public void clearUIPainters() {
		painters.clear();
	}

	private void drawPainter(Renderer g, RenderSource painter, int x, int y) {
		// A painter that is not ready is skipped this frame and tried again on the next.
		if (painter != null && painter.isReady())
			painter.createLayer(g, null, x, y, getDrawScaleX(), getDrawScaleY());
	}

	/** Draws an animation played on the control (EffectPlayer). */
	public void drawSprite(Renderer g, ControlSelection player, Animation animation, int w, int h, boolean flip,
			float ox, float oy, boolean mirror) {
		// Centered at (w/2 + ox, h/2 + oy); flip and mirror cancel out when both are set.
		player.drawCurrent(g, animation, (int) (w / 2 + ox), (int) (h / 2 + oy), flip ^ mirror, getDrawScaleX(),
				getDrawScaleY());
	}

	/** Draws a scene layer played on the control (EffectPlayer). */
	public void drawTexture(Renderer g, ControlSelection player, SceneLayer layer, int w, int h, boolean flip,
			float ox, float oy, boolean mirror) {
		player.drawLayer(g, layer, (int) (w / 2 + ox), (int) (h / 2 + oy), flip ^ mirror, getDrawScaleX(),
				getDrawScaleY(), rotation, (byte) opacity);
	}

	// ------------------------------------------------------------------ frame actions

	private void updateFrame() {
		// Runnable handlers fire every painted frame, before the timer and the tweens.
		postEvent(RUNNABLE_KEY, SortEngine.INSTANCE);
		if (timerRunning && timerDelay > 0 && System.currentTimeMillis() - timerStart >= timerDelay) {
			// Resets to now rather than adding the delay, so lateness is not caught up: with a
			// delay of 100 and a frame at 130 ms, the next tick waits until 230.
			timerStart = System.currentTimeMillis();
			postEvent(TIMER_KEY, sortEngine);
		}
		// Iterates backwards so that removing a finished tween leaves the rest in place.
		for (int i = tweens.size() - 1; i >= 0; i--) {
			Keyframe k = tweens.get(i);
			k.index++;
			// The index grows before use, so the first frame already applies one step past the
			// start.
			float v = k.startValue + k.step * k.index;
			applyTween(k.kind, v);
			if (k.index >= k.duration) {
				// A looping tween never ends and never runs its task.
				if (k.looping) {
					k.index = 0;
				} else {
					// The exact end value is applied so that rounding in the steps cannot leave it
					// short.
					applyTween(k.kind, k.endValue);
					tweens.remove(i);
					// The task is taken before dispose and runs after removal, so it may add
					// tweens without disturbing this loop.
					QuickSortTask done = k.callback;
					k.dispose();
					runTask(done);
				}
			}
		}
		if (linear != null) {
			Interpolator m = linear;
			m.currentIndex++;
			// Positions are truncated each frame; the last frame snaps to the exact end.
			setLeftInternal((int) (m.startX + m.stepX * m.currentIndex));
			setTopInternal((int) (m.startY + m.stepY * m.currentIndex));
			// Move fires on every frame of the motion; Location fires only when a leg ends,
			// repeating or not.
			postEvent(MOVE_KEY, SortEngine.INSTANCE);
			if (m.currentIndex >= m.steps) {
				setLeftInternal(m.endX);
				setTopInternal(m.endY);
				if (m.repeat) {
					m.currentIndex = 0;
				} else {
					// Cleared before the task runs, so the task may start a new move.
					linear = null;
					QuickSortTask done = m.listener;
					m.dispose();
					runTask(done);
				}
				postEvent(LOCATION_KEY, SortEngine.INSTANCE);
			}
		}
	}

	private void applyTween(byte kind, float v) {
		switch (kind) {
		case TWEEN_SCALE:
			// Percent to factor: 150 gives 1.5 on both axes.
			scaleX = scaleY = v / 100f;
			break;
		case TWEEN_ACTION_SCALE:
			actionScaleX = actionScaleY = v / 100f;
			break;
		case TWEEN_ALPHA:
			// Not clamped here; paint floors it at 0, and 255 or more draws fully opaque.
			opacity = (short) v;
			break;
		case TWEEN_TEXT_ALPHA:
			textOpacity = (int) v;
			break;
		}
	}

	private void addTween(byte kind, int start, int end, int frames, boolean loop, QuickSortTask task) {
		// One tween per kind: a new one drops the old without running its task.
		for (int i = tweens.size() - 1; i >= 0; i--)
			if (tweens.get(i).kind == kind)
				tweens.remove(i);
		// Frames below 1 become 1, so such a tween ends on the next frame.
		Keyframe k = new Keyframe(kind, start, end, Math.max(1, frames), loop, task);
		// The start value applies at once, before the first frame.
		applyTween(kind, start);
		tweens.add(k);
	}

	/** Scales the control from start% to end% over the frames; cycle > 0 repeats. */
	public void scale(int start, int end, int operate, int frames, int cycle, QuickSortTask task) {
		// Any nonzero cycle loops, negative values included.
		addTween(TWEEN_SCALE, start, end, frames, cycle != 0, task);
	}

	/** Scales the drawn themes (action scale) from start% to end% over the frames. */
	public void scaleX(int start, int end, int operate, int frames, int cycle, QuickSortTask task, boolean preview) {
		addTween(TWEEN_ACTION_SCALE, start, end, frames, cycle != 0, task);
	}

	/** Fades the control from start to end opacity over the frames. */
	public void actionScaleX(int start, int end, int frames, boolean loop, QuickSortTask task) {
		addTween(TWEEN_ALPHA, start, end, frames, loop, task);
	}

	/** Fades the text from start to end opacity over the frames. */
	public void textAlpha(int start, int end, int frames, boolean loop, QuickSortTask task) {
		addTween(TWEEN_TEXT_ALPHA, start, end, frames, loop, task);
	}

	/** Moves the control in a straight line to (x, y) over the frames. */
	public void linearMove(int x, int y, int frames, QuickSortTask task) {
		// Starts from the current position; a new move replaces the old one without running its
		// task.
		linear = new Interpolator(left, top, x, y, Math.max(1, frames), task, false);
	}

	public void removeLinear() {
		// Stops where the control is, without running the task or posting Location.
		linear = null;
	}

	/**
	 * Moves the control along the offsets of path file id (tiles.TileIndex, xs/ys) one offset per
	 * frame, after wait frames; the task fires at the end.
	 */
	public void pathMove(int total, int wait, QuickSortTask task) {
		// No path file (tiles.TileIndex) is reachable from an id in this tree, so the move has no
		// offsets to walk: the follow-up task runs at once, as at the end of a path.
		removePath();
		// The task runs immediately, with pendingStep already cleared.
		runTask(task);
	}

	public void removePath() {
		if (pendingStep != null)
			removeHandler(pendingStep);
		pendingStep = null;
	}

	/** Plays an animation on the control (frames start..end, count times), then runs the task. */
	public void playAnimation(Animation animation, int startFrame, int endFrame, int rotate, int startContour,
			int endContour, boolean visible, boolean playTimes, QuickSortTask task) {
		// A null animation or visible set to false does nothing, and the task never runs.
		if (animation == null)
			return;
		if (!visible)
			return;
		// With playTimes, rotate gives the play count, at least 1; otherwise the animation plays
		// once.
		EffectPlayer p = new EffectPlayer(animation, playTimes ? Math.max(1, rotate) : 1, width, height, startContour,
				endContour, false, false, task);
		p.attach(this);
	}

	/** An animation kept on the control: drawn every frame, looped count times. */
	private static final class ActionEntry {
		/**
		 * Found by animation or by (file, index); the scale fields are percentages.
		 */
		ResourceFile file;
		int index;
		Animation animation;
		AnimationPlayer player;
		int loops;
		int played;
		boolean paused;
		float rotation;
		int skin;
		int scaleX = 100, scaleY = 100;
		QuickSortTask task;
	}

	private ActionEntry findAction(ResourceFile file, int index, Animation animation) {
		// Animation identity is checked first; with a null animation, file and index must both
		// match.
		for (ActionEntry a : actions)
			if ((animation != null && a.animation == animation) || (file != null && a.file == file && a.index == index))
				return a;
		return null;
	}

	private ActionEntry addAction(ResourceFile file, int index, Animation animation) {
		ActionEntry a = findAction(file, index, animation);
		// An existing entry is returned unchanged, so callers reset the fields they need.
		if (a != null)
			return a;
		if (animation == null) {
			// An index outside the file's parts gives null, and callers then do nothing.
			if (file == null || file.getParts() == null || index < 0 || index >= file.getParts().length)
				return null;
			animation = file.getParts()[index];
		}
		a = new ActionEntry();
		a.file = file;
		a.index = index;
		a.animation = animation;
		a.player = new AnimationPlayer(UiManager.getInstance().getAnimator());
		actions.add(a);
		return a;
	}

	private void drawActions(Renderer g) {
		// Backwards over the list, so entries added earlier draw last and end up on top.
		for (int i = actions.size() - 1; i >= 0; i--) {
			ActionEntry a = actions.get(i);
			// A paused entry still draws its current frame; it only stops stepping.
			if (!a.paused) {
				a.player.stepFrame(a.animation, null);
				if (a.player.isFinished()) {
					a.played++;
					// A loop count of 0 or less plays forever; e.g. 2 runs the task after the
					// second finish and then stops stepping.
					if (a.loops > 0 && a.played >= a.loops) {
						a.paused = true;
						runTask(a.task);
					} else {
						a.player.reset();
					}
				}
			}
			// Centered in the scaled control; the entry's percent applies on top of the draw
			// scale, e.g. 50 halves it.
			a.player.drawCurrent(g, a.animation, (int) (width * scaleX) / 2, (int) (height * scaleY) / 2, flipped,
					getDrawScaleX() * a.scaleX / 100f, getDrawScaleY() * a.scaleY / 100f);
		}
	}

	public void setActionLoopCount(Animation animation, int count, boolean paused, QuickSortTask task) {
		ActionEntry a = addAction(null, -1, animation);
		// Matched only by animation, so a null animation returns without effect.
		if (a == null)
			return;
		a.loops = count;
		a.played = 0;
		a.paused = paused;
		a.task = task;
	}

	public void setPainterLoopCount(RenderSource painter, int count, boolean paused, QuickSortTask task) {
		addUIPainter(painter, 0, 0);
		// The task runs at once when count is above 0 and the painter is not paused, not after any
		// loop.
		if (count > 0 && !paused)
			runTask(task);
	}

	public void addSpineAction(ResourceFile file, int index, int rotate, int startFrame, int endFrame, int scaleX,
			boolean visible, boolean allFrames) {
		ActionEntry a = addAction(file, index, null);
		if (a == null)
			return;
		a.rotation = rotate;
		// One percent sets both axes.
		a.scaleX = a.scaleY = scaleX;
		// A visible value of false pauses stepping, but the entry still draws.
		a.paused = !visible;
	}

	public void removeSpine(ResourceFile file, int index) {
		ActionEntry a = findAction(file, index, null);
		if (a != null) {
			actions.remove(a);
			// Removed from the list before its player is disposed, so it is never drawn with a
			// disposed player.
			a.player.dispose();
		}
	}

	public void playSpine(ResourceFile file, int index, int rotate, int startContour, int endContour, int startFrame,
			int endFrame, int scaleX, boolean visible, boolean playTimes, QuickSortTask task) {
		ActionEntry a = addAction(file, index, null);
		if (a == null)
			return;
		a.rotation = rotate;
		// With playTimes, the loop count comes from the frame span, at least 1; e.g. frames 2 to 7
		// loop 5 times.
		a.loops = playTimes ? Math.max(1, endFrame - startFrame) : 1;
		a.played = 0;
		a.paused = !visible;
		a.task = task;
		// Restarts the player so a replay begins from the start.
		a.player.reset();
	}

	public void setSpineLoopCount(ResourceFile file, int index, int count, boolean visible, QuickSortTask task) {
		ActionEntry a = addAction(file, index, null);
		if (a == null)
			return;
		// A count of 0 loops forever.
		a.loops = count;
		a.played = 0;
		a.paused = !visible;
		a.task = task;
	}

	public void setSpineRotation(ResourceFile file, int index, float rotation) {
		ActionEntry a = findAction(file, index, null);
		if (a != null)
			a.rotation = rotation;
	}

	public void setSpineSkin(ResourceFile file, int index, int skin) {
		ActionEntry a = findAction(file, index, null);
		if (a != null)
			a.skin = skin;
	}

	public float getRotation(ResourceFile file, int index) {
		ActionEntry a = findAction(file, index, null);
		// 0 for an entry that does not exist.
		return a == null ? 0f : a.rotation;
	}
}
