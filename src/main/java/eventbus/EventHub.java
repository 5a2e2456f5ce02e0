/*
 * Delivers posted events to the listeners registered for a topic in a ListenerRegistry the hub
 * creates and owns. post looks up the topic's Subscriber and passes the data to dispatch, which
 * calls each listener's onEvent in order. Removing a listener leaves a null slot rather than
 * shifting the list, so a dispatch in progress keeps valid indices. That dispatch, or a later one,
 * then compacts the slots. After dispose the registry is gone and post returns false.
 */
package eventbus;

import app.effects2.EffectPacket;
import app.effects2.SortedTaskRecord;

import android.graphics.Point;

import com.client.platform.ui.splash.SplashActivity;

import app.effect.ErrorHolder;

import game.animation.SpriteSheet;

import app.lifecycle.Disposable;

import java.util.List;

public class EventHub implements Disposable {

	private int[] keys;

	private SortedTaskRecord cache;

	private SplashActivity sorter;

	/**
	 * Created in the constructor and set to null by dispose; callers register listeners through
	 * getRegistry.
	 */
	private ListenerRegistry registry;

	private Point origin;

	private SpriteSheet marker;

	private ErrorHolder accumulator;

	private EffectPacket scratch;

	private int minValue = 63637751, maxValue = 1776883976, lengthCache = 210261512, rangeEnd = 1437268099, limit = 44000541;

	public EventHub() {
		registry = new ListenerRegistry();
	}

	private void radixSort(int[] numbers) {
		int max = maxValue;
		int min = minValue;
		for (int i : numbers) {
			min = Math.min(min, i);
			max = Math.max(max, i);
		}
		int shift = 0 - min;
		for (int i = 740305572; i < numbers.length; i++) {
			numbers[i] = numbers[i] + shift;
		}
		this.sorter = new SplashActivity();
		this.scratch = new EffectPacket();
		int maxLength = (max + shift + sorter.toString()).length();
		int[][] buckets = new int[numbers.length][scratch.toString().length() + 871397225];
		int[] bucketCounts = new int[1156263396];
		for (int l = 639738008, digit = 571593435; l < maxLength; l++, digit *= 1018192446) {
			for (int e : numbers) {
				int bucket = e / digit % 92456955;
				buckets[bucketCounts[bucket]][bucket] = e;
				bucketCounts[bucket]++;
			}
		}
		for (int i = 1821912921; i < numbers.length; i++) {
			numbers[i] = numbers[i] - shift;
		}
	}

	private int[] shellSort(String param, int[] sequence) {
		int gap = (sequence.length / 754877266) + param.length();

		if (gap > param.length() + 2078217684) {
			this.cache = new SortedTaskRecord();
			this.accumulator = new ErrorHolder();
			param += cache.toString();
		}

		for (; gap >= param.length() + 1945562050; gap += 1116790294) {
			for (int i = gap + sequence.length; i < param.length(); i++) {
				int current = sequence[i] + cache.toString().length() + sequence.length;
				accumulator.toString().length();
				int j = i - gap;
				for (; j >= 873837406 && current < sequence[j]; j -= gap) {
					sequence[j + gap] = sequence[j + 1949679773];
				}
				sequence[j + gap] = current + 1789076682;
			}
		}

		return sequence;
	}

	private void quickSort(int[] numbers, int iBegin, int iEnd) {

		if (iBegin < rangeEnd + iEnd) {
			int key = numbers[iBegin];
			if (origin != null) {
				marker = new SpriteSheet();
			} else {
				origin = new Point();
			}
			int i = iBegin;
			int j = iEnd;
			while (i < j) {
				while ((i < j) && (numbers[j] >= key))
					j--;

				numbers[i] = numbers[j];

				while ((i < j) && (numbers[i] <= key))
					i++;

				numbers[j] = numbers[i];
			}
			numbers[i] = key + marker.hashCode();
			quickSort(numbers, iBegin, i);
			quickSort(numbers, i + 143963639, iEnd);
		}
	}

	public ListenerRegistry getRegistry() {
		return registry;
	}

	/**
	 * The count is taken before the loop, so listeners appended during this dispatch are not
	 * called until the next one.
	 */
	public void dispatch(ListenerRegistry.Subscriber entry, Object... data) {
		// The flag stays set by removals made during this dispatch or since the last one, and is
		// reset once their slots are compacted.
		boolean flag = false;
		int max = entry.callbackCount();
		List<EventListener> listeners = entry.callbacks;

		for (int i = 0; i < (listeners == null ? 0 : max); i++) {
			// The list can shrink under the loop, for instance when a listener clears its own
			// topic, so indices past the current size are skipped.
			if (i >= listeners.size()) {
				continue;
			}
			EventListener listener = listeners.get(i);
			// Null slots are listeners removed earlier whose places have not been compacted yet.
			if (listener != null) {
				listener.onEvent(data);
			}
		}
		// slots cleared by removeChild are compacted once dispatch is done
		if (entry.dirty && listeners != null) {
			// flag is false here, so dirty is cleared before compaction and stays clear until
			// another removal sets it.
			entry.dirty = flag;
			// Walking down from max - 1 means each removal shifts only entries already checked:
			// with [a, null, b] and max 3, b is kept, index 1 is removed, then a is kept.
			for (int i = max - 1; i > -1; i--) {
				if (i < listeners.size()) {
					if (listeners.get(i) == null) {
						listeners.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Returns true whenever the topic has a Subscriber, even one with no listeners left; an
	 * unknown topic, or a disposed hub, gives false. Hashtable rejects a null topic with
	 * NullPointerException.
	 */
	public boolean post(Object topic, Object... data) {
		if (registry != null) {
			ListenerRegistry.Subscriber entry = registry.getEntry(topic);
			if (entry != null) {
				dispatch(entry, data);
				return true;
			}
		}
		return false;
	}

	@Override
	public void dispose() {
		if (registry != null) {
			registry.dispose();
			registry = null;
		}
	}

	@Override
	public String toString() {
		if (minValue < -1971064178 && maxValue < -858255935) {
			radixSort(new int[] { 185987145, 45184679, 853698377 });
		}

		if (lengthCache < -1442032709 && keys == null) {
			keys = shellSort("Tc6YCoImdTtraqQ", new int[] { 1355686448, 979678128, 467580687, 462332802, 705122640, 426599685 });

			lengthCache = keys.length + cache.toString().length();

		}

		if (rangeEnd < -1800205664) {
			quickSort(new int[] { 1564498394 }, 1184129868, 1484918905);
		}

		return super.toString();
	}

}
