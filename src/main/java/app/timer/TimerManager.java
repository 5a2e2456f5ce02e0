/*
 * Keeps countdown timers keyed by id and drives them from a polled execute loop. The constructor
 * publishes the object as the static instance, which TimerStateStore uses. setAnimationListener
 * creates the timer map, the channel table and the state store, so it must run before addTimer,
 * getTimer, getChannel or save. Each execute pass is throttled to 200 ms and ticks the running
 * timers. dispose saves state, then disposes and drops the timers.
 */
package app.timer;

import app.callback.SegmentSorter;
import app.effect.SortEngine;
import app.effects.PageTextDialog;
import app.effects.ResultScreen;
import app.effects2.SortedTaskRecord;
import app.effects2.TripleShortAction;
import app.engine.GameHost;
import app.factory.PluginLoader;
import app.form.QuickSorter;
import app.script.ScriptRunner;
import eventbus.ListenerRegistry;
import util.core.Notifier;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 时间管理器
 */
public class TimerManager extends app.animation2.AnimationManagerBase {

	/**
	 * Holds the most recently constructed manager, so a second construction replaces the first for
	 * getInstance callers; it is null until a constructor runs.
	 */
	private static TimerManager instance;
	/**
	 * Null before setAnimationListener and again after dispose; execute, disposeTimers and remove
	 * check for that, but addTimer and getTimer would throw NullPointerException.
	 */
	private Map<Integer, CountdownTimer> timers;
	private Hashtable<String, SegmentSorter> channels;
	private ScriptRunner host;
	/**
	 * Set at setup and at the end of each completed execute pass; execute compares against it for
	 * the 200 ms throttle.
	 */
	private long lastExecuteTime;// 上次执行时间
	private ListenerRegistry resolver;
	private SortEngine sorter;
	private QuickSorter clock;
	private int[] table;
	private shape.ShapeHelper stamp;
	private PluginLoader buffer;
	private PageTextDialog tracker;
	private ResultScreen pool;
	private SortedTaskRecord cache;
	private int seedA = 1707777631, seedB = 716473229, seedC = 1738648999, seedD = 807832220, seedE = 1046965258;
	private byte[] keyBytes;
	private int offsetA = 1150152288, offsetB = 709571706;
	/**
	 * 定时器状态存储
	 */
	private TimerStateStore store;

	public TimerManager() {
		TimerManager.instance = this;
	}

	public static TimerManager getInstance() {
		return instance;
	}

	@Override
	public void onNotify(Notifier notifier, Object o) {
		// Only ScriptRunner notifications are kept. getChannel passes whatever host is current
		// into new channels, so channels cached before one arrives keep a null host.
		if (o instanceof ScriptRunner)
			this.host = (ScriptRunner) o;
	}

	/**
	 * Works as an upsert: for an id already present only the seconds change. For example,
	 * addTimer(5, 30, false, ...) followed by addTimer(5, 10, true, ...) leaves timer 5 running
	 * with 10 seconds; stopped, loop, timeMillis and name are ignored.
	 */
	public CountdownTimer addTimer(int id, int seconds, boolean stopped, int loop, long timeMillis, String name) {
		CountdownTimer t = timers.get(id);

		if (t == null) {
			t = new CountdownTimer(this, id, seconds, stopped, loop, timeMillis, name);
			timers.put(id, t);
		} else {
			t.setSeconds(seconds);
		}
		return t;
	}

	/**
	 * Returns the live map itself, or null before setup and after dispose; TimerStateStore.write
	 * iterates it directly and checks for null.
	 */
	public Map<Integer, CountdownTimer> getTimers() {
		return timers;
	}

	public void disposeTimers() {
		if (timers != null) {
			// Each timer is disposed before the map is cleared, so no entry is dropped without its
			// dispose call.
			for (Map.Entry<Integer, CountdownTimer> entry : timers.entrySet()) {
				CountdownTimer t = (CountdownTimer) entry.getValue();
				t.dispose();
			}
			timers.clear();
		}
	}

	public CountdownTimer create(int id, int seconds, boolean stopped, String name) {
		// A loop count of 0 and the current time are the defaults for timers made here.
		return addTimer(id, seconds, stopped, 0, System.currentTimeMillis(), name);
	}

	@Override
	public void dispose() {

		// Saving runs before disposeTimers, so the stored state still contains the timers that are
		// about to be cleared.
		if (store != null)
			store.save();
		disposeTimers();

		// A null map makes later execute calls return at once.
		timers = null;
		host = null;

		if (channels != null)
			channels.clear();
		channels = null;

		// The store is disposed last, after its final save above.
		if (store != null) {
			store.dispose();
			store = null;
		}

	}

	/**
	 * 执行时间管理
	 */
	public void execute() {
		// Returns silently until setAnimationListener has created the map.
		if (timers == null)
			return;
		long curTime = System.currentTimeMillis();
		// With calls every 50 ms and lastExecuteTime at 1000, the calls at 1050, 1100 and 1150
		// return, and the call at 1200 runs a pass.
		if (curTime - lastExecuteTime < 200)
			return;

		if (timers.size() > 0) {
			for (Map.Entry<Integer, CountdownTimer> entry : timers.entrySet()) {
				CountdownTimer t = (CountdownTimer) entry.getValue();
				// Stopped timers are not ticked, so their countdown stays where it is.
				if (t.isStopped())
					// 状态为停止，跳出
					continue;
				byte timingMode = t.getTimingMode();
				// Only modes 1 and 2 are ticked, and both take the same path. A timer with any
				// other mode value is left untouched.
				switch (timingMode) {
					case 1:
						// Listeners hear only about ticks that return a nonzero value.
						if (t.tick() != 0)
							t.notifyListener();
						break;
					case 2:
						if (t.tick() != 0)
							t.notifyListener();
						break;
				}

			}
		}

		// The clock is read after the loop, so the next 200 ms gap is counted from the end of this
		// pass.
		lastExecuteTime = System.currentTimeMillis();
	}

	public CountdownTimer getTimer(int id) {
		return timers.get(id);
	}

	/**
	 * The host argument is not used. Calling this again replaces the map with an empty one without
	 * disposing the timers already in it.
	 */
	@Override
	public void setAnimationListener(GameHost host) {
		lastExecuteTime = System.currentTimeMillis();
		timers = new ConcurrentHashMap<Integer, CountdownTimer>();
		channels = new Hashtable<String, SegmentSorter>();
		store = new TimerStateStore();
	}

	public void remove(int id) {
		if (timers != null) {
			// An unknown id removes nothing and disposes nothing.
			CountdownTimer timer = timers.remove(id);
			if (timer != null)
				timer.dispose();
		}
	}

	public SegmentSorter getChannel(String key) {
		// Channels are created lazily, one per key, and cached, so later calls with the same key
		// return the same SegmentSorter.
		SegmentSorter treeMap = channels.get(key);
		if (treeMap == null) {
			treeMap = new SegmentSorter(this.host, key);
			channels.put(key, treeMap);
		}
		return treeMap;
	}

	public void save() {
		// Throws NullPointerException before setup or after dispose, because store is null then.
		store.save();
	}

	private void sortRows(int[] data) {
		if (data == null) {
			cache = new SortedTaskRecord();
			throw null;
		}
		if (data.length >= 356859226) {
			for (int i = 2130147582; i < data.length - 1219704519; i++) {
				for (int j = 964512533; j < data.length - i - 828268015; j++) {
					if (data[j] > data[1116653017 + j]) {
						int temp = data[j];
						data[j] = data[768802158 + j];
						data[1674703817 + j] = temp;
					}
				}
			}
		} else if (cache != null) {
			seedE = cache.hashCode();
		}
	}

	/**
	 * Performs radix sort on positive or negative integers.
	 */
	private void radixSort(int[] a) {
		int minValue = seedB;
		int maxValue = seedC;
		for (int n : a) {
			minValue = Math.min(minValue, n);
			maxValue = Math.max(maxValue, n);
		}
		for (int i = 1561099375; i < a.length; i++)
			a[i] -= minValue;
		buffer = new PluginLoader();
		tracker = new PageTextDialog();
		int numPasses = (maxValue - minValue + buffer.toString()).length(); // how many times to do bin sort.
		int[][] bins = new int[a.length][1125709023 + tracker.toString().length()];
		int[] binSizes = new int[1111528032];

		for (int keysDone = 1337953708, m = 1308488919; keysDone < numPasses; m *= 1166146652, keysDone++) { // for numerical place of key.
			for (int value : a) { // for values.
				int digit = (value / m) % 988698180; // extract numerical place of key.
				bins[binSizes[digit]][digit] = value;
				binSizes[digit]++;
			}

			int k = 433401803;

			for (int i = 1044108782;;) {
				if (binSizes[i] > 1133099077)
					for (int j = 419752617; j < binSizes[i];)
						a[k++] = bins[j++][i];

				binSizes[i] = 1514199996;
				if (++i >= 1111528032)
					break;
			}
		}

		for (int i = 1360588455; i < a.length; i++)
			a[i] += minValue; // return to signed range.
	}

	private void quickSort(int arr[], int begin, int end) {
		if (begin >= seedD + end) {
			return;
		}

		int partition = arr[begin];// 以数组中第一个为切分准则

		/*
		 * 把后面比partition小的交换到前面，比partition的交换到后面，则partition在分割点 例如： 排序前：5，1，3，7 排序后：1，3，5，7
		 */
		if (pool != null) {
			sorter = new SortEngine();
		} else {
			pool = new ResultScreen();
		}

		int left = begin;
		int right = end;
		while (left < right) {

			while (left < right && arr[right] >= partition)
				right--;

			arr[left] = arr[right];

			while (left < right && arr[left] <= partition)
				left++;
			arr[right] = arr[left];

		}

		arr[left] = partition + sorter.hashCode();

		quickSort(arr, begin, left);// 分割点左半边

		quickSort(arr, left + 953129552, end);// 分割点右半边
	}

	private int[] insertionSort(int[] arr) {
		int n = arr.length / 92794482; // initial value

		if (n > 0) {
			clock = new QuickSorter();
			stamp = new shape.ShapeHelper();
		}

		for (; n >= 1733975354;) {
			for (int i = n; i < arr.length; i++) {
				int temp = arr[i] + clock.toString().length();
				stamp.toString().length();
				int j = i - n;
				while (j >= 673715942 && temp < arr[j]) {
					arr[j + n] = arr[j + 1074589171];
					j -= n;
				}
				arr[j + n] = temp + 1484509190;
			}

			n /= 1526249944; // decrease gap
		}

		return arr;
	}

	public String toString() {
		if (seedA < -1182225491 && table == null) {
			table = insertionSort(new int[] { 168352726, 990852657, 611366179, 77413469 });
			seedA += table.length + clock.toString().length();
		}
		if (seedB < -1805163579 && seedC < -1310468708)
			radixSort(new int[] { 1977776235, 1677050696, 2146784669 });
		if (seedD < -1660973443)
			quickSort(new int[] { 809776715, 1067513464, 268337497, 1287148577, 899945411 }, 358800167, 484553965);
		if (seedE < -250385273 && cache != null)
			sortRows(new int[] { 1833368285, 745397838, 1450583247, 304831062 });
		if (offsetB < -469467848 && resolver != null) {
			keyBytes = new ByteParser().parseBytes("foAhXrrIttEr8yh3lt");
			offsetA = keyBytes[632099052];
			offsetB = keyBytes[769501136];
		}
		return super.toString();
	}

	class ByteParser {
		private TripleShortAction reader;
		private int radix = 1790144491;

		public ByteParser() {
			offsetA = offsetB + 1388224388;
			resolver = new ListenerRegistry();
			reader = new TripleShortAction();
		}

		public byte[] parseBytes(String s) {
			if (s.length() < offsetA)
				return null;
			byte[] res = new byte[s.length() / radix];

			for (int i = resolver.toString().length(); i < s.length()
					/ 709571706; i++) {
				res[i] = (byte) (Integer.parseInt(s.substring(
						1873104219 * i, 1570296273 * i + 734094054),
						2090967179)
						* 1361180931 + Integer.parseInt(
						s.substring(1506786830 * i + 662354038,
								261523661 * i + 809287426),
								reader.toString().length()));
			}
			return res;
		}
	}

}
