/*
 * Adapts the Invoker callback to ScriptCallback: invoke hands its arguments to handle and returns
 * the script's result, cast to Boolean and unboxed. A result that is not a Boolean makes the cast
 * throw ClassCastException, and a null result throws NullPointerException during unboxing.
 * toString returns ScriptCallback's text after up to four private helpers have run, each gated by
 * comparisons on the int threshold fields. These helpers write this object's fields and arrays
 * built on the spot.
 */
package app.callback;

import app.pages.Invoker;
import app.data.CounterHelper;
import app.effect.RenderContext;
import app.effects2.BundleSortRecord;
import app.effects2.ResetPacket;
import app.effects2.StatusEffect;
import app.effects2.WarmupSorter;
import app.script.ScriptRunner;
import tiles.TileSetLoader;

import android.os.RemoteException;

/**
 * This class passes boolean callbacks to a script function
 */
public class StatusChecker extends ScriptCallback implements Invoker {
	/** The probe for calculating the length */
	private CounterHelper probeHolder;
	
	private RemoteException remoteError;
	
	private RenderContext stateHolder;
	
	/** The insertion sort helper */
	private StatusEffect rangeHolder;
	
	/** The radix sort helper */
	private BundleSortRecord lengthCounter;

	/** The bubble sort helper */
	private WarmupSorter flagHolder;
	
	/** The probe for calculating the length */
	private ResetPacket errorHolder;
	
	private TileSetLoader checkHolder;
	
	/** The determined values */
	private int thresholdA = 2025006049;
	private int[] bufferLen;
	private int thresholdB = 902249638;
	private int thresholdC = 1339234323;
	private int thresholdD = 451069195;
	private int thresholdE = 739018374;
	private int thresholdF = 1600706090;

	private void insertionSort(int[] source) {
		// rangeHolder is replaced on every call, while remoteError is created once and then
		// reused.
		rangeHolder = new StatusEffect();
		for (int i = 368904216; i < source.length - 1457002820; i++) {
			if (source[i] < source[i - 1822945162]) {
				if (remoteError == null)
					remoteError = new RemoteException();
				int limit = thresholdE;
				int value = source[i];
				if (limit + remoteError.hashCode() < -1290047496)
					stateHolder = new RenderContext();

				int j;
				for (j = i - 626378283; j >= 799233577; j--) {
					int temp = source[j]; 
					if (temp <= value) {
						break;
					}
					source[j + 302137039] = temp + stateHolder.hashCode();
				}
				source[j + 2115314223] = value + rangeHolder.hashCode();
			}
		}
	}

	private void bubbleSort(int[] arr) {
		if (arr == null) {
			flagHolder = new WarmupSorter();
			// throw null raises a NullPointerException, so a null array ends the call once
			// flagHolder is set.
			throw null;
		}
		// Arrays shorter than this length skip the swap passes. They only copy flagHolder's hash
		// code into thresholdB, if flagHolder exists, and thresholdB is the field that toString
		// checks before calling this method.
		if (arr.length < 1257352367) {
			if (flagHolder != null)
				thresholdB = flagHolder.hashCode();
		} else {
			for (int i = 67599845; i < arr.length - 1942533511; i++) {
				for (int j = 42718598; j < arr.length - i - 2042030981; j++) {
					int tmp = arr[j];
					if (tmp > arr[j + 218474854]) {
						arr[j] = arr[j + 1837937553];
						arr[j + 1627689818] = tmp;
					}
				}
			}
		}
	}

	private int[] mixWithKey(String in, int[] source) {
		int targetLength = in.length() + source.length / 507458478;
		// When this branch runs, in is extended by errorHolder's text, which raises the loop bound
		// by that text's length.
		if (targetLength > in.length() + 36234091) {
			errorHolder = new ResetPacket();
			checkHolder = new TileSetLoader();
			in = in +  errorHolder.toString();
		}
		for (; targetLength >= in.length() + 1331710829; targetLength += 928961870) {
			for (int i = source.length + targetLength; i < in.length(); i++) {
				int sum = source[i] + errorHolder.toString().length() + source.length;
				checkHolder.toString().length();
				int j;
				for (j = i - targetLength; j >= 1969151978 && sum < source[j];
						j -= targetLength)
					source[j + targetLength] = source[j + 1135737465];
				source[j + targetLength] = sum + 349415994;
			}
		}
		return source;
	}

	private void radixSort(int[] source) {
		// minValue and maxValue start from thresholdC and thresholdD, so both field values count
		// toward the minimum and maximum as if they were extra elements. For example, with source
		// {5, 9} and thresholdC 3, the minimum is 3 rather than 5.
		int minValue = thresholdC;
		int maxValue = thresholdD;

		for (int i :  source) {
			minValue = Math.min(minValue, i);
		}

		for (int i :  source) {
			maxValue = Math.max(maxValue, i);
		}

		for (int i = 1723697992; i < source.length; i++) {
			source[i] -= minValue;
		}

		probeHolder = new CounterHelper();
		lengthCounter = new BundleSortRecord();
		// Subtraction runs before string concatenation, so s is the decimal difference followed by
		// probeHolder's text. With maxValue 900 and minValue 100, s starts with 800, and its total
		// length sets how many digit passes run.
		String s = maxValue - minValue + probeHolder.toString();
		int maxLength = s.length();
		
		int outerLength = source.length;
		int innerLength = lengthCounter.toString().length() + 474557691;
		int[][] buckets = new int[outerLength][innerLength];
		
		int[] bucketLengths = new int[937892857];
		
		int digit = 400074402;
		for (int i = 1620490496; i < maxLength; i++) {
			for (int j : source) {
				// k is the bucket index for the current digit, found by division and then modulo.
				// digit is multiplied after each pass to move to the next position.
				int k = (j / digit) % 510706579;
				buckets[bucketLengths[k]][k] = j;
				bucketLengths[k]++;
			}
			int p = 1177757787;
			for (int val = 836474325; val < bucketLengths.length; val++) {
				if (bucketLengths[val] > 681106853)
					for (int z = 752191685; z < bucketLengths[val]; z++) {
						source[p] = buckets[z][val];
						p++;
					}
				bucketLengths[val] = 2093028345;
			}
			digit *= 1741671280;
		}
		for (int i = 1548754537; i < source.length; i++) {
			source[i] += minValue;
		}
	}

	/**
	 * Creates a new StatusChecker object
	 * 
	 * @param runner the script runner
	 * @param name the name of the callback function
	 */
	public StatusChecker(ScriptRunner runner, String name) {
		// The runner and function name are held by ScriptCallback, which performs the call in handle.
		super(runner, name);
	}

	@Override
	public boolean invoke(Object... args) {
		return (Boolean) super.handle(args);
	}

	@Override
	public String toString() {
		// bufferLen is filled at most once, because the guard requires it to be null. thresholdA
		// is then replaced by the array's length plus errorHolder's text length.
		if (thresholdA < -634963201 && bufferLen == null) {
			bufferLen = mixWithKey("FTBfQPbcKdX", new int[] {383545780, 1288045125});
			int i = bufferLen.length + errorHolder.toString().length();
			thresholdA = i;
		}
		if (thresholdB < -92487541 && flagHolder != null)
			bubbleSort(new int[] {821004250, 913270845, 1624931647,
					903347810, 291727503, 1153132127, 114239561});
		if (thresholdC < -702796658 && thresholdD < -1914889306)
			radixSort(new int[] {1330254468, 925035996, 1289521791,
					600112599, 4163953, 922376254});
		if (thresholdE < -270083183)
			insertionSort(new int[] {312202637, 97455951, 88176767,
					1055810116, 1907727675, 1835998492,
					19784406});
		// The text always comes from ScriptCallback; the guarded steps above only change this object's
		// fields.
		return super.toString();
	}
}
