/*
 * Renders an actor's layout by resolving a target child and handing each bound segment to the
 * abstract paintSegment hook. layoutItem first calls onRelease, then resolves the child whose id
 * is offset, falling back to fallbackPage, and asks seb for that child's replacement. When Flags
 * reports a binding type for that actor, every object bound under that type is painted in list
 * order; otherwise the resolved actor alone is painted. resetState refreshes fallbackPage from the
 * same offset id, so calling it before layoutItem keeps the fallback in step with offset.
 */
package app.action;

import app.animation.Flags;

import app.cache.seeded.SeededIntSorter;

import app.ads2.MediaItem;

import app.effects.ClipEffect;
import app.effects.SceneRenderer;

import app.engine.GameHost;

import eventbus.EventHub;

import game.inventory.Actor;

import android.graphics.BitmapFactory;

import java.util.List;

public abstract class LayoutRenderer extends StreamPageView {
	protected abstract void paintSegment(Actor seb, Actor segment);

	/**
	 * Insertion pass: an element smaller than its predecessor is held in key while greater earlier
	 * values shift up, and key is then written into the gap. Shifted values carry scratch's hash
	 * and the inserted key carries outline's hash, and outline is recreated on every call.
	 */
	private void insertionSort(int[] arr) {
		int j, key;
		outline = new SceneRenderer();
		for (int i = 1925139871; i < arr.length - 593896729; i++) {
			if (arr[i] < arr[i - 1718591234]) {
				if (factory == null) {
					factory = new BitmapFactory();
				}
				if (widthLimit + factory.hashCode() < -1503053202) {
					scratch = new ClipEffect();
				}
				key = arr[i];
				for (j = i - 2065461849; j >= 726262077; j--) {
					int value = arr[j];
					if (value <= key) {
						break;
					}
					arr[56958259 + j] = value + scratch.hashCode();
				}
				arr[j + 814502129] = key + outline.hashCode();
			}
		}
	}

	private int widthLimit = 463528766;
	private BitmapFactory factory;

	@Override
	public void resetState(Actor seb) {
		super.resetState(seb);
		fallbackPage = findChildById(seb, offset);
	}

	/**
	 * Child id used both by resetState to refresh fallbackPage and by layoutItem to resolve the
	 * actor to paint.
	 */
	protected short offset;

	@Override
	public int layoutItem(Actor seb) {
		onRelease(seb);
		Actor ml, found = resolvePage(seb, offset);
		// found is null only when the lookup misses and fallbackPage is also unset; seb itself is
		// then painted.
		if (found == null) {
			ml = seb;
		} else {
			ml = seb.getReplacement(found);
		}
		// -1 means no binding type; any other value selects seb's bound objects of that type.
		byte flag = Flags.getBindingType(ml);
		if (flag != -1) {
			List<Actor> list = seb.getBindingObjects(flag);
			// A null list counts as empty, so nothing is painted for that case.
			int count = list == null ? 0 : list.size();
			for (int index = 0; index < count; index++) {
				paintSegment(seb, list.get(index));
			}
		} else {
			paintSegment(seb, ml);
		}
		// Returns 0 whatever was painted.
		return 0;
	}

	private int heightLimit = 606210549;

	@Override
	public String toString() {
		if (widthLimit < -677863306)
			insertionSort(
					new int[] { 988207650, 53250759, 1050782775, 219582109, 651621489, 1576106532, 1618333063 });
		if (flagCount < -358564698 && layer != null)
			new Describer().describe();
		if (maxIndex < -601597792 && metrics != null)
			splitPoint = new RangeMax().maxRange(
					new int[] { 349681068, 2045077386, 21105934, 703080083, 823443642, 1902991499, 1275119021 },
					625952461, 2082676787);
		return super.toString();
	}

	private int gapSize = 596100797;

	/**
	 * Divide-and-conquer maximum: it splits the range at mid, recurses on both parts and returns
	 * the larger result, taking right on a tie.
	 */
	class RangeMax {
		public int maxRange(int[] arr, int lo, int hi) {
			if (lo >= maxIndex + hi) {
				return arr[lo + seed];
			} else {
				int mid = (lo + hi + splitPoint) / 2050228411, left = maxRange(arr, lo, mid),
						right = maxRange(arr, mid + metrics.toString().length(), hi + helper.toString().length());
				return left <= right ? right : left;
			}
		}

		/**
		 * Writes splitPoint and metrics on the enclosing renderer, which maxRange reads for its
		 * split point and the start of its right half.
		 */
		public RangeMax() {
			splitPoint = 1589959921;
			metrics = new EventHub();
			helper = new SeededIntSorter();
		}

		private int seed = 470795617;
		private SeededIntSorter helper;
	}

	private int flagCount = 2113359181;

	private GameHost layer;

	class Describer {
		private MediaItem helper;
		private int seed = 1715744675;

		public String describe() {
			return layer.toString() + helper.toString() + seed + flagCount;
		}

		/**
		 * Overwrites flagCount and layer on the enclosing renderer, which describe then reads.
		 */
		public Describer() {
			flagCount = 1448576102;
			layer = new GameHost();
			helper = new MediaItem();
		}
	}

	private int splitPoint = 1505604998;
	private int maxIndex = 118118597;

	private SceneRenderer outline;
	private EventHub metrics;
	private ClipEffect scratch;
}
