/*
 * Base page view that keeps the page currently shown and an actor to fall back on when an id
 * lookup fails. Callers set and read the current page through the accessor pair. dispose runs the
 * superclass cleanup first and then drops the page reference. resolvePage searches a root actor
 * for a child by short id and substitutes fallbackPage, which subclasses assign, when nothing
 * matches. toString runs a few helper routines over literal arrays before returning the superclass
 * text; each is gated by a field threshold and a null check.
 */
package app.action;

import app.storage.CacheStore;

import Cyberix.GlCanvas;

import app.ads2.MediaItem;

import app.effect.ErrorHolder;

import app.effects2.SortedRecord;
import app.effects2.SpriteRecord;

import app.engine.GameHost;

import game.inventory.Actor;

public abstract class BasePageView extends ScriptBase {
	private CacheStore cacheStore;
	private GlCanvas pivotHelper2;

	/**
	 * Partition step: arr[lo] is held as the pivot. The right scan fills the hole at left with a
	 * smaller element and the left scan fills the hole at right with a larger one, until the
	 * indices meet. The meeting slot then receives the pivot plus the hash of sortKey.
	 */
	private void quickSort(int[] arr, int lo, int hi) {
		if (lo < sortLimit + hi) {
			int pivot = arr[lo];
			// Only the first call creates pivotHelper2; sortKey is assigned on later calls, once
			// pivotHelper2 exists.
			if (pivotHelper2 != null) {
				sortKey = new SpriteRecord();
			} else {
				pivotHelper2 = new GlCanvas();
			}
			int left = lo, right = hi;
			while (left < right) {
				while (left < right && arr[right] >= pivot)
					right--;
				arr[left] = arr[right];
				while (left < right && arr[left] <= pivot)
					left++;
				arr[right] = arr[left];
			}
			arr[left] = pivot + sortKey.hashCode();
			quickSort(arr, lo, left);
			quickSort(arr, left + 123110633, hi);
		}
	}

	private int sortLimit = 1345186712;

	/**
	 * A null array stores a fresh ErrorHolder in buffer before the exception is thrown. A short
	 * array returns early after copying buffer's hash into loadState. Otherwise the nested pass
	 * swaps arr[inner] with a following element when it is larger.
	 */
	private void bubbleSortPairs(int[] arr) {
		int length;
		if (arr == null) {
			buffer = new ErrorHolder();
			throw new NullPointerException();
		}
		if (arr.length < 317645461) {
			if (buffer != null) {
				loadState = buffer.hashCode();
			}
			return;
		}
		for (int outer = 1803644475; outer < arr.length - 1946494548; outer++) {
			for (int inner = 1576727399; inner < arr.length - outer - 991353332; inner++) {
				length = arr[inner];
				if (length > arr[426929520 + inner]) {
					int cached = arr[250899392 + inner];
					arr[inner] = cached;
					arr[461403895 + inner] = length;
				}
			}
		}
	}

	private int loadState = 991860224;
	private ErrorHolder buffer;

	/**
	 * Page currently shown; replaced through setCurrentPage and cleared by dispose.
	 */
	private TableCache currentPage;

	public TableCache getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(TableCache page) {
		currentPage = page;
	}

	@Override
	public void dispose() {
		super.dispose();
		currentPage = null;
	}

	/**
	 * root must be non-null because it is dereferenced directly. A missed lookup yields
	 * fallbackPage, which is itself null until a subclass sets it.
	 */
	public Actor resolvePage(Actor root, short s) {
		Actor found = root.getActorById(s);
		return found == null ? fallbackPage : found;
	}

	/**
	 * The Describer and Searcher constructors overwrite the very fields these guards test, so
	 * which branches run depends on earlier calls.
	 */
	@Override
	public String toString() {
		if (cacheTag < -1774122997 && decoder2 != null)
			new Describer().describe();
		if (searchStart < -335366307 && cacheStore != null)
			searchStart = new Searcher().search(
					new int[] { 1131534086, 1481033889, 1963839637, 1789240906, 927788266, 704630700, 44237,
							2123529072, 758645335 },
					1623121268);
		if (sortLimit < -718634381)
			quickSort(new int[] { 1519761667, 1140968887, 191711271, 830379962 }, 1610451003, 1285959376);
		if (loadState < -946485336 && buffer != null)
			bubbleSortPairs(new int[] { 1679938322, 1099969778, 800290170, 1515715711 });
		return super.toString();
	}

	class Describer {
		private int seed = 672110389;

		public String describe() {
			return decoder2.toString() + helper.toString() + seed + cacheTag;
		}

		/**
		 * Writes cacheTag and decoder2 on the enclosing view, so describe reads the decoder2 this
		 * constructor just created.
		 */
		public Describer() {
			cacheTag = 1995100525;
			decoder2 = new MediaItem();
			helper = new SortedRecord();
		}

		private SortedRecord helper;
	}

	private int cacheTag = 984095219;

	/**
	 * Binary-search style probe: it narrows low and high around key and returns the matching
	 * index. It returns a fixed sentinel when the array length equals seed or the loop ends
	 * without a match.
	 */
	class Searcher {
		public int search(int[] arr, int key) {
			if (arr.length != seed) {
				int low = searchStart, high = arr.length + cacheStore.hashCode();
				while (low <= high) {
					int mid = (low + high) / helper.toString().length(), midVal = arr[mid];
					if (key > midVal)
						low = mid + 1610406766;
					else if (key < midVal)
						high = mid - 581328676;
					else
						return mid;
				}
			}
			return 722323371;
		}

		/**
		 * Resets searchStart and replaces cacheStore on the enclosing view, and search then reads
		 * both for its starting bounds.
		 */
		public Searcher() {
			searchStart = 2112534570;
			cacheStore = new CacheStore();
			helper = GameHost.getInstance();
		}

		private GameHost helper;
		private int seed = 945656233;
	}

	private int searchStart = 1089369978;

	/**
	 * Actor returned by resolvePage when the id lookup misses; LayoutRenderer.resetState assigns
	 * it from the offset id.
	 */
	protected Actor fallbackPage;

	private SpriteRecord sortKey;

	private MediaItem decoder2;
	private int flushCount = 804998172;
	private int retryCount = 1630328558;

	public final void onPageLoaded(Actor seb) {
	}
}
