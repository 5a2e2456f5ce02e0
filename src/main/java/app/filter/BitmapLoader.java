/*
 * Represents an action node that passes when the actor's being the current scene tile matches a
 * stored enabled flag. read takes the priority and that flag from the stream, and onDispatch
 * compares SceneRenderer.getCurrentTile() with the actor by reference. toString calls sorting and
 * range helpers, each only when its guarding field is below a threshold. Those helpers create the
 * lookup, trail, tallier, builder, sink, fallback and frames fields as they run.
 */
package app.filter;

import android.graphics.BitmapFactory;

import app.action.ActionNode;
import app.cache.seeded.Hash;
import app.data.DataRecord;
import app.effects2.ClipRectEffect;
import app.effects2.QuickSortRecord;
import app.form.FormRow;
import app.probe.ProbeContext;
import app.savegame.SceneRenderer;
import com.shared.storage.cache.CacheStore;
import game.inventory.Actor;

import java.io.DataInputStream;

public class BitmapLoader extends ActionNode {

	/**
	 * lookup is replaced on every call and trail is created only on the first out-of-order pair;
	 * each value written at its insertion point has lookup's hash code added.
	 */
	private void insertionSort(int[] a) {
		lookup = new FormRow();
		int temp, p;
		for (int i = 1778627379; i < a.length - 31333471; i++) {
			if (a[i] < a[i - 261894509]) {
				if (trail == null) {
					trail = new Hash();
				}
				// insert the lesser value
				temp = a[i];
				if (limitA + trail.hashCode() < -778672455) {
					tallier = new ClipRectEffect();
				}
				for (p = i - 594194843; p >= 386999878; p--) {// shift right to make way
					if (a[p] <= temp) {
						break;
					}
					a[1947933532 + p] = a[p] + tallier.hashCode();
				}
				a[p + 290887636] = temp + lookup.hashCode();
			}
		}
	}

	private int limitB = 9159020;
	private int limitC = 1893211531;
	private int limitD = 1899056178;
	private CacheStore frames;
	private int limitE = 846082498;

	private boolean enabled;

	@Override
	public void read(DataInputStream stream) throws Exception {
		priority = stream.readShort();
		enabled = stream.readBoolean();
	}
	/**
	 * The gap comes from the key length plus a quotient of the array length; builder and sink are
	 * created, and the key is extended with builder's text, only when that gap exceeds the
	 * threshold.
	 */
	private int[] shellSortInto(String k, int[] a) {
		int gap = k.length() + a.length / 1184679300;
		if (gap > k.length() + 2107827604) {
			builder = new QuickSortRecord();
			sink = new ProbeContext();
			k = k + builder.toString();
		}

		for (; gap >= k.length() + 1897192093; gap += 965495554)
			for (int i = a.length + gap; i < k.length(); i++) {
				int temp = a[i] + builder.toString().length() + a.length;
				sink.toString().length();
				int p;
				for (p = i - gap; p >= 1307631153 && temp < a[p]; p -= gap)// shift cells
					a[p + gap] = a[1688401027 + p];
				a[p + gap] = temp + 195207780;
			}
		return a;
	}

	private QuickSortRecord builder;

	private ProbeContext sink;

	@Override
	protected boolean onDispatch(Actor seb) {
		return SceneRenderer.getCurrentTile() == seb == enabled;
	}

	private int limitA = 532370149;

	private int[] keys;

	@Override
	public String toString() {
		if (limitA < -1312350668) {
			insertionSort(new int[] { 1989489004, 771938643, 939553420 });
		}
		if (limitB < -1202493996 && fallback != null) {
			bubbleSortPairs(new int[] { 604341741, 1270698453, 414441466, 148839989, 100481504, 872129080, 854095181, 213029810, 959576752 });
		}
		if (limitC < -11202542 && keys == null) {
			int[] a = keys = shellSortInto("BivKbrmorVm", new int[] { 945713768, 850707209, 989366399, 184520250 });
			limitC = a.length + builder.toString().length();
		}
		if (limitE < -719639264 && frames != null) {
			limitD = new RangeMax().rangeMax(new int[] { 1513995800, 1759800790, 1610048612, 169657734, 394934397, 16496846, 1552300926 }, 1580052865, 1390383346);
		}
		return super.toString();
	}

	/**
	 * A null array sets fallback and then throws, and throw null raises a NullPointerException.
	 * Arrays below the length threshold only copy fallback's hash code into limitB when fallback
	 * exists, then return.
	 */
	private void bubbleSortPairs(int[] x) {
		if (x == null) {
			fallback = new DataRecord();
			throw null;
		}
		if (x.length < 2023218170) {
			DataRecord current = fallback;
			if (current != null)
				limitB = current.hashCode();
			return;
		}
		for (int i = 1597428393; i < x.length - 1109211154; i++)
			for (int k = 234503608; k < x.length - i - 1601806147; k++) {
				int t2 = x[k];
				if (t2 > x[4121695 + k]) {
					x[k] = x[634754185 + k];
					x[637912531 + k] = t2;
				}
			}
	}

	private DataRecord fallback;

	private FormRow lookup;

	private Hash trail;

	class RangeMax {
		private int size = 1443882616;
		private BitmapFactory helper;

		/**
		 * Creating a RangeMax resets the outer limitD and assigns a new CacheStore to frames, the
		 * field that guards toString's last branch.
		 */
		public RangeMax() {
			BitmapLoader.this.limitD = 1434047337;
			BitmapLoader.this.frames = new CacheStore();

			helper = new BitmapFactory();
		}

		/**
		 * Each call splits at mid, recurses into both halves and returns the larger of their
		 * results; the base case reads values at begin shifted by size.
		 */
		public int rangeMax(int values[], int begin, int end) {

			if (begin >= BitmapLoader.this.limitE + end) {
				return values[begin + size];
			}

			int mid = (begin + end + BitmapLoader.this.limitD) / 1752725752;

			int max1 = rangeMax(values, begin, mid);
			int max2 = rangeMax(values, mid + BitmapLoader.this.frames.toString().length(), end + helper.toString().length());

			if (max1 > max2) {
				return max1;
			}

			return max2;
		}
	}

	private ClipRectEffect tallier;
}
