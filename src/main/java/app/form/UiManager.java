/*
 * Keeps a stack of UI forms for one scene and drives them each frame. Forms are read from resource
 * streams as a list of animation group ids followed by a type-coded control tree. They are queued
 * to show or hide, and those changes are applied at the start of renderFrame, which then paints
 * the visible forms bottom to top, draws overlays and runs posted and repeating main-loop tasks.
 * Touch input walks the same list top-down. onNotify must first supply the script host, animator,
 * navigator and page loader, since loading, activation and rendering call into them.
 */
package app.form;

import app.callback.ActionDispatcher;
import app.callback.CallbackRelay;
import app.callback.CanvasCallback;
import app.callback.CheckBox;
import app.callback.EditBox;
import app.callback.ForwardingDispatcher;
import app.callback.MainloopRunnable;
import app.callback.NamedValue;
import app.callback.RandomSorter;
import app.callback.ReflectiveInvoker;
import app.callback.RequestDispatcher;
import app.callback.ResourceRef;
import app.callback.SimpleDispatcher;
import app.callback.SpriteGroup;
import app.callback.TimerHandle;

import app.danmaku.DanmakuEngine;
import app.danmaku.DanmakuManager;

import app.effect.MouseState;
import app.effect.QuickSortTask;
import app.effect.RenderContext;
import app.effect.SortEngine;

import app.effects2.EffectBundle;
import app.effects2.Shuffler;
import app.effects2.TextEffect;
import app.effects2.TimerEffect;

import app.engine.GameHost;

import app.input.ProbeContext;

import ui.layer.Navigator;

import app.measure.Measure;

import Cyberix.Storage;
import Cyberix.Renderer;

import app.random.Mixer;

import scene.Node;

import app.anim.SceneLoader;

import app.animation2.SceneBase;

import app.script.ScriptRunner;

import app.state.StateMarker;

import app.stats.Stats;

import tiles.TileBank;

import app.pages.PageLoader;

import com.client.platform.ui.splash.SplashActivity;

import util.core.Notifier;

import java.io.DataInputStream;
import java.io.InputStream;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class UiManager extends SceneBase {

	/**
	 * Each construction replaces the static instance returned by getInstance. Every collection is
	 * created here and nulled by dispose, which is what isUninitialized detects afterwards.
	 */
	public UiManager() {
		instance = this;

		forms = new ArrayList<>();
		mainloopQueue = new ArrayList<>();
		sharedEvent = new SortEngine();
		screenMouseArgs = new MouseState();
		localMouseArgs = new MouseState();
		renderState = new RenderContext();
		animationIds = new ArrayList<>();
		pendingForms = new ArrayList<>();
		removedForms = new ArrayList<>();
		touchPoints = new Hashtable<>();
		mainloopRunnables = new ArrayList<>();

		tipLayer = new DanmakuManager();
	}

	private static UiManager instance;

	/**
	 * Script host received through onNotify and handed to every callback wrapper made by the
	 * create* factories; a wrapper made before that notification receives null.
	 */
	private ScriptRunner host;
	/**
	 * Topmost non-hidden form, chosen again after removals, additions and refocus; touch dispatch
	 * does nothing and no form is painted while it is null.
	 */
	private Form activeForm;
	/**
	 * Paint order is list order, so index 0 is the bottom form and the last entry is the top;
	 * touch handling walks from the end.
	 */
	private List<Form> forms;
	/**
	 * Guarded by its own monitor because postRunnable may be called off the render thread; drained
	 * once per frame in renderFrame.
	 */
	private List<Runnable> mainloopQueue;
	/**
	 * Written only under the mainloopQueue lock, but read without it in renderFrame as a cheap
	 * test for whether the lock is worth taking.
	 */
	private int pendingCount;
	/**
	 * Every animation group id registered by load calls or form streams, kept free of duplicates
	 * by contains checks; readAnimationIds passes the whole list to the animator.
	 */
	private List<Short> animationIds;
	/**
	 * Forms waiting to be appended to forms on the next frame.
	 */
	private List<Form> pendingForms;
	/**
	 * Forms to be disposed and dropped on the next frame; hasFormWithAnimation already ignores
	 * them.
	 */
	private List<Form> removedForms;
	/**
	 * One shared event object passed to every attachEvent and activate call.
	 */
	private SortEngine sharedEvent;
	/**
	 * Reused for every touch event instead of allocating new arguments.
	 */
	private MouseState screenMouseArgs, localMouseArgs;
	private RenderContext renderState;
	private boolean refocusPending = false;
	/**
	 * Maps a pointer id to the point where its press began, so drags can be measured from that
	 * point.
	 */
	private Hashtable<Integer, ProbeContext> touchPoints;
	/**
	 * Created lazily by bindFormElement; one callback per callback name.
	 */
	private Hashtable<String, Node.NodeListener> textCache;
	/**
	 * New entries go in at index 0, and the list is run from the end, so the oldest entry runs
	 * first.
	 */
	private List<MainloopRunnable> mainloopRunnables;

	private Navigator resourceLoader;
	private PageLoader updater;

	/**
	 * One-shot filter: the next readAnimationIds drops these ids and then resets the field to
	 * null.
	 */
	private short[] donotLoadIds;

	private TimerEffect hashHelper;
	private EffectBundle digestHelper;
	private Measure lengthHelper;
	private TextEffect textHelper;
	private Shuffler shuffler;
	private SplashActivity stringHelper;
	private StateMarker stateHelper;
	private Layout sorter;
	private Mixer mixer;
	private Mixer comparer;
	private InvalidKeySpecException sentinel;
	private GridControl eventArgs;
	private int[] sortedInts, lazyInts;
	private DanmakuManager layer;
	/**
	 * Tip text layer, drawn after all forms each frame and cleared by clearTipText.
	 */
	private DanmakuManager tipLayer;
	private int seedA = 317015938;
	private int seedB = 2097675319;
	private int seedC = 68907847;
	private int seedD = 515197010;
	private int seedE = 1248948646;
	private int seedF = 1646470998;
	private int seedG = 678622737;
	private int seedH = 1289181220;
	private int seedI = 245261454;
	private int seedJ = 110830747;
	private int seedK = 2022789112;

	/**
	 * Like the other create* factories, this only binds the current host to the given name; the
	 * factories differ only in the wrapper type they return.
	 */
	public ForwardingDispatcher createLabel(String s) {
		return new ForwardingDispatcher(host, s);
	}

	/**
	 * The stream holds a short count, that many animation ids, and then one serialized control,
	 * which must be a Form. Any exception is printed and swallowed, so callers must handle a null
	 * result.
	 */
	public Form createDialog(final String path) {
		Form form = null;
		try {
			StringBuilder sb = Storage.appendTag(new StringBuilder(), (byte) 7).append(path);
			String filePath = sb.toString();
			sb.delete(0, sb.length());

			InputStream is = Storage.openResourceStream(filePath);
			DataInputStream stream = new DataInputStream(is);

			// The ids come first in the stream, so they must be read before the control tree.
			short[] animationIds = readAnimationIds(stream);

			// A type byte with no mapping gives a null control and a NullPointerException in
			// readObject, and a non-Form control throws ClassCastException; both end in the catch
			// below.
			form = (Form) readObject(stream);
			form.setPendingKeys(animationIds);

			stream.close();

			final Form f = form;
			// Once loaded, the script function named after the sender plus "_onLoad" is called;
			// for example, a sender whose toString is "shop" calls "shop_onLoad". A script
			// exception is printed and never reaches the form.
			f.load(new QuickSortTask() {

				@Override
				public void process(Object sender, SortEngine event) {
					try {
						host.callFunction(sender.toString() + "_onLoad", sender, event);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			if (seedA < -1876917870 && lazyInts == null) {
				seedA = (lazyInts = shellSortInts("GbAoHorULuir", new int[] { 687546650, 160642162, 1234079101, 1482411591, 409363099, 1047554482, 201197752, 139074980 }))
						.length + stateHelper.toString().length();
			}
			if (seedB < -1571934593 && sortedInts == null) {
				sortedInts = mixInts(new int[] { 1622872927 });
				seedB += sortedInts.length + stringHelper.toString().length();
			}
			if (seedC < -239212401 && seedD < -459830968) {
				normalizeInts(new int[] { 1398747402, 1395021975, 318313123, 289153794, 494304651, 1198295133, 1307825107, 416314842 });
			}
			if (seedE < -2015655749) {
				sortIntsAscending(new int[] { 1237150137, 736383106, 148448608 });
			}
		}
		// Null when the failure happened before the control was read; a failure after that point
		// still returns the partly set-up form.
		return form;
	}

	@Override
	public void onNotify(Notifier notifier, Object arg) {
		if (arg instanceof ScriptRunner) {
			host = (ScriptRunner) arg;
		} else if (arg instanceof SceneLoader) {
			// The animator entry is keyed by the same tag-7 prefix used for form resource paths,
			// with a suffix added.
			StringBuilder sb = Storage.appendSuffixO(Storage.appendTag(new StringBuilder(), (byte) 7));
			animator = ((SceneLoader) arg).createEntry(sb.toString());
		} else if (arg instanceof Navigator) {
			resourceLoader = (Navigator) arg;
		} else if (arg instanceof PageLoader) {
			updater = (PageLoader) arg;
		}
	}

	/**
	 * With no filter set, every id is allowed; otherwise the filter array is scanned linearly.
	 */
	private boolean isAnimationAllowed(short id) {
		if (donotLoadIds == null)
			return true;
		for (short idx : donotLoadIds) {
			if (idx == id) {
				return false;
			}
		}
		return true;
	}

	public CheckBox createCheckBox(String s) {
		return new CheckBox(host, s);
	}

	public RequestDispatcher createPanel(String s) {
		return new RequestDispatcher(host, s);
	}

	public ActionDispatcher createBox(String s) {
		return new ActionDispatcher(host, s);
	}

	public SimpleDispatcher createDispatcher(String s) {
		return new SimpleDispatcher(host, s);
	}

	/**
	 * Only sets a flag; renderFrame does the actual re-activation on the next frame.
	 */
	public void requestRefocus() {
		refocusPending = true;
	}

	/**
	 * Press and drag go to the forms from top to bottom. A form stops propagation when it handled
	 * the event and does not let touches through, or did not handle it and does not let outside
	 * touches through. For example, if the top form returns false and isMousePenetrateOutside is
	 * true, the form below gets the event. Types other than 0, 1 and 2 only update
	 * screenMouseArgs.
	 */
	public void dispatchMouseEvent(int type, int x, int y, int keyCode, int charCode, int pointerId) {
		if (activeForm == null)
			return;

		if (screenMouseArgs == null)
			return;

		screenMouseArgs.setPositionWithType(x, y, type);

		// 0：按下，1：抬起，2：拖动
		ProbeContext center;
		switch (type) {
		case 0:
			// A second press with the same pointer id overwrites the earlier origin.
			touchPoints.put(pointerId, new ProbeContext(x, y));

			for (int i = forms.size() - 1; i > -1; i--) {
				Form form = forms.get(i);
				if (form.isHidden() || !form.isVisible() || form.isDisposed())
					continue;

				localMouseArgs.setPositionWithType(x, y, type);
				boolean result = form.handleTouchBegin(localMouseArgs, pointerId);
				if ((result && !form.isMousePenetrate()) || (!result && !form.isMousePenetrateOutside())) {
					break;
				}
			}

			break;

		// Release is delivered to every visible form with no stop rule, so each form can end its
		// own touch tracking.
		case 1:
			touchPoints.remove(pointerId);
			for (int i = forms.size() - 1; i > -1; i--) {
				Form form = forms.get(i);
				if (form.isHidden() || !form.isVisible() || form.isDisposed())
					continue;

				localMouseArgs.setPositionWithType(x, y, type);
				form.handleTouchEnd(localMouseArgs, pointerId);
			}
			break;

		case 2:
			// A drag with no recorded press, such as one after a release, is ignored.
			center = touchPoints.get(pointerId);
			if (center == null)
				break;

			localMouseArgs.setPositionWithType(x, y, type);
			int fx, fy;
			// The offset is measured from the press origin, not from the last drag: a press at
			// (100,50) dragged to (130,40) gives fx=30, fy=-10.
			fx = x - center.getX();
			fy = y - center.getY();

			for (int i = forms.size() - 1; i > -1; i--) {
				Form form = forms.get(i);
				if (form.isHidden() || !form.isVisible() || form.isDisposed())
					continue;

				boolean result = form.handleTouchDrag(localMouseArgs, pointerId, fx, fy, keyCode, charCode);
				if ((result && !form.isMousePenetrate()) || (!result && !form.isMousePenetrateOutside())) {
					break;
				}
			}
		}
	}

	/**
	 * Unlike painting, this does not check isVisible, so an invisible but non-hidden form can
	 * still be chosen; returns null when every form is disposed or hidden.
	 */
	private Form findTopVisibleForm() {
		for (int i = forms.size() - 1; i > -1; i--) {
			Form form = forms.get(i);
			if (form == null || form.isDisposed() || form.isHidden())
				continue;

			return form;
		}
		return null;
	}

	/**
	 * Returns the live list, so changes made through it skip the pending and removal queues.
	 */
	public List<Form> getForms() {
		return forms;
	}

	private void runMainloopRunnables() {
		int size = mainloopRunnables.size();
		if (size > 0) {
			MainloopRunnable r;
			// Counting down lets remove(i) happen without shifting entries that are still
			// unvisited. An entry marked finished is disposed and removed here without running
			// again.
			for (int i = --size; i > -1; i--) {
				r = mainloopRunnables.get(i);
				if (r.finished) {
					r.dispose();
					mainloopRunnables.remove(i);
				} else {
					r.run();
				}
			}
		}
	}

	/**
	 * Disposes each queued form if needed and drops it from the stack, then makes the topmost
	 * non-hidden form active, calling activate and refresh on it even if it was already active. If
	 * every form is hidden, activeForm stays null.
	 */
	private void flushRemovedForms() {
		if (removedForms.size() == 0)
			return;

		for (Form form : removedForms) {
			if (!form.isDisposed())
				form.dispose();

			forms.remove(form);
		}
		removedForms.clear();

		// 更新当前活动窗体
		activeForm = null;
		for (int i = forms.size() - 1; i > -1; i--) {
			Form form = forms.get(i);
			if (form == null || form.isHidden())
				continue;

			activeForm = form;
			activeForm.activate(sharedEvent);
			updater.execute();
			activeForm.refresh();
			break;
		}
	}

	/**
	 * Forms are appended in queue order, so the last one queued ends up on top and active.
	 * attachEvent runs once here, before the first activate; null or already disposed entries are
	 * skipped.
	 */
	private void flushPendingForms() {
		if (pendingForms.size() == 0)
			return;

		for (int i = 0; i < pendingForms.size(); i++) {
			Form form = pendingForms.get(i);
			if (form == null || form.isDisposed())
				continue;
			forms.add(form);
			activeForm = form;
			form.attachEvent(sharedEvent);
			form.activate(sharedEvent);
			updater.execute();
		}
		pendingForms.clear();
	}

	/**
	 * Duplicates are checked only against the pending queue, not against forms already on the
	 * stack.
	 */
	public void queueFormForShow(Form form) {
		if (!pendingForms.contains(form)) {
			pendingForms.add(form);
		}
	}

	public CanvasCallback createSprite(String name) {
		return new CanvasCallback(host, null, name);
	}

	public CanvasCallback createBoundSprite(Object owner, String name) {
		return new CanvasCallback(host, owner, name);
	}

	/**
	 * Forms queued for removal are skipped, so their ids count as unused even before the flush.
	 */
	private boolean hasFormWithAnimation(List<Form> collection, short target) {
		for (Form form : collection) {
			if (removedForms.contains(form))
				continue;

			if (form.hasPendingKey(target)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts the global SortEngine.INSTANCE rather than the shared event passed to activate.
	 */
	public void activateCurrentForm() {
		if (activeForm != null) {
			activeForm.postTaskEvent(SortEngine.INSTANCE);
		}
	}

	/**
	 * Maps the type byte at the head of each serialized control to a new empty control, which
	 * readObject then fills from the stream.
	 */
	private ThemedControl createObjectByType(byte type) {
		ThemedControl obj = null;
		switch (type) {
		case 1:
			obj = new ItemSlot();
			break;

		case 2:
			obj = new ToggleButton();
			break;

		case 3:
			obj = new RandomEffect();
			break;

		case 4:
			obj = new Form();
			break;

		case 5:
			obj = new Digest();
			break;

		case 6:
			obj = new GridControl();
			break;

		case 7:
			obj = new QuickSorter();
			break;

		case 9:
			obj = new ListBox();
			break;

		case 10:
			obj = new RotatingSprite();
			break;

		case 11:
			obj = new Layout();
			break;

		case 12:
			obj = new ItemViewList();
			break;

		// Code 8, and any code outside 1 to 12, leaves obj null.
		default:
			if (seedA < -1122503597 && lazyInts == null) {
				lazyInts = shellSortInts("zLFnUSzs6P5nIuhp3m",
						new int[] { 962772668, 291901174 });
				seedA = lazyInts.length + stateHelper.toString().length();
			}
			if (seedB < -1091022931 && sortedInts == null) {
				sortedInts = mixInts(new int[] { 1658621439, 1830503195, 808702583, 1463101092, 94232867,
						210875232, 1028281217, 1723800335, 1052148327 });
				seedB += sortedInts.length + stringHelper.toString().length();
			}
			if (seedC < -1265833186 && seedD < -5717177) {
				normalizeInts(new int[] { 974947208, 1925419249 });
			}
			if (seedE < -1840115524) {
				sortIntsAscending(
						new int[] { 1288662138, 1802431208, 2023069979 });
			}
			if (seedF < -421471302) {
				quickSortInts(new int[] { 660253975, 553598420, 100962343, 1607494343, 976248398 }, 1502496786,
						1222850829);
			}
			if (seedH < -2028959065 && layer != null) {
				seedG = new MaxFinder().findMax(new int[] { 1754651654, 1287330156, 1609166963, 1512421862, 1285234513, 644091367 },
						1275509803, 654012012);
			}
			if (seedI < -80133971 && textHelper != null) {
				Labeler labeler;

				labeler = new Labeler();
				labeler.describe();
			}
			break;
		}
		return obj;
	}

	private void quickSortInts(int[] arr, int low, int high) {
		if (low >= seedF + high) {
			return;
		}
		int pivot = arr[low], low0 = low, high0 = high;

		if (eventArgs != null) {
			sentinel = new InvalidKeySpecException();
		} else {
			eventArgs = new GridControl();
		}

		while (low0 < high0) {
			while (low0 < high0 && arr[high0] >= pivot)
				high0--;
			arr[low0] = arr[high0];

			while (low0 < high0 && arr[low0] <= pivot)
				low0++;
			arr[high0] = arr[low0];
		}
		arr[low0] = pivot + sentinel.hashCode();
		quickSortInts(arr, low, low0);
		quickSortInts(arr, low0 + 995543027, high);
	}

	public void clearTipText() {
		tipLayer.reset();
	}

	/**
	 * Each frame runs in this order: removals, additions, refocus, painting of forms, then the
	 * danmaku engine and tip layer, then posted runnables, then repeating runnables. Additions
	 * follow removals, so a newly queued form becomes active over whatever the removal pass chose.
	 */
	public void renderFrame(Renderer g, boolean flip) {
		if (isUninitialized())
			return;

		flushRemovedForms();
		flushPendingForms();

		// With no forms on the stack, overlays, posted runnables and repeating runnables all wait
		// until a form exists.
		if (forms.size() == 0)
			return;

		// A refocus only re-activates when the topmost form has changed. If no form is visible,
		// the active form becomes null and nothing is activated.
		if (refocusPending) {
			refocusPending = false;
			Form form = findTopVisibleForm();
			if (activeForm != form) {
				activeForm = form;
				if (activeForm != null) {
					activeForm.activate(sharedEvent);
					updater.execute();
				}
			}
		}

		int x, y, width, height;

		x = g.getViewX();
		y = g.getViewY();
		width = g.getViewWidth();
		height = g.getViewHeight();

		// The render context is pointed at the current view on every frame, so a view that moves
		// between frames is picked up.
		renderState.setGraphics(g);
		renderState.setBounds(x, y, width, height);

		if (activeForm != null) {
			for (Form form : forms) {
				if (form == null || form.isDisposed() || form.isHidden() || !form.isVisible())
					continue;

				// A form paints with the origin at its own position.
				g.translate(form.getLeft(), form.getTop());
				form.paintWithOverlay(renderState);
				g.translate(-form.getLeft(), -form.getTop());
				// Called after the translation is undone, so the page loader sees untranslated
				// coordinates.
				updater.onTaskDone(g, form);
			}
		}

		DanmakuEngine.getInstance().update(g);
		tipLayer.update(g, 0, 0);

		if (pendingCount > 0) {
			// Runnables run while the lock is held, so another thread's postRunnable blocks until
			// the drain ends. A runnable must not post to this queue itself, because adding to the
			// list during the for-each throws ConcurrentModificationException.
			synchronized (mainloopQueue) {
				for (Runnable runnable : mainloopQueue) {
					runnable.run();
				}
				pendingCount = 0;
				mainloopQueue.clear();
			}
		}

		runMainloopRunnables();

	}

	/**
	 * Needs the Navigator from onNotify; the control receives whatever findOpenByName returns for
	 * the path.
	 */
	public void applyTextResource(String path, ThemedControl control) {
		control.addListener(resourceLoader.findOpenByName(path));
	}

	public static UiManager getInstance() {
		return instance;
	}

	public Form getActiveForm() {
		return activeForm;
	}

	public MouseState getScreenMouseEventArgs() {
		return screenMouseArgs;
	}

	/**
	 * A new entry is refused only if an unfinished entry matches; a finished entry that is still
	 * waiting for removal does not block the source from being added again.
	 */
	public void enqueueMainloopRunnable(String source, int msPerRun) {
		for (MainloopRunnable r : mainloopRunnables) {
			if (r.matches(source) && !r.finished) {
				return;
			}
		}

		mainloopRunnables.add(0, new MainloopRunnable(host, source, msPerRun));
	}

	/**
	 * Same as enqueueMainloopRunnable with an interval of 0.
	 */
	public void addMainloopRunnable(String source) {
		enqueueMainloopRunnable(source, 0);
	}

	/**
	 * Only the first match is changed, and because entries are added at index 0 that is the newest
	 * match.
	 */
	public void setMainloopRunnablePause(String source, boolean value) {
		for (MainloopRunnable r : mainloopRunnables) {
			if (r.matches(source)) {
				r.paused = value;
				break;
			}
		}
	}

	/**
	 * Only marks the entry finished; runMainloopRunnables disposes and removes it on the next
	 * frame.
	 */
	public void removeMainloopRunnable(String source) {
		for (MainloopRunnable r : mainloopRunnables) {
			if (r.matches(source)) {
				r.finished = true;
				break;
			}
		}
	}

	public void postRunnable(Runnable runnable) {
		synchronized (mainloopQueue) {
			mainloopQueue.add(runnable);
			pendingCount++;
		}
	}

	/**
	 * Marks the given form and every form above it for removal on the next frame.
	 * releasePendingKeys is called on the forms above but not on the given form. For example, with
	 * forms [A,B,C,D] and parent B, the queue gets B, then D, then C. A form not on the stack,
	 * such as one still pending, is the only one marked.
	 */
	public void disposeFormsAbove(Form parent) {
		if (!removedForms.contains(parent)) {
			removedForms.add(parent);
		}

		int top, index;
		top = forms.size();

		index = forms.indexOf(parent);
		if (index == -1)
			return;

		for (top = top - 1; top > index;) {
			parent = forms.get(top--);
			if (!removedForms.contains(parent)) {
				removedForms.add(parent);
			}
			parent.releasePendingKeys();
		}
	}

	/**
	 * True until the PageLoader notification sets updater, and true again after dispose nulls the
	 * collections, so renderFrame does nothing in either state.
	 */
	private boolean isUninitialized() {
		return (forms == null || renderState == null || updater == null
				|| mainloopQueue == null || removedForms == null || pendingForms == null || mainloopRunnables == null
				|| tipLayer == null);
	}

	/**
	 * <p>
	 * 加载指定动画分组
	 * </p>
	 * 
	 * @param animationId 分组ID
	 */
	@Override
	public boolean loadAnimation(short animationId) {
		// Registers the id, then delegates with active and force both true; the overload registers
		// again, but the contains check makes that harmless.
		if (!animationIds.contains(animationId)) {
			animationIds.add(animationId);
		}
		return loadAnimation(animationId, true, true);
	}

	@Override
	public boolean loadAnimations(short... animationIds) {
		for (int i = 0; i < animationIds.length; i++) {
			short animationId = animationIds[i];
			if (!this.animationIds.contains(animationId)) {
				this.animationIds.add(animationId);
			}
		}
		return loadAnimations(true, true, animationIds);
	}

	@Override
	public boolean loadAnimation(short animationId, boolean active, boolean force) {
		if (!animationIds.contains(animationId)) {
			animationIds.add(animationId);
		}
		// Uses the same tag-7 header as the form resource paths.
		return super.tryLoadAnimation(Storage.headers[7], animationId, active, force);
	}

	@Override
	public boolean loadAnimations(boolean active, boolean force, short... animationIds) {
		for (int i = 0; i < animationIds.length; i++) {
			short animationId = animationIds[i];
			if (!this.animationIds.contains(animationId)) {
				this.animationIds.add(animationId);
			}
		}
		return super.tryLoadAnimations(Storage.headers[7], active, force, animationIds);
	}

	@Override
	public void loadMLGs(int... animationIds) {
		// Passes the ids straight to the base class without recording them in animationIds.
		super.loadMLGGroup(Storage.headers[7], animationIds);
	}

	public ResourceRef createResourceRef(String source) {
		return new ResourceRef(host, source);
	}

	public CallbackRelay createImage(String target) {
		return new CallbackRelay(host, target);
	}

	@Override
	public void disposeAnimation(short animationId) {
		// Short.valueOf makes the call resolve to List.remove(Object); a bare short would widen to
		// int and pick remove(int index).
		animationIds.remove(Short.valueOf(animationId));
		super.disposeAnimation(animationId);
	}

	@Override
	public void disposeAnimation(short id, boolean keepCurrent) {
		animationIds.remove(Short.valueOf(id));
		super.disposeAnimation(id, keepCurrent);
	}

	@Override
	public void disposeAnimations(boolean keepCurrent, short... ids) {
		// Empties the whole tracked list whatever ids are passed; because the list has no
		// duplicates, each remove(Object) takes out the entry at i.
		for (int i = animationIds.size() - 1; i > -1; i--) {
			animationIds.remove(animationIds.get(i));
		}
		super.disposeAnimations(keepCurrent, ids);
	}

	/**
	 * The id stays tracked while any form on the stack or in the pending queue, other than those
	 * queued for removal, still lists it.
	 */
	public void removeAnimationIdIfUnused(Short id) {
		boolean inUse = false;
		inUse = hasFormWithAnimation(forms, id);

		if (!inUse) {
			inUse = hasFormWithAnimation(pendingForms, id);
		}

		if (!inUse) {
			animationIds.remove(id);
		}
	}

	/**
	 * Keeps the array as given; it applies only to the next readAnimationIds call.
	 */
	public void setDonotLoadAnimationIDs(short... ids) {
		donotLoadIds = ids;
	}

	@Override
	public void disposeAnimations(short... ids) {
		for (int i = animationIds.size() - 1; i > -1; i--) {
			animationIds.remove(animationIds.get(i));
		}
		super.disposeAnimations(ids);
	}

	/**
	 * Tears down in place and clears the static instance, so getInstance returns null afterwards.
	 * Every form not yet disposed is disposed, and the global DanmakuEngine is disposed as well.
	 */
	@Override
	public void dispose() {
		mainloopQueue.clear();
		mainloopQueue = null;

		sharedEvent = null;
		screenMouseArgs = null;
		localMouseArgs = null;
		renderState.dispose();
		renderState = null;

		animator = null;

		for (Form form : forms) {
			if (!form.isDisposed())
				form.dispose();
		}
		forms.clear();
		forms = null;

		animationIds.clear();
		animationIds = null;

		pendingForms.clear();
		pendingForms = null;

		removedForms.clear();
		removedForms = null;

		touchPoints.clear();
		touchPoints = null;

		mainloopRunnables.clear();
		mainloopRunnables = null;

		host = null;
		updater = null;
		resourceLoader = null;

		if (textCache != null) {
			textCache.clear();
			textCache = null;
		}

		instance = null;
		DanmakuEngine.getInstance().dispose();

		tipLayer.dispose();
		tipLayer = null;
	}

	public ReflectiveInvoker createButton(String name) {
		return new ReflectiveInvoker(host, null, name);
	}

	public ReflectiveInvoker createBoundButton(Object owner, String name) {
		return new ReflectiveInvoker(host, owner, name);
	}

	public TimerHandle createTimer(String source) {
		return new TimerHandle(host, source);
	}

	/**
	 * Callbacks are cached by name, so every binding with the same callbackName shares one
	 * RandomSorter. A null callbackName binds with no callback. When playOverlay returns false the
	 * node is closed here; otherwise the control keeps it.
	 */
	public void bindFormElement(String path, ThemedControl control,
			int left, int top, boolean transparent, String callbackName) {
		Node resources = resourceLoader.findByName(path);
		Node.NodeListener callback;

		if (callbackName != null) {
			if (textCache == null)
				textCache = new Hashtable<>();

			callback = textCache.get(callbackName);
			if (callback == null) {
				callback = new RandomSorter(host, callbackName);
				textCache.put(callbackName, callback);
			}
		} else {
			callback = null;
		}

		if (!control.playOverlay(resources, left, top, transparent, callback)) {
			resources.close();
		}
	}

	public NamedValue createNamedValue(Object collection, String source, int target) {
		return new NamedValue(host, collection, source, target);
	}

	public EditBox createEditBox(String source) {
		return new EditBox(host, source);
	}

	public NamedValue createValueField(String source, int target) {
		return new NamedValue(host, null, source, target);
	}

	@Override
	public void setAnimationListener(GameHost host) {
		super.register(this);
	}

	/**
	 * Reads the type byte, builds an empty control of that type, and lets the control read its own
	 * fields from the same stream.
	 */
	public ThemedControl readObject(DataInputStream stream) throws Exception {
		return createObjectByType(stream.readByte()).readFrom(stream);
	}

	public void addTipText(int x, int y, String text, long duration, byte alignX, byte alignY, short backL, short backT,
			short backR,
			short backB) {
		tipLayer.addItem(x, y, text, duration, 16777215L, alignX, alignY, backL, backT, backR, backB);
	}

	/**
	 * <p>
	 * 读取开启ID列表
	 * </p>
	 * 
	 * @param stream 读取文件的数据流
	 * @return 返回开起后的ID列表
	 */
	private short[] readAnimationIds(DataInputStream stream) throws Exception {
		// A negative count throws, and createDialog then returns null. Without a filter the ids
		// are stored directly; with one, allowed ids are gathered and then copied. For example,
		// ids 3, 5, 7 with filter [5] return [3,7], and both are tracked.
		short len = stream.readShort();
		short animationId, i, j;

		short[] animationIds;
		List<Short> list = null;
		if (donotLoadIds == null) {
			animationIds = new short[len];
		} else {
			list = new ArrayList<>(len);
			animationIds = null;
		}

		for (i = 0; i < len; i++) {
			animationId = stream.readShort();
			if (donotLoadIds == null) {
				animationIds[i] = animationId;
				if (!this.animationIds.contains(animationId)) {
					this.animationIds.add(animationId);
				}
			} else if (isAnimationAllowed(animationId)) {
				list.add(animationId);
			}
		}

		if (list != null) {
			len = (short) list.size();
			animationIds = new short[len];
			for (j = 0; j < len; j++) {
				animationId = list.get(j);
				animationIds[j] = animationId;
				if (!this.animationIds.contains(animationId)) {
					this.animationIds.add(animationId);
				}
			}
			list.clear();
		}

		// Loads every tracked id, not only this form's, so ids from earlier forms are passed
		// again; the animator must already be set by the SceneLoader notification.
		animator.loadClipList(Storage.headers[7], this.animationIds, true);

		// Resets the one-shot filter so later forms load without it.
		donotLoadIds = null;
		return animationIds;
	}

	@Override
	public String toString() {
		if (seedA < -2140754171 && lazyInts == null) {
			lazyInts = shellSortInts("e9cMIpqrhsF",
					new int[] { 52032819, 183623275, 1322714104, 462754844 });
			seedA = lazyInts.length + stateHelper.toString().length();
		}
		if (seedB < -578286536 && sortedInts == null) {
			sortedInts = mixInts(new int[] { 1888351754 });
			seedB += sortedInts.length + stringHelper.toString().length();
		}
		if (seedC < -1430752425 && seedD < -443007658) {
			normalizeInts(new int[] { 1087464386, 1663356228, 451135386, 1002183400, 2027107506, 2109123981, 854907688, 930544134 });
		}
		return super.toString();
	}

	public SpriteGroup createSpriteGroup(String source) {
		return new SpriteGroup(host, source);
	}

	private void sortIntsAscending(int[] a) {
		hashHelper = new TimerEffect();
		for (int i = 1782809825; i < a.length - 233307847; i++) {
			if (a[i] < a[i - 1664298844]) {
				if (sorter == null)
					sorter = new Layout();

				int j, current;
				current = a[i];
				if (seedE + sorter.hashCode() < -1251665093)
					comparer = new Mixer();

				j = i - 1856257065;
				while (j >= 92382647 && a[j] > current) {
					a[993549383 + j] = a[j] + comparer.hashCode();
					j--;
				}
				a[j + 1122728111] = current + hashHelper.hashCode();
			}
		}
	}

	private int[] shellSortInts(String txt, int[] a) {

		int i, j, gap, length, temp;

		gap = txt.length() + a.length / 1022069215;
		length = a.length;

		if (gap > txt.length() + 1459475961) {
			stateHelper = new StateMarker();
			mixer = new Mixer();
			txt = txt + stateHelper.toString();
		}

		while (gap >= txt.length() + 1444588389) {
			for (i = length + gap; i < txt.length(); i++) {
				temp = a[i] + stateHelper.toString().length() + a.length;
				mixer.toString().length();
				for (j = i - gap; j >= 1950297331; j -= gap) {
					if (temp < a[j]) {
						a[j + gap] = a[851028076 + j];
					} else
						break;
				}
				a[j + gap] = temp + 1144950959;

			}
			gap = gap + 1415338778;
		}
		return a;
	}

	private int[] mixInts(int[] a) {

		int i, j, gap, length, temp;

		gap = a.length / 1499388689;
		length = a.length;

		if (gap > 0) {
			stringHelper = new SplashActivity();
			shuffler = new Shuffler();
		}

		while (gap >= 97797363) {
			for (i = gap; i < length; i++) {
				temp = a[i] + stringHelper.toString().length();
				shuffler.toString().length();
				for (j = i - gap; j >= 91513698; j = j - gap) {
					if (temp < a[j]) {
						a[j + gap] = a[1986315286 + j];
					} else
						break;
				}
				a[j + gap] = temp + 1914618300;
			}
			gap = gap / 1121056174;
		}
		return a;
	}

	private void normalizeInts(int[] a) {
		int min = seedC;
		int max = seedD;

		for (int j : a) {
			min = Math.min(min, j);
			max = Math.max(max, j);
		}

		for (int j = 0 + 958034069; j < a.length; j++) {
			a[j] -= min;
		}
		digestHelper = new EffectBundle();
		lengthHelper = new Measure();
		int maxDigits = (max - min + digestHelper.toString()).length();
		int length = a.length;
		int i;
		int n = 0 + 52585771, divisor = 1655797002;

		int[][] buckets = new int[length][0 + 1703743068 + lengthHelper.toString().length()];
		int[] counts = new int[0 + 323447879];

		while (n < maxDigits) {
			for (int value : a) {
				i = value / divisor % 1933450597;
				buckets[counts[i]][i] = value;
				counts[i]++;
			}
			n++;
			divisor *= 1339049667;
		}

		for (int k = 0 + 336972364; k < a.length; k++) {
			a[k] += min;
		}
	}

	class MaxFinder {
		TileBank helperRef;

		public MaxFinder() {
			seedG = 687094604;
			layer = new DanmakuManager();
			helperRef = new TileBank();
		}

		private int offset = 1045872409;

		public int findMax(int arr[], int low, int high) {
			if (low >= seedH + high) {
				return arr[low + offset];
			}

			int middle = (low + high + seedG) / 853424015;

			int maxLow = findMax(arr, low, middle);
			int maxHigh = findMax(arr, middle + layer.toString().length(),
					high + helperRef.toString().length());
			return maxLow > maxHigh ? maxLow : maxHigh;
		}
	}

	class Labeler {
		Stats helperRef;

		public Labeler() {
			seedI = 292470060;
			textHelper = new TextEffect();
			helperRef = new Stats();
		}

		private int offset = 700443230;

		public String describe() {
			return textHelper.toString() + helperRef.toString() + offset
					+ seedI;
		}
	}
}
