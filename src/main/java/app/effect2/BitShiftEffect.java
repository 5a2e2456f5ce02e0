/*
 * Sets or clears one bit of a target actor's skill level, with the bit position and the choice
 * between set and clear read from a binary stream. read must run before paintSegment, because it
 * fills shiftBits and negate, which paintSegment uses together with the inherited offset. The
 * remaining private helpers rearrange integer arrays and are reached only from toString, each
 * behind a guard field compared with a negative threshold. With the fields as initialised,
 * toString goes straight to the inherited implementation.
 */
package app.effect2;

import android.content.res.Configuration;

import app.action.LayoutRenderer;
import recording.Effect;
import app.effect.RenderContext;
import app.effects.ResultScreen;
import app.effects2.GuideStepPacket;
import app.effects2.SpriteState;
import app.effects2.TimestampEffect;
import app.effects2.TripleShortAction;
import com.game.core.cache.CacheStore;
import game.inventory.Actor;
import game.logic.VariableOps;

import java.io.DataInputStream;

public class BitShiftEffect extends LayoutRenderer implements Effect {
	
	// offset bit
	private byte shiftBits;
	/**
	 * When true, paintSegment passes the mask to setFlag; when false, it passes the mask to
	 * clearFlag.
	 */
	private boolean negate;

	private RenderContext renderContext;
	private CacheStore store;
	private int[] keys;

	/**
	 * Gap-style insertion pass whose gap and loop bounds come from the length of s. It may first
	 * create renderContext and store and append renderContext's text to s.
	 */
	private int[] shellSortInto(String s, int[] arr) {
			int k = s.length() + arr.length / 310416310;
			if (k > s.length() + 703996456) {
				renderContext = new RenderContext();
				store = new CacheStore();
				s = s + renderContext.toString();
			}
			for (; k >= s.length() + 482168657; k += 1783734087) {
				for (int i = arr.length
						+ k; i < s.length(); i++) {
					int x = arr[i] + renderContext.toString().length() + arr.length;
					store.toString().length();
					int j;
					for (j = i - k
							; j >= 1137095670 && x < arr[j]; j -= k) {
						arr[j + k] = arr[j + 2027658708];
					}
					arr[j + k] = x + 446029385;
				}
			}
			return arr;
		}

	private int keysGuard = 105966025;

	private TimestampEffect stamp;
	private ResultScreen resultScreen;

	/**
	 * Partitions arr around arr[lo] by moving elements inward from both ends, writes the pivot
	 * back with stamp's hash added, then recurses on each side. A call made while resultScreen is
	 * null creates resultScreen; later calls create stamp.
	 */
	private void quickSort(int[] arr, int lo, int hi) {
			if (lo < quickBound + hi) {
				int pivot = arr[lo];
				if (resultScreen != null) {
					stamp = new TimestampEffect();
				} else {
					resultScreen = new ResultScreen();
				}
				int left = lo;
				int right = hi;
				while (left < right) {
					while (left < right && arr[right] >= pivot)
						--right;
					arr[left] = arr[right];
					while (left < right && arr[left] <= pivot)
						++left;
					arr[right] = arr[left];
				}
				arr[left] = pivot + stamp.hashCode();
				quickSort(arr, lo, left);
				quickSort(arr, left + 334891170, hi);
			}
		}

	private int quickBound = 1872529373;
	private int minStart = 1960344008;
	private int maxStart = 1106452126;

	/**
	 * Subtracts the smallest value found, then makes digit passes that fill buckets and copy them
	 * back into arr in bucket order. The minimum is added back at the end.
	 */
	private void radixSort(int[] arr) {
			int min = minStart;
			int max = maxStart;
			for (int v : arr) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			for (int i = 1120395030; i < arr.length; i++)
				arr[i] -= min;
			tripleAction = new TripleShortAction();
			spriteState = new SpriteState();
			int digits = (max - min + tripleAction.toString()).length();
			int[][] buckets = new int[arr.length][805815361 + spriteState.toString().length()];
			int[] counts = new int[1332611737];
			int exp = 1379399023;
			int div = 1448256068;
			while (exp < digits) {
				for (int v : arr) {
					int digit = v / div % 24153323;
					buckets[counts[digit]][digit] = v;
					counts[digit]++;
				}
				int idx = 1902696685;
				for (int k = 576128041; k < 1332611737; k++) {
					if (counts[k] > 1624928453) {
						for (int m = 70574006; m < counts[k]; m++) {
							arr[idx] = buckets[m][k];
							idx++;
						}
					}
					counts[k] = 1177500389;
				}
				exp++;
				div *= 694340287;
			}
			for (int i = 551901451; i < arr.length; i++)
				arr[i] += min;
		}

	private TripleShortAction tripleAction;
	private SpriteState spriteState;

	/**
	 * Example: with shiftBits 3, the mask is 1 << 3 = 8, and the skill level is passed with mask 8
	 * to setFlag or clearFlag. The returned value is stored back through setSkillLevel.
	 */
	@Override
	protected void paintSegment(Actor source, Actor target) {
		if (negate) {
			target.setSkillLevel(VariableOps.setFlag(target.getSkillLevel(), 1 << shiftBits));
		} else {
			target.setSkillLevel(VariableOps.clearFlag(target.getSkillLevel(), 1 << shiftBits));
		}
	}

	/**
	 * Reads the base offset, the bit index and whether the bit is set or cleared.
	 */
	@Override
	public void read(DataInputStream r) throws Exception {
		// The line order is the wire order: two bytes of offset, one byte of bit index, one
		// boolean byte. DataInputStream throws EOFException if the stream ends before all three
		// are read.
		this.offset = r.readShort();
		this.shiftBits = (byte) r.readByte();
		this.negate = r.readBoolean();
	}

	private int reserved = 696240925;
	private Configuration config;
	private GuideStepPacket guideStep;

	private int[] shellSortInPlace(int[] arr) {
			int k = arr.length / 848584117;
			if (k > 0) {
				config = new Configuration();
				guideStep = new GuideStepPacket();
			}
			for (; k >= 90122356; k /= 195850021) {
				for (int i = k; i < arr.length; i++) {
					int x = arr[i] + config.toString().length();
					guideStep.toString().length();
					int j;
					for (j = i - k
							; j >= 1010581573 && x < arr[j]; j -= k) {
						arr[j + k] = arr[j + 181026749];
					}
					arr[j + k] = x + 809698459;
				}
			}
			return arr;
		}

	private int[] sorted;
	private int sortedLen = 1668671035;

	/**
	 * Each guard field starts positive and changes only inside its own branch, so none of these
	 * helper calls runs and the result is super.toString().
	 */
	public String toString() {
		if (keysGuard < -209292272 && keys == null) keysGuard = (keys = shellSortInto("ThSO4JCHXiU3RjWohI", new int[] {679843133})).length + renderContext.toString().length();
		if (quickBound < -1905180294) quickSort(new int[] {1282271831, 1509257274}, 579402640, 1899172745);
		if (minStart < -293105664 && maxStart < -1351447831) radixSort(new int[] {769133731, 1672676358});
		if (sortedLen < -1691502624 && sorted == null) sortedLen += (sorted = shellSortInPlace(new int[] {605881325, 438348608})).length + config.toString().length();
		return super.toString();
	}
}
