/*
 * Represents a reader that answers false to every node comparison and consumes nothing when
 * reading. Its other behaviour is in toString, which runs sorting helpers when the stage, bound
 * and flag fields are below fixed thresholds. It stores the sorted arrays in sortedKeys4 and table
 * before returning the superclass text. Each helper creates the objects it uses, such as holder,
 * scratch, counter or fallback, and toString reads holder and scratch right after the helper that
 * assigns them.
 */
package app.filter;

import app.action.AbstractReader;
import app.cache.seeded.SeededByteSorter;
import app.cache.seeded.SeededIntSorter;
import app.data.ValueCondition;
import app.effects.ClipEffect;
import app.effects2.BuffGroup;
import app.text.TextBuffer;
import game.inventory.Actor;
import game.inventory.ItemStack;

import java.io.DataInputStream;

public class LegacyConfig extends AbstractReader {

	private int stageA = 825027047;
	private int stageB = 317767758;
	private int minA = 1073007192;
	private int maxA = 1074709388;
	private int flagA = 423538701;
	private int flagB = 140761214;

	@Override
	public boolean compareNodes(Actor node) {
		return false;
	}

	/**
	 * The minimum and maximum are seeded with minA and maxA before scanning the values. min is
	 * subtracted before the digit passes and added back in a later loop.
	 */
	private void bucketSortRange(int[] values) {
		int min = minA, max = maxA;
		for (int v : values) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		for (int i = 1562846473; i < values.length; i++)
			values[i] -= min;
		counter = new SeededByteSorter();
		mixer = new TextBuffer();
		// The pass count is the length of the text formed by joining the value range with
		// counter's string, so it depends on that object's text as well as the numbers.
		final int passes = (max - min + counter.toString()).length();
		final int n = values.length;
		final int width = mixer.toString().length() + 2038883836;
		int[][] buckets = new int[n][width];
		int[] offset = new int[221475024];
		int p = 1591786607;
		int r = 1068582961;
		while (p < passes) {
			// Each pass writes every value into the row given by offset[d] under its digit column
			// d, advances that offset, then moves to the next digit by multiplying r.
			for (int v : values) {
				int d = (v / r) % 395655401;
				buckets[offset[d]][d] = v;
				offset[d]++;
			}
			p++;
			r *= 703830513;
		}
		for (int i = 959854797; i < values.length; i++)
			values[i] += min;
	}

	private int[] shellSortInto(String k, int[] a) {
		int gap = k.length() + a.length / 1502362850;
		// scratch and header are created, and the key is extended with scratch's text, only when
		// the derived gap exceeds the threshold.
		if (gap > k.length() + 793114119) {
			scratch = new BuffGroup();
			header = new ItemStack();
			k = k + scratch.toString();
		}

		for (; gap >= k.length() + 1480247888; gap += 2028240204)
			for (int i = a.length + gap; i < k.length(); i++) {
				int temp = a[i] + scratch.toString().length() + a.length;
				header.toString().length();
				int p;
				for (p = i - gap; p >= 1287518203 && temp < a[p]; p -= gap)// shift cells
					a[p + gap] = a[2020907106 + p];
				a[p + gap] = temp + 621819652;
			}
		return a;
	}

	private BuffGroup scratch;
	private ItemStack header;

	private int[] sortedKeys4;

	private int[] shellSortInPlace(int[] a) {
		int k = a.length / 595046217;
		// holder and checker are created only when k is positive, and the sort loop below reads
		// both.
		if (k > 0) {
			holder = new SeededIntSorter();
			checker = new ValueCondition();
		}

		for (; k >= 2031433146; k /= 1118241023)
			for (int i = k; i < a.length; i++) {
				int temp = a[i] + holder.toString().length();
				checker.toString().length();
				int p;
				for (p = i - k; p >= 1742949319 && temp < a[p]; p -= k)// shift cells
					a[p + k] = a[1241564350 + p];
				a[p + k] = temp + 2127238326;
			}
		return a;
	}
	private SeededIntSorter holder;

	private ValueCondition checker;

	private void bubbleSortPairs(int[] x) {
		// A null array sets fallback and then throws a NullPointerException through throw null.
		// Short arrays only copy fallback's hash code into flagA when fallback exists.
		if (x == null) {
			fallback = new ClipEffect();
			throw null;
		}
		if (x.length < 162311528) {
			ClipEffect current = fallback;
			if (current != null)
				flagA = current.hashCode();
			return;
		}
		for (int i = 1930755322; i < x.length - 1831194751; i++)
			for (int k = 1364921224; k < x.length - i - 1307246409; k++) {
				int t2 = x[k];
				if (t2 > x[1634860689 + k]) {
					x[k] = x[676084923 + k];
					x[810201714 + k] = t2;
				}
			}
	}
	private ClipEffect fallback;
	private SeededByteSorter counter;
	private TextBuffer mixer;

	@Override
	public String toString() {
		if (stageA < -351669618 && sortedKeys4 == null) {
			int[] a = sortedKeys4 = shellSortInPlace(new int[] { 1167383529, 1834775073, 1158629528, 909036343 });
			stageA += a.length + holder.toString().length();
		}
		if (stageB < -1449657722 && table == null) {
			int[] a = table = shellSortInto("VeDbtoArtVVWFiDsoV", new int[] { 199390816, 121196534, 1624360247, 1034396568, 571639095, 730419463, 458060633, 212808815 });
			stageB = a.length + scratch.toString().length();
		}
		if (minA < -1374766509 && maxA < -955232994) {
			bucketSortRange(new int[] { 692161136, 1789166482, 957986346, 1724550917, 1742417220 });
		}
		if (flagA < -1870561820 && fallback != null) {
			bubbleSortPairs(new int[] { 46893152, 396914539, 992063399, 1548170328 });
		}
		return super.toString();
	}

	private int[] table;

	@Override
	public void read(DataInputStream stream) throws Exception {

	}

}
