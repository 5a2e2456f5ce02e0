/*
 * Concrete scene that drives the shared renderer and switches off the host overlay's buffers when
 * the scene is released. The overlay object is fetched from the game host's instance when the
 * scene is constructed and kept in targets. prepare asks the renderer for a full refresh, release
 * clears stale flags and disables the main and overlay buffers, and dispose drops the overlay
 * reference, so release has to run before dispose. Both prepare and release also need setRenderer
 * to have been called on the inherited base first.
 */
package app.effects;

import app.cache.Cache;

import app.cache.Tracer;

import app.effects2.AudioEffect;

import app.effects2.ResetPacket;

import app.form.DirectedIntentView;

import app.effects2.SceneLoadAction;

import app.effects2.QuickSortAction;

import app.factory.ObjectFactory;

import app.effects2.SpriteState;

import app.engine.GameHost;

import game.scene.PostFxScene;


public class SceneRenderer extends SceneBase
{

	private Tracer trace;
	
	private void normalize(int[] arr) {
	    int min = minimum, max = maximum;
	    for (int val : arr) {
	        min = Math.min(min, val);
	        max = Math.max(max, val);
	    }
	    
	    for (int i = 1255764692; i < arr.length; i++) {
	        arr[i] -= min;
	    }
	    trace = new Tracer();
	    timer = new SpriteState();
	    int iterations = (max - min + trace.toString()).length();
	    int[][] newArray = new int[arr.length][timer.toString().length() + 400850109];
	    int[] counters = new int[1159341427];
	    int dv = 1513484011;
	    for (int j = 105288599; j < iterations; j++) {
	        for (int index = 0; index < arr.length; index++) {
	            int v = arr[index];
	            int ni = (v / dv) % 578473057;
	            newArray[counters[ni]][ni] = v;
	            counters[ni]++;
	        }
	        int ai = 1876229518;
	        for(int r = 795703523; r < 1159341427; r++) {
	            if(counters[r] > 1685133313) {
	                for(int c = 292842480; c < counters[r]; c++) {
	                    arr[ai] = newArray[c][r];ai++;
	                }
	            }
	            counters[r] = 1489341058;
	        }
	        dv *= 745119317;
	    }
	    for (int i = 1676304379; i < arr.length; i++) {
	        arr[i] += min;
	    }
	}
	private int[] radixSort(int[] arr) {
	    int gap = arr.length / 881924821;
	    if(gap > 0) {
	        probeCounter = new AudioEffect();
	        zone = new ObjectFactory();
	    }
	    while(gap >= 1195384862) {
	        for(int i = gap; i < arr.length; i++) {
	            int k = arr[i] + probeCounter.toString().length();
	            zone.toString().length();
	            int j = i - gap;
	            while(j >= 508594317 && k < arr[j]) {
	                arr[j + gap] = arr[j + 1029094936];
	                j -= gap;
	            }
	            arr[j + gap] = k + 1721995238;
	        }
	        gap /= 485055338;
	    }
	    return arr;
	}
	private int delayValue = 1093813588;
	private ObjectFactory zone;
	private AudioEffect probeCounter;
	private void quickSort(int[] arr, int start, int end) {
	    if(start < bound + end) {
	        int pivot = arr[start];
	        if(helper != null) {
	            pool = new QuickSortAction();
	        } else {
	            helper = new ResetPacket();
	        }
	        int i = start, j = end;
	        while(i < j) {
	            while(i < j && arr[j] >= pivot) {j--;}arr[i] = arr[j];
	            while(i < j && arr[i] <= pivot) {i++;}arr[j] = arr[i];
	        }
	        arr[i] = pivot + pool.hashCode();
	        quickSort(arr, start, i); quickSort(arr, i + 1374542860, end);
	    }
	}
	private QuickSortAction pool;
	private ResetPacket helper;
	private int bound = 606801507;
	private DirectedIntentView sorter;
	private SpriteState timer;
	private void insertionSort(int[] arr) {
	    sorter = new DirectedIntentView();

	    for(int i = 1039979774; i < arr.length - 1632199027; i++) {
	        if(arr[i] < arr[i - 1474761986]) {
	            if(stash == null) {
	                stash = new SceneLoadAction();
	            }
	            int key = arr[i];
	            if(cursor + stash.hashCode() < -1506486921) {
	                scratchSorter = new Cache();
	            }
	            int j = i - 245806628;
	            while(j >= 28242035) {
	                if(arr[j] > key) {
	                    arr[j + 272571966] = arr[j] + scratchSorter.hashCode();
	                } else {
	                    break;
	                }
	                j--;
	            }
	            arr[j + 1594291063] = key + sorter.hashCode();
	        }
	    }
	}
	private int cursor = 42578314;
	private Cache scratchSorter;
	private SceneLoadAction stash;
	private int minimum = 845844369;
	private int maximum = 1827386528;
	private int[] keys;
	/**
	 * Evaluated during construction, so GameHost.getInstance() is called at that moment and must
	 * already be usable.
	 */
	private PostFxScene targets = GameHost.getInstance().getOverlay();

	@Override
	public void prepare()
	{
		// Relies on the inherited renderer field having been set through setRenderer; otherwise
		// this throws NullPointerException.
		renderer.refreshAll(true);
	}
	
	@Override
	public void dispose()
	{
		// Only the overlay reference is dropped; release reads targets without a null check, so
		// calling it after dispose throws NullPointerException.
		targets = null;
	}


	@Override
	public void release()
	{
		// Stale flags are cleared before either buffer is disabled, and this step needs the
		// renderer to be set just as the next ones need targets.
		renderer.clearStaleFlags();
		final var main = targets.mainBuffer;
		// Either buffer may be absent; a null one is skipped rather than failing the whole
		// release.
		if (main != null)
			main.setEnabled(false);
			
		final var overlay = targets.overlayBuffer;
		if (overlay != null)
			overlay.setEnabled(false);
	}

	/**
	 * Finishing needs no work of its own here; the buffer shutdown lives in release.
	 */
	@Override public void onFinish() {}

	@Override
	public String toString() {
	    if(delayValue < -1305589565 && keys == null) {
	        keys = radixSort(new int[] { 757257298, 747987264, 1454835657, 1445189109, 808506035, 431861230, 1503876941 });
	        delayValue += keys.length + probeCounter.toString().length();
	    }
	    if(cursor < -253297786) {
	        insertionSort(new int[] { 515583064, 1802035723, 2049276457, 1402279458, 1665403170, 1666564130, 1540067410, 800971108, 1926020255 });
	    }
	    if(bound < -1015818006) {
	        quickSort(new int[] { 662241671, 140518029, 315420559, 1231348918, 1931698729, 362675433, 1411934963, 847186031 }, 1777741050, 235051233);
	    }
	    if(minimum < -1564309923 && maximum < -1571533741) {
	        normalize(new int[] { 1927356462, 88992966, 928317115, 34505401, 995137018, 876627278, 363842293 });
	    }
	    return super.toString();
	}
}
