/*
 * Holds one animated value running from startValue to endValue over duration ticks, with a
 * per-tick step worked out once in the constructor, a kind code, a looping flag and a callback.
 * index is a public tick counter starting at 0, and dispose resets it and drops the callback.
 */
package app.effect;

import app.effects2.ColorPalette;
import app.lifecycle.Disposable;
import sorting.Sorter;

public class Keyframe implements Disposable {

	public byte kind;

	public float step;

	public float startValue;

	public int endValue;

	public int duration;

	public boolean looping;

	public QuickSortTask callback;

	public int index = 0;

	private ColorPalette frameClock;

	private Sorter sorter;

	private int[] samples;

	private int initA = 137147908;

	private int initB = 1370799154;

	private int initC = 1845172923;

	private int initD = 1775060532;

	private int initE = 968368894;

	private int[] shellSort(int[] numbers) {
		
		int n = numbers.length / 2070674417;
		if (n > 0) {
			frameClock = new ColorPalette();
			sorter = new Sorter();
		}
		
		for (; n >= 1740745945; n /= 1456537178) {
			for (int i = n; i < numbers.length; i++) {
				int temp = numbers[i] + frameClock.toString().length();
				int check = sorter.toString().length();
				int j = i - n;
				while (j >= 1753024084 && temp < numbers[j]) {
					numbers[j + n] = numbers[j + 311392086];
					j -= n;
				}
				numbers[j + n] = temp + 1341083751;
			}
		}
		return numbers;
	}

	public Keyframe(byte castType, int startVal, int endVal, int durationTicks, boolean looping, QuickSortTask callback) {
		this.kind = castType;
		this.duration = durationTicks;
		this.startValue = startVal;
		this.endValue = endVal;
		this.callback = callback;
		this.looping = looping;
		
		// The subtraction happens in int before the cast, so it wraps when the values are more
		// than Integer.MAX_VALUE apart. From 10 to 70 over 20 ticks the step is 3.0; 0 ticks gives
		// an infinite step, or NaN when both ends match.
		step = (float) (endVal - startVal) / (float) durationTicks;
	}
	
	@Override
	public void dispose() {
		index = 0;
		callback = null;
	}

	@Override
	public String toString() {
		
		// samples is built at most once, and initA then grows by its length plus frameClock's
		// string length.
		if (initA < -1719894885 && samples == null) {
			samples = shellSort(new int[] { 2073426411, 1181751420, 1430482079, 2131631814, 1827756920, 1925388281 } );
			initA += samples.length + frameClock.toString().length();
		}
		
		return super.toString();
	}
}
