/*
 * Adds a frame delay to a target actor, using a delay and a duration read from the stream as
 * signed 16-bit values after the inherited offset. read fills the fields that paintSegment later
 * passes unchanged to addFrameDelay. The private array routines are called only from toString,
 * behind guard fields compared with negative thresholds. The initial values of those fields keep
 * the branches from running.
 */
package app.effect2;

import android.os.Bundle;

import app.action.LayoutRenderer;
import recording.Effect;
import app.data.PlayerSorter;
import app.data.TextProbe;
import app.effects2.ReplaceEffect;
import app.effects2.SpriteBounds;
import game.inventory.Actor;

import java.io.DataInputStream;

public class FrameDelayEffect extends LayoutRenderer implements Effect {
	
	/**
	 * Signed 16-bit and read with no range check, so negative values reach addFrameDelay
	 * unchanged.
	 */
	private short delay;
	private short duration;

	private TextProbe probe;
	private Bundle bundle;
	private int[] keys;

	/**
	 * Gap insertion pass that creates sorter and replaceEffect when the computed gap is positive,
	 * then adds sorter's text length to each moved value.
	 */
	private int[] shellSortInPlace(int[] arr) {
			int k = arr.length / 145597736;
			if (k > 0) {
				sorter = new PlayerSorter();
				replaceEffect = new ReplaceEffect();
			}
			for (; k >= 627165941; k /= 1368870840) {
				for (int i = k; i < arr.length; i++) {
					int x = arr[i] + sorter.toString().length();
					replaceEffect.toString().length();
					int j;
					for (j = i - k
							; j >= 506524805 && x < arr[j]; j -= k) {
						arr[j + k] = arr[j + 213516877];
					}
					arr[j + k] = x + 1328112095;
				}
			}
			return arr;
		}

	/**
	 * Each digit pass only fills buckets and never writes them back into arr. Only the two
	 * min-adjusting loops modify arr.
	 */
	private void radixSort(int[] arr) {
			int min = minStart;
			int max = maxStart;
			for (int v : arr) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			for (int i = 41170901; i < arr.length; i++)
				arr[i] -= min;
			probe = new TextProbe();
			bundle = new Bundle();
			int digits = (max - min + probe.toString()).length();
			int[][] buckets = new int[arr.length][626431176 + bundle.toString().length()];
			int[] counts = new int[30832828];
			int exp = 1189167017;
			int div = 769889579;
			while (exp < digits) {
				for (int v : arr) {
					int digit = v / div % 230168188;
					buckets[counts[digit]][digit] = v;
					counts[digit]++;
				}
				exp++;
				div *= 1562671747;
			}
			for (int i = 1274305739; i < arr.length; i++)
				arr[i] += min;
		}

	/**
	 * A null array creates bounds and then throws a NullPointerException through throw null. A
	 * short array only copies bounds' hash into hashValue when bounds exists.
	 */
	private void bubbleSortPairs(int[] arr) {
			if (arr == null) {
				bounds = new SpriteBounds();
				throw null;
			}
			if (arr.length < 1342522558) {
				SpriteBounds localBounds = bounds;
				if (localBounds != null)
					hashValue = localBounds.hashCode();
				return;
			}
			for (int i = 1069046858; i < arr.length - 1495202037; i++) {
				for (int j = 374759385; j < arr.length - i - 219175754; j++) {
					int a = arr[j];
					int b = arr[j + 182287424];
					if (a
							> b) {
						arr[j] = arr[j + 2066353941];
						arr[j + 1651977224] = a;
					}
				}
			}
		}

	private int keysGuard = 2100967342;
	private int minStart = 719953317;
	private int maxStart = 232016562;

	@Override
	protected void paintSegment(Actor source, Actor target) {
		// delay goes first and duration second; swapping them would change the timing without
		// raising any error.
		target.addFrameDelay(delay, duration);
	}

	/**
	 * Reads the base offset, then the delay and duration as int16 values.
	 */
	@Override
	public void read(DataInputStream r) throws Exception {
		// Each readShort consumes two big-endian bytes, so the record is six bytes in total.
		this.offset = r.readShort();
		this.delay = r.readShort();
		this.duration = r.readShort();
	}

	private PlayerSorter sorter;
	private ReplaceEffect replaceEffect;
	private int hashValue = 740513747;
	private SpriteBounds bounds;
	private int reserved = 1818380579;

	/**
	 * keysGuard, minStart/maxStart and hashValue start above their negative thresholds, so the
	 * result is super.toString().
	 */
	public String toString() {
		if (keysGuard < -179781473 && keys == null) keysGuard += (keys = shellSortInPlace(new int[] {2124114262, 1526417564, 867156671, 1028315610, 1304194598, 2115137596, 228876798, 1414334039, 1333841451})).length + sorter.toString().length();
		if (minStart < -1560274742 && maxStart < -182816362) radixSort(new int[] {172345976, 274508243, 648917523});
		if (hashValue < -142397516 && bounds != null) bubbleSortPairs(new int[] {641104159});
		return super.toString();
	}
}
