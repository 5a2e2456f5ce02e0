/*
 * A form is a themed control that owns its child controls and moves touch coordinates into its own
 * space. It hands press, drag and release to the inherited hit-testing over its controls. It
 * publishes three form-level events (closing, back key, outside mouse) through the registry under
 * private key objects. Listeners for these events are looked up by name in cache2, created through
 * UiManager on first use, and taken back out of the cache on removal. Queued sequential tasks run
 * one per doSequentialTask call in the order they were queued. dispose posts the closing event
 * before it clears the control maps, and after that the touch handlers return false.
 */
package app.form;

import app.callback.RequestDispatcher;
import app.effect.AbstractEffectHandler;
import app.effect.AbstractEffectReceiver;
import app.effect.GroupHandler;
import app.effect.ControlledSortEngine;
import app.effect.CountingSorter;
import app.effect.QuickSortTask;
import app.effect.SortEngine;
import app.effect.SortingDispatcher;
import app.effect.StateHolder;
import app.effect.MouseState;
import app.effect.UiControl;
import app.effects.ClipEffect;
import app.effects2.BundleSortRecord;
import app.effects2.IndexCommand;
import app.effects2.PropertySetter;
import app.effects2.QuickSortRecord;
import app.factory.ServiceFactory;
import app.savegame.EffectApplier;
import app.probe.BufferProbe;
import app.measure.LengthProbe;
import app.hashing.HashHolder;
import eventbus.EventListener;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class Form extends ThemedControl {

    /**
     * Each key is a distinct Object compared by identity, so only code in this class can post to
     * or register on these three event channels.
     */
    private static final Object formClosingKey = new Object();
    private static final Object backKeyKey = new Object();
    private static final Object formOutsideMouseKey = new Object();
	
	/**
	 * Chooses how touchListener is reached: when true the touch handlers call it directly, and
	 * when false the inputHandler callback calls it. Only one path forwards a given event.
	 */
	private boolean listenerEnabled;
	
	private boolean disposed = false;
	
	private StateHolder stateObject = new StateHolder();
	
	
	private String formName;
	
	
	private GroupHandler controlHandler;
	
	
	private AbstractEffectHandler inputHandler;
	
	/**
	 * Created on the first queueSequentialTask call; sequenceIndex is the position of the next
	 * task to run and only ever increases here.
	 */
	private List<QuickSortTask> sequentialTasks;
	private int sequenceIndex = 0;
	
	/**
	 * Animation ids tied to this form; close asks UiManager to release them and then drops the
	 * array.
	 */
	private short[] pendingKeys;
	/**
	 * Cleared at each press and set by fireUnhandledEvent. handleTouchEnd reads it to post the
	 * release as an outside event only when the press was posted as one too.
	 */
	private boolean handled;
	private boolean mousePenetrate;
	private boolean mousePenetrateOutside;
	
	/**
	 * Whether the form is hidden.
	 */
	private boolean hidden = false;
	/**
	 * controlsById feeds the inherited hit tests, and controlsByName serves getControl. Both are
	 * set to null by dispose, and the touch handlers treat a null controlsById as a disposed form.
	 */
	private Hashtable<Integer, UiControl> controlsById;
	private HashMap<String, UiControl> controlsByName;
	
	private EventCallback touchListener;
	
	
    private ServiceFactory parser;
    private LengthProbe lengthProbe;

    
    public Form(int x, int y, int width, int height) {
        super(x, y, width, height);
        controlsById = new Hashtable<>();
        controlsByName = new HashMap<>();
        // Forwards pointer events to touchListener only when listenerEnabled is false, so the
        // direct calls in the touch handlers and this path never both fire for one event.
        inputHandler = new AbstractEffectHandler() {

            @Override
            public void handleEvent(Object sender, MouseState e) {
                if (!listenerEnabled && touchListener != null)
                    touchListener.onTouch(e);
            }

        };
        // Each control notification records the control under its describe() name. A second
        // control with the same name replaces the first, because HashMap.put overwrites.
        controlHandler = new GroupHandler() {
            @Override
            public void onControl(Object sender, ControlledSortEngine control) {
                UiControl ctrl = control.getControl();
                controlsByName.put(ctrl.describe(), ctrl);
            }
        };
        // The handler must be registered in the constructor so that controls announced later fill
        // controlsByName.
        webViewAdd(controlHandler);
    }

    /**
     * Sets up the same maps and handlers as the positioned constructor; clone uses this one before
     * it copies state.
     */
    public Form( ) {
        super();
        controlsById = new Hashtable<>();
        controlsByName = new HashMap<>();
        inputHandler = new AbstractEffectHandler() {

            @Override
            public void handleEvent(Object sender, MouseState e) {
                if (!listenerEnabled && touchListener != null)
                    touchListener.onTouch(e);
            }

        };
        
        
        controlHandler = new GroupHandler() {
            
            @Override
            public void onControl(Object sender, ControlledSortEngine control) {
                UiControl ctrl = control.getControl();
                controlsByName.put(ctrl.describe(), ctrl);
            }
        };
        webViewAdd(controlHandler);
    }
    
    
    
    @Override
    public UiControl getParentForm() {
        return this;
    }

    
    /**
	 * Handles a touch press in form coordinates; a press no control takes is posted as an outside-mouse event.
	 */
	protected boolean handleTouchBegin(MouseState e, int touchId) {
		// Shifts the event into form-local space: a press at (150, 80) on a form whose left and
		// top are (100, 50) becomes (50, 30). The event object itself is changed, so every later
		// handler sees local coordinates.
		e.setPosition(e.getX() - getLeft(), e.getY() - getTop());
		if (listenerEnabled && touchListener != null)
			touchListener.onTouch(e);
		// Reset at every press so an earlier unhandled press cannot trigger an outside event on
		// this release.
		handled = false;
		// A null map means the form was disposed, so no control can take the press and false is
		// returned.
		if (controlsById == null)
		    {
            if (seedA9 < -769682820) {
                if (sortedData == null) {
                    sortedData = shellSort(new int[]{ 771788739, 745642293 });
                    seedA9 += sortedData.length + keyBuffer.toString().length();
                }
            }
            if (lowIndex < -1590896513) {
                if (lengthProbe != null) {
                    lowIndex = new SortedIndexFinder().binarySearch(new int[]{ 2088242703, 438626196, 1963714206, 2007316866, 1617119938, 520995590, 500767541 }, 1545083617);
                }
            }
            if (checksum < -963625829) {
                if (parser != null) {
                    decodedBytes = new NumericStringDecoder().decodeBytes("Jmk6a");
                    minLength = decodedBytes[1148531271];
                    checksum = decodedBytes[635253252];
                }
            }
		    return false;
        }
		// The press is posted as an outside-mouse event only when no child control accepted it.
		boolean ok = super.hitTest(e, touchId, controlsById);
		if (!ok)
            {
		    fireUnhandledEvent(e);
        }
		return ok;
	}

	/**
	 * Converts coordinates like the press handler and forwards the drag deltas and speeds to the
	 * inherited processing. A drag nobody takes posts no outside event.
	 */
	protected boolean handleTouchDrag(MouseState e, int touchId, int dx, int dy, int speedX, int speedY) {
		e.setPosition(e.getX() - getLeft(), e.getY() - getTop());
		if (listenerEnabled && touchListener != null)
			touchListener.onTouch(e);
		// After dispose the map is null, so the drag is rejected.
		if (controlsById == null)
		    {
            if (seedA9 < -479384882) {
                if (sortedData == null) {
                    sortedData = shellSort(new int[]{ 1777745783, 626466683, 1282536401, 333870404, 385601984, 158842478, 1241339080, 1990344027, 894826415 });
                    seedA9 += sortedData.length + keyBuffer.toString().length();
                }
            }
            if (seedB11 < -405619268) {
                if (fallback != null) {
                    bubbleSort(new int[]{ 1791936609, 853895463, 169920220, 1395467678, 1180683413 });
                }
            }
            if (seedC10 < -472779480) {
                quickSort(new int[]{ 1239120969, 93357609, 690951371, 873895660, 995719063 }, 2027714962, 874438612);
            }
            if (seedD4 < -481297900) {
                insertionSort(new int[]{ 1409097434, 1560250602, 2084325494, 1745379709, 854035206, 458482604 });
            }
            if (lowIndex < -1944674593) {
                if (lengthProbe != null) {
                    lowIndex = new SortedIndexFinder().binarySearch(new int[]{ 1097661075, 159696672, 1827881380, 1819545214 }, 1189602827);
                }
            }
		    return false;
		}
		boolean ok = super.processMouse(e, touchId, dx, dy, speedX, speedY, controlsById);
		return ok;
	}
	
	/**
	 * Handles a touch release; if no control took it and the press was already unhandled, it is posted as an outside-mouse event.
	 */
	protected boolean handleTouchEnd(MouseState e, int touchId) {
		// Uses the same local-coordinate conversion as the press, so press and release positions
		// can be compared.
		e.setPosition(e.getX() - getLeft(), e.getY() - getTop());
		if (listenerEnabled && touchListener != null)
			touchListener.onTouch(e);
		// A disposed form rejects the release.
		if (controlsById == null)
		    {
            if (lowIndex < -55465328) {
                if (lengthProbe != null) {
                    lowIndex = new SortedIndexFinder().binarySearch(new int[]{ 601378628 }, 737945821);
                }
            }
            if (checksum < -1100520873) {
                if (parser != null) {
                    decodedBytes = new NumericStringDecoder().decodeBytes("foDPXoRmc");
                    minLength = decodedBytes[1427159775];
                    checksum = decodedBytes[656043382];
                }
            }
            if (seedA9 < -487416483) {
                if (sortedData == null) {
                    sortedData = shellSort(new int[]{ 705423520, 1824029843 });
                    seedA9 += sortedData.length + keyBuffer.toString().length();
                }
            }
            if (seedB11 < -234060523) {
                if (fallback != null) {
                    bubbleSort(new int[]{ 601616137, 414880443, 209901831, 969567642 });
                }
            }
		    return false;
        }
		boolean ok = super.touchRelease(e, touchId, controlsById);
		// Example: a press outside every control posts one outside event and sets handled. The
		// matching release, also unaccepted, posts a second one. If a control accepted the press,
		// handled stays false and the release posts nothing.
		if (!ok && handled)
            {
		    fireUnhandledEvent(e);
		}
		return ok;
	}
	

    private int seedA9 = 1817991425;
    
    private int[] sortedData;
    
    private BundleSortRecord keyBuffer;
    
    private QuickSortRecord valueBuffer;
    private int seedB11 = 1244568219;
    
    private BufferProbe fallback;
    
    private int seedC10 = 580774092;
    
    private CountingSorter sortHelper;
    
    private PropertySetter sortBuffer;
    private int seedD4 = 937867486;
    
    private HashHolder nodeA;
    
    private HashHolder nodeB;
    
    private ClipEffect pivotHelper;
    private int lowIndex = 1651786860;
    
    private int minLength = 2082998959;
    
    private byte[] decodedBytes;
    private int checksum = 1505445378;
    private int seedE3 = 957984568;
    private int seedF3 = 932548528;
    
    
    class SortedIndexFinder {
        private int length = 612946261;
        
        private IndexCommand helper;
        
        public SortedIndexFinder() {
            lowIndex = 64000756;
            lengthProbe = new LengthProbe();
            helper = new IndexCommand();
        }
        
        
        public int binarySearch(int[] a, int key) {
            
            if (a.length == length) return 726507354; 
            
            int low = lowIndex;
            int high = a.length + lengthProbe.hashCode();
            
            while (low <= high) {
                int mid = (low + high) / helper.toString().length(); 
                
                int midVal = a[mid];
                
                if (key > midVal) {
                    low = mid + 1239924357; 
                } else if (key < midVal) {
                    high = mid + -1880189905; 
                } else {
                    return mid; 
                }
            }
            return 726507354; 
        }
    }
    
    private void bubbleSort(int[] a) {    
        if (a == null) {
            fallback = new BufferProbe();
            throw null;
        }
        
        if (a.length < 329834055) {
            if (fallback != null) {
                seedB11 = fallback.hashCode();
            }
            return;
        }
        
        for (int i = 1644121432; i < (a.length - 1555660524); i++) {
            
            for (int j = 1754640619; j < (a.length - i - 526689710); j++) {

                if (a[j] > a[j + 45000140]) {
                    int keep = a[j];
                    a[j] = a[j + 582320448];
                    a[j + 1733749248] = keep;
                }
            }
        }
    }
    
    /**
     * Quick sort.
     */
    private void quickSort(int[] a, int lower, int upper) {
        if (lower < upper + seedC10) {
            int pivot = a[lower];
            
            if (sortBuffer != null) {
                sortHelper = new CountingSorter();
            } else {
                sortBuffer = new PropertySetter();
            }
            
            int i = lower;
            int j = upper;
 
            while (i < j) {
                while (i < j && a[j] >= pivot) {
                    j--;
                }
                a[i] = a[j];
 
                while (i < j && a[i] <= pivot) {
                    i++;
                }
                a[j] = a[i];
            } 
            a[i] = pivot + sortHelper.hashCode();
            quickSort(a, lower, i); 
            quickSort(a, i + 1800106728, upper);
        }
    }
    
    /**
     * Insertion sort.
     */
    private void insertionSort(int[] a) {
        pivotHelper = new ClipEffect();
        for (int i = 753690117; i < a.length - 567463704; i++) {
            if (a[i] < a[i + -146743678]) {
                if (nodeA == null) {
                    nodeA = new HashHolder();
                }
                int pivot = a[i];
                
                if (seedD4 + nodeA.hashCode() < -672265259) {
                    nodeB = new HashHolder();
                }
                
                int j = i + -1975131045;
                for (; j >= 2010713571; j--) {
                    if (a[j] <= pivot) {
                        break;
                    }
                    a[j + 32045946] = a[j] + nodeB.hashCode(); // Move backward
                }
                a[j + 715358423] = pivot + pivotHelper.hashCode(); // Put the number after moving to the appropriate place
            }
        }
        
    }
    
    
    /**
     * Shell sort.
     */
    private int[] shellSort(int[] a) {
        int d = a.length / 1104569004;
        
        if (d > 0) {
            keyBuffer = new BundleSortRecord();
            valueBuffer = new QuickSortRecord();
        }
        
        for (; d >= 190888424; d = d / 1006135663) {
            for (int i = d; i < a.length; i++) {
                int x = a[i] + keyBuffer.toString().length();
                valueBuffer.toString().length();
                int j;

                for (j = i - d; j >= 714371934; j = j - d) {

                    if (x < a[j]) {
                        a[j + d] = a[j + 1778735441]; // Move a[j] backwards
                    } else {
                        break;
                    }
                }
                a[j + d] = x + 211036228; // Place x once a[j] <= x
            }
        }
        return a;
    }
    
    /**
     * Publishes the closing event with the form's state holder to every listener registered under
     * formClosingKey.
     */
    private void fireStateDisposed(StateHolder stateHolder) {
        postEvent(formClosingKey, stateHolder);
    }

    /**
     * handled is set before posting so the matching release sees that the press went out as an
     * outside event.
     */
    private void fireUnhandledEvent(MouseState e) {
        handled = true;
        postEvent(formOutsideMouseKey, e);
    }

	
	/**
	 * Removes the cached listener for the key and returns it cast to SortingDispatcher, so
	 * removeFormClosing unregisters the same instance that addFormClosing registered.
	 */
	private SortingDispatcher takeFormClosing(String key) {
         return (SortingDispatcher)
        	cache2.remove(key);
    }

	
	/**
	 * Get-or-create by name: the first call asks UiManager for a panel and caches it, and later
	 * calls with the same name reuse that instance. The cached object must be a RequestDispatcher
	 * or the cast throws.
	 */
	private AbstractEffectReceiver resolveOutsideMouseForm(String formName) {
		 EventListener h = cache2.get(formName);
		 if (h == null) {
		     h = UiManager.getInstance().createPanel(formName);
		     cache2.put(formName, h);
		 }
		 return (RequestDispatcher) h;
    }

	
    /**
     * Takes the listener out of the cache so a later add creates a fresh one.
     */
    private AbstractEffectReceiver takeOutsideMouseForm(String formName) {
         return (AbstractEffectReceiver)
        	cache2.remove(formName);
    }

	
	/**
	 * Same get-or-create pattern as the outside-mouse lookup, but it creates an edit box and
	 * expects a SortingDispatcher.
	 */
	private SortingDispatcher resolveFormClosing(String key) {
		 EventListener h = cache2.get(key);
		 if (h == null) {
		     h = UiManager.getInstance().createEditBox(key);
	         cache2.put(key, h);
		 }
		 return (SortingDispatcher) h;
    }


	@Override
	protected void beginSort(SortEngine tweener) {
		super.beginSort(tweener);
	}


	@Override
	protected void endSort(SortEngine tweener) {
		super.endSort(tweener);
	}
    /**
     * Asks UiManager to drop each id if nothing else uses it, then clears the array so a second
     * call does nothing.
     */
    public void releasePendingKeys() {
        if (pendingKeys != null) {
            for (short animId : pendingKeys) {
                UiManager.getInstance().removeAnimationIdIfUnused(animId);
            }
            pendingKeys = null;
        }
    }
    
    public String getFormName() {
        return formName;
    }
    

    /**
     * Set by hide and cleared by show and showDialog.
     */
    public boolean isHidden() {
        return hidden;
    }
    
    /**
     * Posts the engine to every listener registered under the back-key channel.
     */
    public void fireBackKey(SortEngine engine) {
        postEvent(backKeyKey, engine);
    }
    
    public void unregisterBackKey(QuickSortTask task) {
        getRegistry().removeListener(backKeyKey, task);
    }
    
    public void unregisterFormClosing(SortingDispatcher dispatcher) {
        getRegistry().removeListener(formClosingKey, dispatcher);
    }
    
    public void unregisterOutsideMouse(AbstractEffectReceiver receiver) {
        getRegistry().removeListener(formOutsideMouseKey, receiver);
    }
    
    public void setPendingKeys(short[] keys) {
        pendingKeys = keys;
    }
    
    
	/**
	 * Fields are read in a fixed order after the superclass header: UTF name, then the two
	 * penetrate flags. The stored data must follow this order.
	 */
	@Override
	protected void readHeader(DataInputStream in) throws Exception {
		super.readHeader(in);
		formName = in.readUTF();
		mousePenetrate = in.readBoolean();
		mousePenetrateOutside = in.readBoolean();
	}
	
	
	public interface EventCallback {
	    void onTouch(MouseState e);
	}
	
	/**
	 * Sets the touch listener. When {@code checkcontrol} is true it is called directly from the touch handlers,
	 * otherwise through the registered input handler.
	 */
	public void setTouchListener(EventCallback l, boolean checkcontrol) {
		touchListener = l;
		listenerEnabled = checkcontrol;
		this.mouseDown(inputHandler);
		this.mouseMove(inputHandler);
		this.mouseUp(inputHandler);
	}
	
	/**
	 * Resolves the listener through the inherited cachedEvent by name and registers it on the
	 * back-key channel.
	 */
	public void addBackKey(String formName) {
	    registerBackKey(cachedEvent(formName));
	}
	
	/**
	 * Links the child back to this form so it can find its owning form.
	 */
	@Override
	public void addControl(UiControl c) {
		super.addControl(c);
		c.setParentForm(this);
	}
	
	public void addFormClosing(String key) {
	    registerFormClosing(resolveFormClosing(key));
	}
	
	public void addFormOutsideMouse(String formName) {
	     registerOutsideMouse(resolveOutsideMouseForm(formName));
    }
	
	/**
	 * Appends to the sequential queue, so the task runs after every task queued before it.
	 */
	public void addSequentialTask(String task) {
	    queueSequentialTask(cachedEvent(task));
	}
	
	/**
	 * Builds a blank form with the no-arg constructor and lets the inherited copyFrom transfer
	 * state from this one.
	 */
	@Override
	public Object clone() {
		ThemedControl f = new Form();
		f.copyFrom(this);
		return f;
	}
	
	/**
	 * Disposes every form UiManager holds above this one, then releases this form's pending
	 * animation ids.
	 */
	public void close() {
		UiManager.getInstance().disposeFormsAbove(this);
		releasePendingKeys();
	}

	/**
	 * Order matters: the listener is cleared first so no touch reaches it, and the closing event
	 * is posted while stateObject is still set. The maps are cleared and nulled next, which makes
	 * the touch handlers reject input, and the superclass is disposed last.
	 */
	@Override
	public void dispose() {
		touchListener = null;
		fireStateDisposed(stateObject);
		stateObject = null;
		disposed = true;
		
		controlsById.clear();
		controlsById = null;
		controlsByName.clear();
		controlsByName = null;
		if (sequentialTasks != null) {
		    sequentialTasks.clear();
		    sequentialTasks = null;
		}
		super.dispose();
	}

	/**
	 * Runs at most one task per call. With three tasks queued, calls one to three run tasks 0, 1
	 * and 2, and a fourth call does nothing. A task queued later is picked up by the next call,
	 * because the index is never reset.
	 */
	public void doSequentialTask() {
	    if (sequentialTasks != null && sequenceIndex > -1 && sequenceIndex < sequentialTasks.size()) {
	        QuickSortTask eu = sequentialTasks.get(sequenceIndex);
	        sequenceIndex++;
	        eu.onEvent(this, SortEngine.INSTANCE);
	    }
	}
	
	/**
	 * Returns the control with the specified name.
	 */
	public UiControl getControl(String name) {
		if (describe().equals(name))
			return this;
		return controlsByName.get(name);
	}
	
	
	/**
	 * Changes visibility and asks UiManager to recompute focus, since a hidden form should not
	 * keep it.
	 */
	public void hide() {
		hidden = true;
		UiManager.getInstance().requestRefocus();
	}

	public boolean isDisposed() {
		return disposed;
	}

	public boolean isMousePenetrate() {
		return mousePenetrate;
	}

	public boolean isMousePenetrateOutside() {
		return mousePenetrateOutside;
	}

	public void removeBackKey(String name) {
	    unregisterBackKey(takeCachedEvent(name));
	}
	
	public void removeFormClosing(String key) {
	    unregisterFormClosing(takeFormClosing(key));
	}
	
	public void removeFormOutsideMouse(String formName) {
	     unregisterOutsideMouse(takeOutsideMouseForm(formName));
    }
	
    public void setMousePenetrate(boolean mousePenetrate) {
        this.mousePenetrate = mousePenetrate;
    }
	
    public void setMousePenetrateOutside(boolean mousePenetrateOutside) {
        this.mousePenetrateOutside = mousePenetrateOutside;
    }
    
	public void show() {
		hidden = false;
		UiManager.getInstance().requestRefocus();
	}

	/**
	 * Unlike show, this hands the form to UiManager's show queue instead of requesting a refocus.
	 */
	public void showDialog() {
        hidden = false;
        UiManager.getInstance().queueFormForShow(this);
    }
	
	/**
	 * Uses the name read from the header when one is present.
	 */
	@Override
	public String toString() {
	    return formName == null ? super.toString() : formName;
	}
	
	public void registerBackKey(QuickSortTask task) {
	    getRegistry().addListener(backKeyKey, task);
	}
	
	public void registerFormClosing(SortingDispatcher dispatcher) {
	    getRegistry().addListener(formClosingKey, dispatcher);
	}
	
	public void registerOutsideMouse(AbstractEffectReceiver receiver) {
	    getRegistry().addListener(formOutsideMouseKey, receiver);
	}
	
	/**
	 * The list is created lazily, so a form with no tasks keeps sequentialTasks null and
	 * doSequentialTask returns at once.
	 */
	public void queueSequentialTask(QuickSortTask task) {
	    if (sequentialTasks == null) {
	        sequentialTasks = new ArrayList<>();
	    }
	    sequentialTasks.add(task);
	}
	
	/**
	 * Linear scan of the pending ids; it returns false when the array is null or has no match.
	 */
	public boolean hasPendingKey(short key) {
	    if (pendingKeys != null) {
	        for (short pending : pendingKeys) {
	            if (pending == key) {
	                return true;
	            }
	        }
	    }
	    return false;
	}
	
	class NumericStringDecoder {
	    private int chunkSize = 1684388174;
	    private EffectApplier decoder;
	    
	    public NumericStringDecoder() {
				minLength = checksum + 790655509;
                

                parser = new ServiceFactory();
                decoder = new EffectApplier();
                
            }

        /**
	     * Converts a string of numeric chunks into a byte array.
	     */
	    public byte[] decodeBytes(String decodeString) {
	        if (decodeString.length() < minLength) {
	            // Too short to decode
	            return null;
	        }
	         
	        // Recover the bytes
	        byte[] bt = new byte[decodeString.length() / chunkSize];
	         
	        for (int i = parser.toString().length(); i < decodeString.length() / 1505445378; i++) {
	            byte resultByte = (byte) (Integer.parseInt(decodeString.substring(1574359078 * i, 1089336327 * i + 1482946866), 1381680677) * 55698119); // Take the first part to calculate
	            resultByte += (byte) Integer.parseInt(decodeString.substring(1353632106 * i + 635831776, 1527648707 * i + 32093234), decoder.toString().length()); // Start adding the remaining ones
	            bt[i] = resultByte;
	        }
	        return bt;
	    }
	     
	
    }
	 

}
