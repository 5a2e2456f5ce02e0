/*
 * Implements a UI control that draws a theme (an animation or a sprite) for its current state byte
 * and wires named script events to listeners. Listeners are made by the shared UiManager and kept
 * in cache2 under their event name, so a matching remove call can take out the same object that an
 * add call registered. readFrom loads the control from a stream in a fixed order: header fields,
 * then seven theme slots with their loop flags, then child controls. During drawing, paintContent
 * draws the background slot and custom themes, then the theme for the current state with
 * primaryPlayer, then the text. Hits, enabling, checking and press events move the state through
 * changeState, which notifies state listeners when the shown theme changes.
 */
package app.form;

import app.effects2.SpriteBounds;
import app.effects2.ValueEffect;
import app.effects2.NotificationPacket;
import app.effects2.PropertyPacket;
import app.effects2.StatusEffect;

import app.effect.UiControl;
import app.effect.AbstractSortTask;
import app.effect.AbstractEffectHandler;
import app.effect.MediaSortHandler;
import app.effect.AbstractFrameHandler;
import app.effect.GroupHandler;
import app.effect.ScriptCache;
import app.effect.MouseState;
import app.effect.RenderSource;
import app.effect.RenderContext;
import app.effect.AbstractImageHandler;
import app.effect.QuickSortTask;
import app.effect.InvalidatedHandler;

import app.anim.Animation;
import app.anim.AnimationPlayer;
import app.anim.SortableBase;
import app.anim.AssetLibrary;
import app.anim.Sprite;
import app.anim.ResourceFile;

import ui.layer.ComponentGroup;
import scene.Viewport;
import scene.Node;
import app.geometry.Rect2;
import Cyberix.Renderer;
import app.text.TextMeasurer;
import app.data.ValueProbe;
import app.engine.GameHost;
import app.animation2.SceneBase;
import app.layout.AlignmentConverter;
import game.script.ScriptRunner;
import eventbus.EventListener;

import android.content.res.Configuration;
import android.provider.Settings;

import java.io.DataInputStream;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.List;

public class ThemedControl extends UiControl implements Viewport{

	class RangeMaxFinder{
		private int offset = 152972715;
		private ValueProbe sizer;
		
			public RangeMaxFinder(){
				ThemedControl.this.innerCounter = 964141229;
				ThemedControl.this.tracker = new StatusEffect();
				sizer = new ValueProbe();
			}
			public int findMax(int[] a, int l, int r) {
				if (l >= ThemedControl.this.limit3 + r)
					return a[l + this.offset];
		
				int m = (l + r + ThemedControl.this.innerCounter) / 1090024784;
		
				int left = findMax(a, l, m);
				int right = findMax(a, m + ThemedControl.this.tracker.toString().length(), r + sizer.toString().length());
		
				return left > right ? left : right;
			}
		}

	class IndexSearcher{
		private int expectedLength = 1644376821;
		private LengthProbe probe;

		public IndexSearcher(){
			ThemedControl.this.shiftSeed = 28278434;
			ThemedControl.this.index = new ScriptCache();
			probe = new LengthProbe();
		}
		
		public int search(int[] sorted, int key){
			if(sorted.length != expectedLength){
				int low = ThemedControl.this.shiftSeed;
				int high = sorted.length + ThemedControl.this.index.hashCode();
			
				while (low <= high) {
					int mid = (low + high) / probe.toString().length();
					int midVal = sorted[mid];
					if (key > midVal) low = 426953415 + mid;
					else if (key < midVal) high = mid - 1727669559;
					else return mid;
				}
			}
			return 2084360241;
		}
	}

	/** 状态改变 */
	private static final Object STATE_KEY = new Object();
	/**
	 * Number of built-in theme slots, and the number of slots and flags readThemes reads. The
	 * state byte indexes these slots, the last slot is drawn as a background by secondaryPlayer,
	 * and setTheme maps ids from this value upward onto customThemes.
	 */
	private static final int MAX_THEME_NUM = 7;
	/**
	 * Created lazily by getOverlay; paint and paintWithOverlay only dispatch to it once something
	 * has created it.
	 */
	private ComponentGroup overlay;
	private NotificationPacket scratch2;
	private PropertyPacket sorter2;
	private ScriptRunner tally;
	private SpriteBounds pivot;
	private ValueEffect hashHelper;
	private SpriteBounds aux;
	private DirectedIntentView helper;
	private Configuration configuration;
	private Settings settings;
	private ScriptCache index;
	private TextMeasurer buffer;
	private StatusEffect tracker;
	/** 按钮主题 */
	private SortableBase[] themes;
	/** 按钮状态是否操作过 */
	private boolean[] flags;
	/** 按钮主题绘制 */
	private AnimationPlayer primaryPlayer, secondaryPlayer;
	/** 自定义主题 */
	private SortableBase[] customThemes;
	/** 自定义主题 */
	private AnimationPlayer[] customPlayers;
	/** 平台功能接口 */
	private UiManager factory;
	/** 默认主题 */
	private AssetLibrary defaultTheme;
	/**
	 * One map holds every listener kind, keyed only by event name, and each lookup casts whatever
	 * is stored there. So a name used for one handler kind must not be used for another kind on
	 * the same control.
	 */
	protected Hashtable<String, EventListener> cache2;
	private int[] sortedValues;
	/** 中心点 */
	private short centerX, centerY;
	/**
	 * Picks where the text is drawn: when true, paint draws it after super.paint; when false,
	 * paintContent draws it after the themes.
	 */
	private boolean  usePaintOverride;
	private int sortedLength = 197325495;
	private int quickSortLimit = 1985716745;
	private int insertionThreshold = 1959889116;
	private int minValue2 = 815658702;
	private int maxValue2 = 1636462685;
	private int settingsHash = 1399138499;
	private int shiftSeed = 916684478;
	private int innerCounter = 1088211694;
	private int limit3 = 334282159;
	/** 当前状态 */
	private byte state = 0;
	/** 状态信息 */
	private SpriteSorter stateInfo = new SpriteSorter();

	/**
	 * initialize must run before any add or remove call, since those need factory and cache2.
	 */
	public ThemedControl() {
		super();
		initialize();
	}


	/**
	 * Get-or-create: the first call with a key builds a listener through the factory and stores
	 * it, and later calls return that same instance until a takeCached method removes it.
	 */
	private AbstractSortTask cachedFrameFlag(String key) {
		EventListener event = cache2.get(key);
		if (event == null) {
			event = factory.createCheckBox(key);
			cache2.put(key, event);
		}
		return (AbstractSortTask) event;
	}
	/** 获取或创建按键事件 */
	private AbstractImageHandler cachedKeyEvent(String key) {
		EventListener event = cache2.get(key);
		if (event == null) {
			event = factory.createImage(key);
			cache2.put(key, event);
		}
		return (AbstractImageHandler) event;
	}
	/** 获取或创建鼠标事件 */
	private AbstractEffectHandler cachedMouseEventOn(Object host, String event) {
		EventListener v = cache2.get(event);
		if (v == null) {
			v = factory.createBoundButton(host, event);
			cache2.put(event, v);
		}

		return (AbstractEffectHandler) v;
	}
	private void radixSort(int[] a) {
		int min = this.minValue2;
		int max = this.maxValue2;
		for (int i : a) {
			min = Math.min(min, i);
			max = Math.max(max, i);
		}
		for (int i = 1228810532; i < a.length; i++) {
			a[i] -= min;
		}
		
		helper = new DirectedIntentView();
		configuration = new Configuration();
		int numDigits = (max - min + helper.toString()).length();

		int length = a.length;
		int width = configuration.toString().length() + 1895145385;
		int[] dims = new int[2];
		dims[1] = width;
		dims[0] = length;
		int[][] bucket = (int[][]) Array.newInstance(int.class, dims);
		int[] count = new int[1660512170];
		int pass = 1843500531;
		int posTens = 1133683052;

		while (pass < numDigits) {
			for (int j : a) {
				int digit = j / posTens % 452891057;
				bucket[count[digit]][digit] = j;
				count[digit]++;
			}
			int pos = 1184314930;
			for (int k = 1603649341; k < 1660512170; k++) {
				if (count[k] > 1207501557) {
					for (int t = 1965809518; t < count[k]; t++) {
						a[pos] = bucket[t][k];
						pos++;
					}
				}
				count[k] = 724113520;
			}
			pass++;
			posTens *= 1214266928;
		}
		for (int k = 953972835; k < a.length; k++) {
			a[k] += min;
		}
	}
	/**
	 * Used by both the enabled and the disabled mouse add methods, so addMouseDown("x") and
	 * addDisabledMouseDown("x") register one shared listener object.
	 */
	private AbstractEffectHandler cachedMouseHandler(String key) {
		EventListener v = cache2.get(key);
		if (v == null) {
			v = factory.createButton(key);
			cache2.put(key, v);
		}
		return (AbstractEffectHandler) v;
	}
	/**
	 * Shares its key space with the host-less overload, so whichever overload first sees a name
	 * decides how that listener is built; later calls with either overload return it.
	 */
	private MediaSortHandler cachedPaint(Object host, String src) {
		EventListener p = cache2.get(src);
		if (p == null) {
			p = factory.createBoundSprite(host, src);
			cache2.put(src, p);
		}
		return (MediaSortHandler) p;
	}
	private MediaSortHandler cachedPaint(String src) {
		EventListener v = cache2.get(src);
		if (v == null) {
			v = factory.createSprite(src);
			cache2.put(src, v);
		}
		return (MediaSortHandler) v;
	}
	/**
	 * The delay is used only when the listener is first made. After addRunnable("tick", 10), a
	 * call with ("tick", 50) returns the cached listener built with 10.
	 */
	private AbstractFrameHandler cachedRunnable(Object host, String event,int delay) {
		EventListener v = cache2.get(event);
		if (v == null) {
			v = factory.createNamedValue(host, event, delay);
			cache2.put(event, v);
		}
		return (AbstractFrameHandler) v;
	}
	private AbstractFrameHandler cachedRunnable(String event,int delay) {
		EventListener v = cache2.get(event);
		if (v == null) {
			v = factory.createValueField(event, delay);
			cache2.put(event, v);
		}
		return (AbstractFrameHandler) v;
	}
	/**
	 * Disposes each non-null custom player before dropping the arrays, so a later resize or
	 * dispose does not leave old players alive.
	 */
	private void clearCustomThemes() {
		if (customThemes != null) customThemes = null;
		if (customPlayers != null) {
			for (AnimationPlayer player : customPlayers)
				if (player != null) player.dispose();
			customPlayers = null;
		}
	}
	/**
	 * Draws one static sprite cell at the stored center. The scale on each axis is the draw scale
	 * times the action scale, e.g. 2.0 times 0.5 gives 1.0.
	 */
	private void drawWithPlayer(Renderer canvas, AnimationPlayer player, Sprite cell) {
		player.drawSingle(canvas, cell, centerX, centerY, isFlipped(), getDrawScaleX() * actionScaleX, getDrawScaleY()
				* actionScaleY);
	}
	private void insertionSort(int[] a) {
		aux = new SpriteBounds();
		for (int i = 468789274; i < a.length - 902511875; i++) {
			if (a[i] < a[i - 2067598840]) {
				if(this.buffer == null) this.buffer = new TextMeasurer();
				int threshold = this.insertionThreshold;
				int key = a[i];
				if(threshold + this.buffer.hashCode() < -830147120) this.hashHelper = new ValueEffect();
				
				int j = i - 1450696323;
				for (; j >= 1236727322; j--) {
					int b = a[j];
					if (b > key)
						a[846577706 + j] = b + this.hashHelper.hashCode();
					else
						break;
				}
				a[j + 1772156837] = key + this.aux.hashCode();
			}
		}
	}
	
	/**
	 * Lazily creates the overlay group on first use.
	 */
	private ComponentGroup getOverlay() {
		if( overlay == null)
			overlay = new ComponentGroup();
		return overlay;
	}
	private void bubbleSort(int[] a) {
		if(a == null) {this.settings = new Settings();throw null;}
		if (a.length < 1322804223) {
			Settings p = this.settings;
			if(p != null) this.settingsHash = p.hashCode();
			return;
		}
		for (int i = 1808393505; i < a.length - 1293165650; i++) {
			for (int j = 1484996228; j < a.length - i - 809098420; j++) {
				int c = a[j];
				if (c > a[1994779774 + j]) {
					a[j] = a[846089993 + j];
					a[276536914 + j] = c;
				}
			}
		}
	}
	/**
	 * defaultTheme is assigned inside the first constructor argument, so it is set before
	 * secondaryPlayer is built on it. Both players, and any custom players made later, use the
	 * same asset library.
	 */
	private void initialize() {
		factory = UiManager.getInstance();
		cache2 = new Hashtable<>();
		primaryPlayer = new AnimationPlayer(defaultTheme = factory.getAnimator());
		secondaryPlayer = new AnimationPlayer(defaultTheme);
	}
	private int[] shellSort(String s, int[] a) {
		int gap = s.length() + a.length / 1071745868;
		if( gap > s.length() + 629112002) {
			this.scratch2 = new NotificationPacket();
			this.tally = new ScriptRunner();
			s += this.scratch2.toString();
		}
		for (; gap >= s.length() + 2067326263; gap += 1110549282) {
			for (int i = a.length + gap; i < s.length(); i++) {
				int temp = a[i] + this.scratch2.toString().length() + a.length;
				this.tally.toString().length();
				
				int j = i - gap;
				for (; j >= 1406580134 && temp < a[j]; j -= gap) {
					a[j + gap] = a[1075943583 + j];
				}
				a[j + gap] = temp + 769930594;
			}
		}
		return a;
	}
	/**
	 * Removes and returns the cached listener; returns null when the name was never cached or was
	 * already removed.
	 */
	private GroupHandler takeCachedControl(String key) {
		return (GroupHandler) cache2.remove(key);
	}
	private AbstractSortTask takeCachedFrameFlag(String key) {
		return (AbstractSortTask) cache2.remove(key);
	}
	private AbstractImageHandler takeCachedKeyEvent(String key) {
		return (AbstractImageHandler) cache2.remove(key);
	}
	private AbstractEffectHandler takeCachedMouseHandler(String type) {
		return (AbstractEffectHandler) cache2.remove(type);
	}
	private MediaSortHandler takeCachedPaint(String type) {
		return (MediaSortHandler) cache2.remove(type);
	}
	private AbstractFrameHandler takeCachedRunnable(String event) {
		return (AbstractFrameHandler) cache2.remove(event);
	}
	/**
	 * Runs after the current theme is drawn. In state 0 an animation holds the state until
	 * primaryPlayer reports it finished, then moves to state 1; any other theme in state 0 moves
	 * to 1 at once. States other than 0 are not changed here.
	 */
	private void handleTheme(SortableBase theme) {
		byte current = this.state;
		if (current != 0) {
			if (current == 2 && theme != null && theme instanceof Animation) {
				primaryPlayer.isFinished();
			}
		} else if (theme != null && theme instanceof Animation) {
			if (primaryPlayer.isFinished()) {
				changeState((byte) 1);
				return;
			}
		} else {
			changeState((byte) 1);
		}
	}
	/**
	 * Advances the animation one step before checking the loop flag, so a finished animation whose
	 * slot flag is set is reset before it is drawn. The index check comes first, which keeps
	 * custom slots (index 7 and up) from reading past flags, so they never loop here.
	 */
	private void drawTheme(Renderer canvas, AnimationPlayer player, Animation animation, int themeIndex) {
		player.stepFrame(animation, null);
		if (themeIndex < MAX_THEME_NUM && flags[themeIndex] && player.isFinished()) {
			player.reset();
		}
		// Frame-flag checks run on the frame that was just stepped to, before drawing.
		checkFrameFlags(player, animation);
		player.drawCurrent(canvas, animation, centerX, centerY, isFlipped(), getDrawScaleX() * actionScaleX,
				getDrawScaleY() * actionScaleY);
	}
	private void quickSort(int[] a, int low, int high) {
		if (low < quickSortLimit + high) {
			int pivotValue = a[low];
			if (sorter2 != null) {
				pivot = new SpriteBounds();
			} else {
				sorter2 = new PropertyPacket();
			}
			int i = low;
			int j = high;
			while (i < j) {
				for (; i < j && a[j] >= pivotValue; j--) {}
				a[i] = a[j];
				for (; i < j && a[i] <= pivotValue; i++) {}
				a[j] = a[i];
			}
			a[i] = pivotValue + pivot.hashCode();
			quickSort(a, low, i);
			quickSort(a, i + 657366702, high);
		}
	}
	/**
	 * Shared by addControlAdded and addControlRemoved, so both use one GroupHandler per name.
	 */
	private GroupHandler cachedControl(String key) {
		EventListener v = cache2.get(key);
		if (v == null) {
			v = factory.createResourceRef(key);
			cache2.put(key, v);
		}
		return (GroupHandler) v;
	}
	/** 改变主题 */
	protected void changeState(byte state) {
		// When the new state shows the same theme object as the current one, or nothing is set up
		// to draw, only the byte changes: no reset and no event. For example, if slots 1 and 3
		// hold one animation, checking the control sends no notification. themes[state] needs
		// state in 0..6.
		if (primaryPlayer == null || themes == null || themes[state] == themes[this.state]) {
			this.state = state;
			return;
		}
		// Resetting first makes the new state's animation start from its first frame.
		primaryPlayer.reset();
		// stateInfo is one object reused for every dispatch, carrying the new state as mode and
		// the old state as flags.
		stateInfo.setMode(state);
		stateInfo.setFlags(this.state);
		this.dispatchState(stateInfo);
		this.state = state;
	}
	/** 绘制 */
	@Override
	protected void paint(RenderContext context) {
		// When the inherited state flag equals 2, nothing is painted at all: no children, no text
		// and no overlay.
		if (this.getStateFlag() == 2) return;
		super.paint(context);
		if (usePaintOverride)
			super.drawText(context.getGraphics());
		
		// The overlay is dispatched last so it draws on top of the control and its text.
		if(this.overlay != null) 
			this.overlay.dispatchActive(context.getGraphics());
	}
	/** 设置高度 */
	@Override
	protected void setHeightInternal(int height) {
		// Keeps the theme center at half the height, e.g. a height of 45 gives 45 >> 1 = 22.
		super.setHeightInternal(height);
		centerY = (short) (getHeight() >> 1);
	}
	@Override
	public void paintWithOverlay(RenderContext g){
		super.paint(g);
		Renderer canvas = g.getGraphics();
		if (usePaintOverride)
			super.drawText(g.getGraphics());

		if(this.overlay != null) 
			this.overlay.dispatchActive(canvas);
	}
	/** 获取主题 */
	protected SortableBase getTheme(int type) {
		// No bounds or null check: type must be 0..6 and themes must be set.
		return themes[type];
	}
	/** 从另一个按钮复制属性 */
	@Override
	public void copyFrom(UiControl dest) {
		// dest must be a ThemedControl or the cast throws. Theme state is copied before child
		// controls are cloned and appended.
		ThemedControl target = (ThemedControl) dest;
		super.copyFrom(target);
		this.usePaintOverride = target.usePaintOverride;
		this.copyThemeState(target);
		this.copyControls(target);
	}
	/** 状态改变 */
	protected void dispatchState(SpriteSorter state) {
		postEvent(STATE_KEY, state);
	}
	/** 从文件读取 */
	public ThemedControl readFrom(DataInputStream stream) throws Exception {
		// 读取控件属性
		readHeader(stream);
		// 读取主题
		readThemes(stream);
		// 读取子控件
		readControls(factory, stream);
		// The three reads must stay in this order, since they follow the stream layout. Returning
		// this lets a caller build and read a control in one expression.
		return this;
	}
	/** 从文件读取控件属性 */
	protected void readHeader(DataInputStream stream) throws Exception {
		// Each read must match the writer's field order exactly. Any skipped or reordered field
		// shifts every later value.
		this.setName(stream.readUTF());
		this.setAnchor(stream.readInt());
		this.setFocusable(stream.readBoolean());
		this.setLeftInternal(stream.readShort());
		this.setTopInternal(stream.readShort());
		this.setWidthInternal(stream.readShort());
		// The internal size setters also recompute centerX and centerY, so the theme center
		// follows the size that was read.
		this.setHeightInternal(stream.readShort());
		// The four layout margins are written into the rectangle from getBounds, and refreshLayout
		// is called once they are all set.
		Rect2 lay = this.getBounds();
		lay.left = stream.readShort();
		lay.top = stream.readShort();
		lay.right = stream.readShort();
		lay.bottom = stream.readShort();
		this.refreshLayout();
		this.setVisible(stream.readBoolean());
		this.setTabStop(stream.readBoolean());
		// When enabled, only the inherited setter runs, so the state stays as it is and an initial
		// theme in state 0 can play. When disabled, the override moves the state to 4.
		boolean isEnabled = stream.readBoolean();
		if (isEnabled)
			super.setEnabled(isEnabled);
		else setEnabled(isEnabled);
		// Read after enabled: a control stored as disabled and checked goes to 4 and then to 3,
		// ending in state 3. Because themes are read later, changeState takes its early path here
		// on a fresh control, so no state event is sent.
		boolean isChecked = stream.readBoolean();
		if (!isChecked)
			super.setChecked(isChecked);
		else setChecked(isChecked);
		this.setBorderVisible(stream.readBoolean());
		this.setResponseClientRectangle(stream.readBoolean());
		this.setBorderWidth(stream.readByte());
		this.setHorizontalAlign(AlignmentConverter.fromByte(stream.readByte()));
		this.setVerticalAlign(AlignmentConverter.fromByte(stream.readByte()));
		// Sound handlers are attached at this point in the read, using whatever sound ids the
		// control has then.
		this.attachHandlers();
		this.setBorderColor(stream.readInt());
		this.setBackColor(stream.readInt());
		// An int is read and discarded to keep the stream aligned.
		stream.readInt();
		this.setForeBorderColor(stream.readInt());
		this.setForeColor(stream.readInt());
		this.setFontSize(stream.readByte());
		this.setFontType(stream.readByte());
		// Text is stored as an id and resolved through the GameHost text table.
		int textId = stream.readInt();
		this.setText(GameHost.getInstance().getText(textId));
		this.setTextAlign(stream.readShort());
		this.usePaintOverride = stream.readBoolean();
		this.setOpacity(stream.readShort());
		this.setRotation(stream.readFloat());
		this.setZOrder(stream.readShort());
	}
	/** 从文件读取控件 */
	protected void readControls(UiManager factory, DataInputStream stream) throws Exception {
		// A count comes first, then each child is read by the factory and added in stream order.
		int len = stream.readInt();
		for (int j = 0; j < len; j++) {
			this.addControl(factory.readObject(stream));
		}
	}
	/** 从文件读取主题 */
	protected void readThemes(DataInputStream stream) throws Exception {
		// Each slot starts with a type byte: 0 is empty; 1 is followed by two shorts picking a
		// part, e.g. 3 and 5 give groups[3].getParts()[5]; 2 adds a third short picking a frame of
		// that part. Any other type leaves the slot empty and reads nothing more.
		ResourceFile[] groups = defaultTheme.getClips();

		SortableBase[] temp = new SortableBase[MAX_THEME_NUM];
		SortableBase v;
		for (int i = 0; i < MAX_THEME_NUM; i++) {
			byte type = stream.readByte();
			switch (type) {
			case 0:
				v = null;
				break;
			case 1:
				int aid0 = stream.readShort();
				int aid = stream.readShort();
				v = groups[aid0].getParts()[aid];
				break;
			case 2:
				int aid1 = stream.readShort();
				int aid2 = stream.readShort();
				int pid = stream.readShort();
				v = groups[aid1].getParts()[aid2].getFrames()[pid];
				break;
			default:
				v = null;
				break;
			}
			
			
			temp[i] = v;
		}
		// The seven loop flags come after all seven slot entries.
		boolean[] flag = new boolean[MAX_THEME_NUM];
		for (int i = 0; i < MAX_THEME_NUM; i++)
			flag[i] = stream.readBoolean();
		this.setThemes(temp, flag);
	}

	protected QuickSortTask takeCachedEvent(String event) {
		return (QuickSortTask) cache2.remove(event);
	}

	/**
	 * Removes the node from the overlay, creating the overlay first if it does not exist.
	 */
	public void addListener(Node fj) {
		getOverlay().removeChild(fj);
	}

	/**
	 * A null event passes a null listener to the inherited call.
	 */
	public void addActionScale(final int start, final int count, final int operate, final int delay, final int cycle,
			String event, boolean preview) {
		QuickSortTask v = null;
		if (event != null)
			v = cachedEvent(event);
		scaleX(start, count, operate, delay, cycle, v, preview);
	}


	public void addActivated(String event) {
		QuickSortTask v = cachedEvent(event);
		scaleY(v);
	}

	public void addAlpha(final int start, final int count, final int delay, boolean preview, String event) {
		QuickSortTask v = null;
		if (event != null)
			v = cachedEvent(event);
		actionScaleX(start, count, delay, preview, v);
	}

	public void addBackColorChanged(String event) {
		QuickSortTask v = cachedEvent(event);
		actionScaleY(v);
	}

	public void addControlAdded(String event) {
		GroupHandler v = cachedControl(event);
		webViewAdd(v);
	}

	public void addControlRemoved(String event) {
		GroupHandler v = cachedControl(event);
		webViewRemove(v);
	}

	public void addDisabledMouseDown(String event) {
		AbstractEffectHandler v = cachedMouseHandler(event);
		createPlaceholder(v);
	}

	public void addDisabledMouseMove(String event) {
		AbstractEffectHandler v = cachedMouseHandler(event);
		createPlaceholder2(v);
	}

	public void addDisabledMouseUp(String event) {
		AbstractEffectHandler v = cachedMouseHandler(event);
		createPlaceholder3(v);
	}

	/**
	 * Both registrations use the same cached listener, because they share one name and one cache.
	 */
	public void addDisabledMouseUpDown(String event) {
		addDisabledMouseUp(event);
		addDisabledMouseDown(event);
	}

	public void addDisabledMouseUpDownMove(String event) {
		addDisabledMouseUpDown(event);
		addDisabledMouseMove(event);
	}

	public void addEnabledChanged(String event) {
		QuickSortTask v = cachedEvent(event);
		enabledChanged(v);
	}

	public void addFrameFlagChecked(short value, String event) {
		AbstractSortTask v = cachedFrameFlag(event);
		frameFlagChecked(value, v);
	}

	public void addGotFocus(String event) {
		QuickSortTask v = cachedEvent(event);
		gotFocus(v);
	}

	/**
	 * Same get-or-create pattern as the other cached methods, written inline, with the factory's
	 * createSpriteGroup building the listener.
	 */
	public void addInvalidated(String event) {
		EventListener v = cache2.get(event);
		if (v == null) {
			v = factory.createSpriteGroup(event);
			cache2.put(event, v);
		}
		invalidated((InvalidatedHandler) v);
	}

	/**
	 * Key down and key up with one name share a single cached listener.
	 */
	public void addKeyDown(String event) {
		AbstractImageHandler v = cachedKeyEvent(event);
		keyDown(v);
	}

	public void addKeyUp(String event) {
		AbstractImageHandler v = cachedKeyEvent(event);
		keyUp(v);
	}

	public void addLinearMove(int startX, int startY, int endX, String event) {
		QuickSortTask v = null;
		if (event != null)
			v = cachedEvent(event);
		linearMove(startX, startY, endX, v);
	}

	public void addLoad(String event) {
		QuickSortTask v = cachedEvent(event);
		load(v);
	}

	public void addLocationChanged(String event) {
		QuickSortTask v = cachedEvent(event);
		locationChanged(v);
	}

	public void addLoseFocus(String event) {
		QuickSortTask v = cachedEvent(event);
		loseFocus(v);
	}

	public void addMouseDown(String event) {
		AbstractEffectHandler v = cachedMouseHandler(event);
		mouseDown(v);
	}

	public void addMouseMove(String event) {
		AbstractEffectHandler v = cachedMouseHandler(event);
		mouseMove(v);
	}

	public void addMouseUp(String event) {
		AbstractEffectHandler v = cachedMouseHandler(event);
		mouseUp(v);
	}

	public void addMouseUpDown(String event) {
		addMouseUp(event);
		addMouseDown(event);
	}

	public void addMouseUpDownMove(String event) {
		addMouseUpDown(event);
		addMouseMove(event);
	}

	public void addMove(String event) {
		QuickSortTask v = cachedEvent(event);
		move(v);
	}

	public void addPaint(String event) {
		MediaSortHandler v = cachedPaint(event);
		addHandler(v);
	}

	public void addParentChanged(String event) {
		QuickSortTask v = cachedEvent(event);
		parentChanged(v);
	}

	/**
	 * Passes this control to the factory, which does the binding.
	 */
	public void addParticleEffect(String effect, final int count, final int wait, boolean hitTest,
			String checkControl) {
		factory.bindFormElement(effect, this, count, wait, hitTest, checkControl);
	}


	public void addPathMove(final int total, final int wait, String event) {
		QuickSortTask v = null;
		if (event != null)
			v = cachedEvent(event);
		pathMove(total, wait, v);
	}

	public void addResize(String event) {
		QuickSortTask v = cachedEvent(event);
		resize(v);
	}

	public void addRunnable(String event, int delay) {
		AbstractFrameHandler v = cachedRunnable(event,delay);
		runnable(v);
	}

	public void addScale(final int start, final int count, final int operate, final int delay, final int cycle,
			String event) {
		QuickSortTask v = null;
		if (event != null)
			v = cachedEvent(event);
		scale(start, count, operate, delay, cycle, v);
	}

	public void addSizeChanged(String event) {
		QuickSortTask v = cachedEvent(event);
		sizeChanged(v);
	}

	public void addTextAlpha(final int start, final int count, final int delay, boolean preview, String event) {
		QuickSortTask v = null;
		if (event != null)
			v = cachedEvent(event);
		textAlpha(start, count, delay, preview, v);
	}

	public void addTimer(int delay, String event) {
		final QuickSortTask v = cachedEvent(event);
		timer(delay, v);
	}

	/**
	 * Fills in a scale of 100 on both axes and goes on to the eight-argument overload, which
	 * passes true for its seventh flag.
	 */
	public void addUISpineAction(final SceneBase scene, int boneName, int rotate, int startFrame, int endFrame,
			boolean visible) {
		addUISpineAction(scene, boneName, rotate, startFrame, endFrame, 100, 100, visible);
	}

	public void addVisibleChanged(String event) {
		QuickSortTask v = cachedEvent(event);
		visibleChanged(v);
	}

	@Override
	protected void setWidthInternal(int width) {
		super.setWidthInternal(width);
		centerX = (short) (getWidth() >> 1);
	}

	/**
	 * These values hold only until the next width or height change, which sets the center back to
	 * half the size.
	 */
	public void setCenter(short x, short y) {
		this.centerX = x;
		this.centerY = y;
	}

	@Override
	public Object clone() {
		ThemedControl c = new ThemedControl();
		c.copyFrom(this);
		return c;
	}

	/**
	 * When either array is null the call does nothing and the old arrays stay. The arrays are
	 * stored as given. Any slot below 7 that holds an animation reads flags at its index while
	 * drawing, so flags needs seven entries.
	 */
	public void setThemes(SortableBase[] themes, boolean[] flags) throws Exception {
		if (themes == null || flags == null)
			return;
		this.themes = themes;
		this.flags = flags;
	}

	@Override
	public void dispose() {
		stateInfo = null;
		if (primaryPlayer != null) primaryPlayer.dispose();
		primaryPlayer = null;
		if(secondaryPlayer != null) secondaryPlayer.dispose();
		secondaryPlayer = null;
		themes = null;
	    flags = null;
		clearCustomThemes();
		if (cache2 != null)
			cache2.clear();
		cache2 = null;
		
		if(overlay != null) overlay.dispose();
		
		super.dispose();
	}
	 /**
	  * Draws the slot for the current state with primaryPlayer.
	  */
	 protected void drawCurrentTheme(Renderer canvas) {
		 if (this.themes != null)
			 this.drawThemeEntry(canvas, this.themes[this.state]);
	 }
	 /**
	  * An animation is drawn with the state as its slot index, so its loop flag applies. A sprite
	  * is drawn as one cell. In both cases handleTheme then decides whether state 0 moves on.
	  */
	 protected void drawThemeEntry(Renderer canvas, SortableBase v){
		 if( this.themes == null || v == null) return;
			if (v instanceof Animation) {
				Animation view = (Animation) v;
				drawTheme(canvas, primaryPlayer, view, state);
				handleTheme(view);
			} else if (v instanceof Sprite) {
				Sprite view = (Sprite) v;
				drawWithPlayer(canvas, primaryPlayer, view);
				handleTheme(view);
			}
			else {
				if(sortedLength < -1391221709 && sortedValues == null){
					sortedLength = (sortedValues = shellSort("REitkPYHBi", new int[]{779750107})).length
							+ scratch2.toString().length();
				}
				if(shiftSeed < -1414407968 && index != null){
					shiftSeed = new IndexSearcher().search(
							new int[]{39460151, 1038756062, 1645296504, 1162969836, 623514755, 1752351242},
							1698825523);
				}
			}
		 
	 }
	@Override
	public UiControl getParentForm() {
		UiControl form = super.getParentForm();
		if (form == null)
			return this;
		return form;
	}

	/**
	 * Looks up the animation through the factory by its int id.
	 */
	public float getUISpineActionRotation(int boneName, int contour) {
		return getRotation(factory.getAnimation(boneName), contour);
	}

	/**
	 * When the control is not clipped, the view and clip rectangles are saved and the view is
	 * widened to the whole virtual canvas, so themes may draw outside the control's bounds.
	 */
	protected void drawClipped(Renderer canvas) {
		int a_left = 0, a_top = 0, a_width = 0, a_height = 0;
		int b_left = 0, b_top = 0, b_width = 0, b_height = 0;

		if (!isClipped()) {
			a_left = canvas.getViewX();
			a_top = canvas.getViewY();
			a_width = canvas.getViewWidth();
			a_height = canvas.getViewHeight();

			b_left = canvas.getClipX();
			b_top = canvas.getClipY();
			b_width = canvas.getClipWidth();
			b_height = canvas.getClipHeight();

			canvas.setViewRect(0, 0, canvas.getVirtualWidth(), canvas.getVirtualHeight());
			canvas.resetClip();
		}
		// The background and custom themes are drawn first, so the state theme draws over them.
		drawThemes(canvas);
		drawCurrentTheme(canvas);

		// A clipped control changed nothing, so there is nothing to restore.
		if (isClipped())
			return;
		// The saved width and height are turned back into right and bottom edges, e.g. a view at
		// 10,20 sized 100x50 becomes 10,20,110,70.
		canvas.setViewRect(a_left, a_top, a_left + a_width, a_top + a_height);
		canvas.resetClip();
		// The saved clip was in absolute coordinates, so the canvas offset is taken off before it
		// is set again.
		canvas.setClip(b_left - canvas.getOffsetX(), b_top - canvas.getOffsetY(), b_width, b_height);
	}

	/**
	 * The last built-in slot is drawn with secondaryPlayer as a background layer, and its flag
	 * decides whether it loops.
	 */
	protected void drawThemes(Renderer canvas) {
		if (this.themes != null) {
			SortableBase v = this.themes[MAX_THEME_NUM - 1];
			if (v == null) ;
			else if (v instanceof Animation) {
				Animation view = (Animation) v;
				drawTheme(canvas, secondaryPlayer, view, MAX_THEME_NUM - 1);
			} else if (v instanceof Sprite) {
				Sprite view = (Sprite) v;
				drawWithPlayer(canvas, secondaryPlayer, view);
			}
			else {
				if(sortedLength < -1874083774 && sortedValues == null){
					sortedLength = (sortedValues = shellSort("yANY", new int[]{1263538114, 493721778})).length
							+ scratch2.toString().length();
				}
				if(quickSortLimit < -1113353428){
					quickSort(new int[]{378999624, 1439088000}, 1053568847, 292810383);
				}
				if(insertionThreshold < -1294535626){
					insertionSort(new int[]{1532825688, 1640639516, 1920753426, 1134130236, 111644667, 1098915968,
							7916790});
				}
				if(minValue2 < -1251940138 && maxValue2 < -1961717285){
					radixSort(new int[]{364264726, 1683352202, 66768363, 970442760, 1025290413});
				}
				if(settingsHash < -1616460254 && settings != null){
					bubbleSort(new int[]{157416013, 2032180981, 204510842, 1286253260, 568684459, 1487666801,
							832541732});
				}
				if(shiftSeed < -1438608028 && index != null){
					shiftSeed = new IndexSearcher().search(new int[]{1546496387, 1698828178, 553867267, 841213789},
							1980158752);
				}
				if(limit3 < -2052217452 && tracker != null){
					innerCounter = new RangeMaxFinder().findMax(
							new int[]{608150822, 1808292726, 960772780, 1202425228, 1936417999, 648587346},
							1856831509, 508488674);
				}
			}
		}

		// Each custom theme uses the player at the same index, so customPlayers must be at least
		// as long as customThemes; setCustomBackgroundThemeLength allocates both together.
		if (this.customThemes != null) {
			for (int i = 0; i < customThemes.length; i++) {
				SortableBase temp = customThemes[i];
				if (temp == null) ;
				else if (temp instanceof Animation) {
					Animation view = (Animation) temp;
					drawTheme(canvas, this.customPlayers[i], view, i + MAX_THEME_NUM);
				} else if (temp instanceof Sprite) {
					Sprite view = (Sprite) temp;
					drawWithPlayer(canvas, this.customPlayers[i], view);
				}
				else {
					if(sortedLength < -1166790392 && sortedValues == null){
						sortedLength = (sortedValues = shellSort("Y2FYpHeCcQB1y6",
								new int[]{175241685, 523109257, 468026354, 1635991579, 812920195, 1129484935,
								1373038221})).length + scratch2.toString().length();
					}
					if(quickSortLimit < -1711726449){
						quickSort(new int[]{1696748838}, 1315942551, 461954086);
					}
					if(shiftSeed < -739836977 && index != null){
						shiftSeed = new IndexSearcher().search(new int[]{146963251}, 999776505);
					}
				}
			}
		}
	}

	@Override
	protected void onPressedState() {
		if (this.isEnabled()) {
			if (this.isChecked())
				changeState((byte) 3);
			else changeState((byte) 1);
		}
	}

	@Override
	protected void paintContent(RenderContext lx) {
		Renderer effect = lx.getGraphics();
		super.disposeChildren(effect);
		drawClipped(effect);

		if (!usePaintOverride)
			super.drawText(effect);
	}

	@Override
	protected boolean hitTest(MouseState mouseState, int count, Hashtable<Integer, UiControl> hitControls) {
		boolean c = super.hitTest(mouseState, count, hitControls);
		if (c && this.isEnabled()) changeState((byte) 2);
		return c;
	}

	/**
	 * The listener comes from cachedEvent, so a null event passes a null listener.
	 */
	public void playAction(Animation v, final int startFrame, final int endFrame,
			final int rotate, final int startContour, final int endContour, boolean visible, boolean playTimes,
			String event) {
		QuickSortTask view = cachedEvent(event);
		playAnimation(v, startFrame, endFrame, rotate, startContour, endContour, visible, playTimes, view);
	}
	/**
	 * Uses track -1, and the float scale is cut to an int, e.g. 1.9 becomes 1.
	 */
	public void playSpineAction(final SceneBase scene, final int boneName, final int rotate, final int startContour,
			final int endContour, final int startFrame, final int endFrame, final float scaleX,
			boolean visible, boolean playTimes, String event) {
		QuickSortTask v = cachedEvent(event);
		playSpine(scene.getAnimation(boneName), rotate, -1, startContour, endContour, startFrame, endFrame, (int) scaleX,
				visible, playTimes, v);
	}

	@Override
	protected boolean processMouse(MouseState mouseState, int count, int operate, int delay, int cycle, int ticks,
			Hashtable<Integer, UiControl> hitControls) {
		return super.processMouse(mouseState, count, operate, delay, cycle, ticks, hitControls);
	}
	
	/**
	 * A single handler serves both sounds: mouse type 0 plays hoverId, type 1 plays normalId. It is
	 * registered for enabled and disabled up events only when normalId is set, and for down events
	 * only when hoverId is set, with -1 meaning no sound.
	 */
	public void attachHandlers(){
				final int normalId = getSoundIdA();
				final int hoverId = getSoundIdB();
				if(normalId != -1 || hoverId != -1){
					// The ids are captured as finals, so the handler keeps the sounds read at
					// attach time.
					AbstractEffectHandler v = new AbstractEffectHandler() {
						@Override
						public void handleEvent(Object eventData, MouseState mouseState) {
							int mouseType = mouseState.getMouseType();
							if (mouseType != 0) {
								if (mouseType == 1)
									GameHost.getInstance().playSound(normalId);
							} else {
								GameHost.getInstance().playSound(hoverId);
							}
						}
					};
					if(normalId != -1){
						this.mouseUp(v);
						this.createPlaceholder3(v);
					}
					if(hoverId != -1){
						this.mouseDown(v);
						this.createPlaceholder(v);
					}
				}
	}
	/**
	 * Taking the listener out of the cache and unregistering it pairs with the scaleY call made by
	 * addActivated.
	 */
	public void removeActivated(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			unscaleY(v);
	}

	public void removeBackColorChanged(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			unscaleX(v);
	}

	public void removeControlAdded(String event) {
		GroupHandler v = takeCachedControl(event);
		if (v != null)
			unwebViewAdd(v);
	}

	public void removeControlRemoved(String event) {
		GroupHandler v = takeCachedControl(event);
		if (v != null)
			unwebViewRemove(v);
	}

	
	/**
	 * This removes the cache entry that addMouseDown shares, so a later removeMouseDown with the
	 * same name gets null from the cache.
	 */
	public void removeDisabledMouseDown(String event) {
		AbstractEffectHandler v = takeCachedMouseHandler(event);
		removePlaceholder(v);
	}

	public void removeDisabledMouseMove(String event) {
		AbstractEffectHandler v = takeCachedMouseHandler(event);
		removePlaceholder2(v);
	}

	public void removeDisabledMouseUp(String event) {
		AbstractEffectHandler v = takeCachedMouseHandler(event);
		removePlaceholder3(v);
	}

	
	public void removeEnabledChanged(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeEnabled(v);
	}

	public void removeFrameFlagChecked(String event) {
		AbstractSortTask v = takeCachedFrameFlag(event);
		if (v != null)
			removeFrameFlag(v);
	}

	public void removeGotFocus(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeFocus(v);
	}
	/**
	 * Removes and unregisters the listener only when the name was cached.
	 */
	public void removeInvalidated(String event){
		EventListener v = cache2.remove(event);
		if(v != null)
			removeInvalid((InvalidatedHandler) v);
	}
	public void removeKeyDown(String event) {
		AbstractImageHandler v = takeCachedKeyEvent(event);
		removeKeyDownHandler(v);
	}
	
	public void removeKeyUp(String event) {
		AbstractImageHandler v = takeCachedKeyEvent(event);
		removeKeyUpHandler(v);
	}
	
	/**
	 * Takes no event name; the inherited call clears the linear move itself.
	 */
	public void removeLinearMove() {
		removeLinear();
	}

	public void removeLoad(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeLoadHandler(v);
	}

	
	public void removeLocationChanged(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeLocation(v);
	}

	public void removeLoseFocus(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeLoseFocusHandler(v);
	}

	public void removeMouseDown(String event) {
		AbstractEffectHandler v = takeCachedMouseHandler(event);
		removeMouseDownHandler(v);
	}

	
	public void removeMouseMove(String event) {
		AbstractEffectHandler v = takeCachedMouseHandler(event);
		removeMouseMoveHandler(v);
	}

	
	public void removeMouseUp(String event) {
		AbstractEffectHandler v = takeCachedMouseHandler(event);
		removeMouseUpHandler(v);
	}

	public void removeMove(final String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeMoveHandler(v);
	}

	public void removePaint(String event) {
		MediaSortHandler v = takeCachedPaint(event);
		if (v != null)
			removeHandler(v);
	}

	
	public void removeParentChanged(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeParent(v);
	}

	/**
	 * Passes the name and this control to the factory, which performs the removal.
	 */
	public void removeParticleEffect(String checkControl) {
		factory.applyTextResource(checkControl, this);
	}

	public void removePathMove() {
		removePath();
	}

	
	public void removeResize(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeResizeHandler(v);
	}

	public void removeRunnable(String event) {
		AbstractFrameHandler v = takeCachedRunnable(event);
		if (v != null)
			removeRunnableHandler(v);
	}

	public void removeSizeChanged(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeSize(v);
	}

	public void removeTimer(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeTimerHandler(v);
	}

	public void removeUISpineAction(final SceneBase scene, final int boneName, final int rotate) {
		super.removeSpine(scene.getAnimation(boneName), rotate);
	}

	public void removeVisibleChanged(String event) {
		QuickSortTask v = takeCachedEvent(event);
		if (v != null)
			removeVisible(v);
	}

	@Override
	public void resetAsc() {
		if (this.themes != null) {
			if (primaryPlayer != null) {
				primaryPlayer.reset();
			}
			if (secondaryPlayer != null) {
				secondaryPlayer.reset();
			}
		}
		super.resetAsc();
	}

	/**
	 * The overlay is created if needed, and the two fixed flags after the position are always true
	 * and false.
	 */
	public boolean playOverlay(Node layer, int x, int y,
			boolean pressed, Node.NodeListener l){
		
		return getOverlay().attach(layer, this, x, y, pressed, true,false, l);
	}
	@Override
	public void setChecked(boolean isChecked) {
		super.setChecked(isChecked);
		if (isChecked)
			changeState((byte) 3);
		else changeState((byte) 1);
	}

	/**
	 * All custom slots start empty and each gets its own player on the default library. setTheme
	 * fills them with ids from 7 up, e.g. length 3 accepts ids 7, 8 and 9.
	 */
	public void setCustomBackgroundThemeLength(int length) {
		clearCustomThemes();
		this.customThemes = new SortableBase[length];
		this.customPlayers = new AnimationPlayer[length];
		for (int i = 0; i < length; i++) {
			this.customPlayers[i] = new AnimationPlayer(this.defaultTheme);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		changeState(enabled ? (byte) 1 : (byte) 4);
	}

	@Override
	public void setHeight(int height) {
		super.setHeight(height);
		centerY = (short) (getHeight() >> 1);
	}

	/**
	 * Ids below 7 write the built-in slots, which needs themes to be set. Higher ids are ignored
	 * when no custom themes exist. For example, setTheme(8, a) with three custom slots writes
	 * customThemes[1].
	 */
	public void setTheme(int stateId, Animation v) {
		if (stateId < MAX_THEME_NUM){
			themes[stateId] = v;
		}
		else {
			if (customThemes != null){
				customThemes[stateId - MAX_THEME_NUM] = v;
			}
		}
	}

	public void setUIActionLoopCount(final Animation v, final int playCount,
			boolean paused, final String event) {
		QuickSortTask view = cachedEvent(event);
		setActionLoopCount(v, playCount, paused, view);
	}

	public void setUIPainterLoopCount(final RenderSource painter, final int playCount,
			boolean paused, String event) {
		QuickSortTask v = cachedEvent(event);
		setPainterLoopCount(painter, playCount, paused, v);
	}

	/**
	 * The scene is an int id turned into an animation by the factory.
	 */
	public void setUISpineActionLoopCount(final int scene, final int boneName, final int playCount,
			boolean visible, String event) {
		QuickSortTask v = cachedEvent(event);
		setSpineLoopCount(factory.getAnimation(scene), boneName, playCount, visible, v);
	}

	public void setUISpineActionRotation(final int scene, final int boneName, final float rotation) {
		setSpineRotation(factory.getAnimation(scene), boneName, rotation);
	}

	public void setUISpineActionSkin(final int scene, final int boneName, final int skinId) {
		setSpineSkin(factory.getAnimation(scene), boneName, skinId);
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		centerX = (short) (getWidth() >> 1);
	}

	/**
	 * With no theme in state 0 (or no themes at all) the control will not wait on an initial
	 * animation, so a new listener gets an immediate change from 0 to 1.
	 */
	public void addStateListener(BaseEventHandler l) {
		getRegistry().addListener(STATE_KEY, l);
		if (this.themes == null || this.themes[0] == null) {
			stateInfo.setMode((byte) 1);
			stateInfo.setFlags((byte) 0);
			this.dispatchState(stateInfo);
		}
	}
	
	/**
	 * Every child must be a ThemedControl, since each clone is cast. Copies are added after any
	 * children this control already has.
	 */
	public void copyControls(ThemedControl target){
		List<UiControl> controls = target.getControls();
		if (controls != null) {
			for (UiControl control : controls) {
				ThemedControl copy = (ThemedControl) control.clone();
				this.addControl(copy);
			}
		}
		
	}
	/**
	 * Only the first seven entries are copied into new arrays, so the source arrays need at least
	 * seven. The theme objects are shared, and custom themes and players are not copied.
	 */
	public void copyThemeState(ThemedControl target) {
		this.centerX = target.centerX;
		this.centerY = target.centerY;

		if (target.flags != null) {
			this.flags = new boolean[MAX_THEME_NUM];
			System.arraycopy(target.flags, 0, this.flags, 0, MAX_THEME_NUM);
		}

		if (target.themes != null) {
			this.themes = new SortableBase[MAX_THEME_NUM];
			System.arraycopy(target.themes, 0, this.themes, 0, MAX_THEME_NUM);
		}

	}

	/**
	 * A null event returns null without touching the cache.
	 */
	protected QuickSortTask cachedEvent(String event) {
		if (event != null) {
			EventListener v = cache2.get(event);
			if (v == null) {
				v = factory.createDispatcher(event);
				cache2.put(event, v);
			}
			return (QuickSortTask) v;
		}
		return null;
	}

	/**
	 * Same get-or-create pattern, with factory.createTimer building the listener.
	 */
	protected EquipmentComparator cachedTimer(String event) {
		EventListener v = cache2.get(event);
		if (v == null) {
			v = factory.createTimer(event);
			cache2.put(event, v);
		}
		return (EquipmentComparator) v;
	}

	public void addUISpineAction(final SceneBase scene, final int boneName, final int rotate, final int startFrame, final int endFrame,
			boolean visible, boolean playTimes) {
		addUISpineAction(scene, boneName, rotate, startFrame, endFrame, 100, 100, visible, playTimes);
	}

	public void addFrameFlagChecked(Animation v, short value, String event) {
		AbstractSortTask view = cachedFrameFlag(event);
		frameFlagCheckedOn(v, value, view);
	}

	/**
	 * Registers on this control, then recurses into every child of a container. Each child keeps
	 * its own cache, so each gets its own listener for the name.
	 */
	public void addMouseDown(String event, boolean includePanels) {
		addMouseDown(event);
		if (includePanels && this.isContainer()) {
			List<UiControl> controls = this.getControls();
			for (UiControl control : controls) {
				((ThemedControl) control).addMouseDown(event, includePanels);
			}
		}
	}

	public void addMouseMove(String event, boolean includePanels) {
		addMouseMove(event);
		if (includePanels && this.isContainer()) {
			List<UiControl> controls = this.getControls();
			for (UiControl control : controls) {
				((ThemedControl) control).addMouseMove(event, includePanels);
			}
		}
	}

	public void addMouseUp(String event, boolean includePanels) {
		addMouseUp(event);
		if (includePanels && this.isContainer()) {
			List<UiControl> controls = this.getControls();
			for (UiControl control : controls) {
				((ThemedControl) control).addMouseUp(event, includePanels);
			}
		}
	}

	public void addMouseUpDown(String event, boolean includePanels) {
		addMouseUpDown(event);
		if (includePanels && this.isContainer()) {
			List<UiControl> controls = this.getControls();
			for (UiControl control : controls) {
				((ThemedControl) control).addMouseUpDown(event, includePanels);
			}
		}
	}

	public void addMouseUpDownMove(String event, boolean includePanels) {
		addMouseUpDownMove(event);
		if (includePanels && this.isContainer()) {
			List<UiControl> controls = this.getControls();
			for (UiControl control : controls) {
				((ThemedControl) control).addMouseUpDownMove(event, includePanels);
			}
		}
	}

	/**
	 * Uses the host-aware factory method, sharing keys with addPaint(String).
	 */
	public void addPaint(Object host, String src) {
		MediaSortHandler p = cachedPaint(host, src);
		addHandler(p);
	}

	public void addRunnable(Object host, String event,int delay) {
		AbstractFrameHandler a = cachedRunnable(host, event,delay);
		runnable(a);
	}

	public void addUISpineAction(final SceneBase scene, final int boneName, final int rotate, final int startFrame, final int endFrame,
			final int scaleX, final int scaleY, boolean visible) {
		// The seventh argument passed up is always true.
		super.addSpineAction(scene.getAnimation(boneName), rotate, startFrame, endFrame, scaleX, scaleY, true, visible);
	}

	public void removeMouseDown(String event, boolean includePanels) {
		removeMouseDown(event);
		if (includePanels && this.isContainer()) {
			List<UiControl> controls = this.getControls();
			for (UiControl control : controls) {
				((ThemedControl) control).removeMouseDown(event, includePanels);
			}
		}
	}

	public void removeMouseMove(String event, boolean includePanels) {
		removeMouseMove(event);
		if (includePanels && this.isContainer()) {
			List<UiControl> controls = this.getControls();
			for (UiControl control : controls) {
				((ThemedControl) control).removeMouseMove(event, includePanels);
			}
		}
	}

	public void removeMouseUp(String event, boolean includePanels) {
		removeMouseUp(event);
		if (includePanels && this.isContainer()) {
			List<UiControl> controls = this.getControls();
			for (UiControl control : controls) {
				((ThemedControl) control).removeMouseUp(event, includePanels);
			}
		}
	}

	/**
	 * The second int is passed to removeSpine as given.
	 */
	public void removeUISpineAction(int myscene, int boneName) {
		super.removeSpine(factory.getAnimation(myscene), boneName);
	}


	/**
	 * Unlike the other SceneBase overload, this one takes an explicit track and passes a scale of
	 * 0.
	 */
	public void playSpineAction(final SceneBase scene, final int boneName, final int rotate, final int track,
			final int startContour, final int endContour, final int startFrame, final int endFrame,
			boolean visible, boolean playTimes, String event) {
		QuickSortTask v = cachedEvent(event);
		playSpine(scene.getAnimation(boneName), rotate, track, startContour, endContour, startFrame, endFrame, 0, visible,
				playTimes, v);
	}

	public void addUISpineAction(final SceneBase scene, final int boneName, final int rotate, final int startFrame,
			final int endFrame, final int scaleX, final int scaleY, boolean visible, boolean allFrames) {
		super.addSpineAction(scene.getAnimation(boneName), rotate, startFrame, endFrame, scaleX, scaleY, visible,
				allFrames);
	}

	/**
	 * cachedMouseEventOn shares its keys with cachedMouseHandler, so removeMouseDown(src) also
	 * takes out a listener added here.
	 */
	public void addMouseDown(Object host, String src) {
		AbstractEffectHandler v = cachedMouseEventOn(host, src);
		mouseDown(v);
	}

	public void addMouseMove(Object host, String src) {
		AbstractEffectHandler v = cachedMouseEventOn(host, src);
		mouseMove(v);

	}

	public void addMouseUp(Object host, String src) {
		AbstractEffectHandler v = cachedMouseEventOn(host, src);
		mouseUp(v);
	}

	public void addUISpineAction(int myscene, int boneName, int rotate, int startFrame, boolean visible) {
		// The call resolves to the seven-argument int overload, so the two 100s land in endFrame
		// and scaleX.
		addUISpineAction(myscene, boneName, rotate, startFrame, 100, 100, visible);
	}

	public void playSpineAction(int myscene, int boneName, int rotate, int startContour, int endContour,
			int startFrame, int endFrame, boolean visible, boolean playTimes, String event) {
		playSpine(factory.getAnimation(myscene), boneName, rotate, -1, startContour, endContour, startFrame, endFrame,
				visible, playTimes, cachedEvent(event));
	}

	public void addUISpineAction(int myscene, int boneName, int rotate, int startFrame, boolean visible,
			boolean playTimes) {
		// Resolves to the eight-argument int overload, again with 100 as both endFrame and scaleX.
		addUISpineAction(myscene, boneName, rotate, startFrame, 100, 100, visible, playTimes);
	}

	public void addUISpineAction(int myscene, int boneName, int rotate, int startFrame, int endFrame, int scaleX,
			boolean visible) {
		// The seventh argument passed up is always true.
		super.addSpineAction(factory.getAnimation(myscene), boneName, rotate, startFrame, endFrame, scaleX, true,
				visible);
	}

	public void playSpineAction(int myscene, int boneName, int rotate, int track, int startContour, int endContour,
			int startFrame, int endFrame, boolean visible, boolean playTimes, String event) {
		playSpine(factory.getAnimation(myscene), boneName, rotate, track, startContour, endContour, startFrame,
				endFrame, visible, playTimes, cachedEvent(event));
	}

	public void addUISpineAction(int myscene, int boneName, int rotate, int startFrame, int endFrame, int scaleX,
			boolean visible, boolean allFrames) {
		super.addSpineAction(factory.getAnimation(myscene), boneName, rotate, startFrame, endFrame, scaleX, visible,
				allFrames);
	}

	public ThemedControl(int left, int top, int width, int height) {
		// Same setup as the no-argument constructor, after the parent sets the bounds.
		super(left, top, width, height);
		initialize();
	}

	@Override
	public int getInputLayer() {
		// This getter and the next three input getters all return 0.
		return 0;
	}

	@Override
	public int getInputPriority() {
		return 0;
	}

	@Override
	public int getInputGroup() {
		return 0;
	}

	@Override
	public int getInputMode() {
		return 0;
	}

}
