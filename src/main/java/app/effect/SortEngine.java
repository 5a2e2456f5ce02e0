/*
 * Provides a shared INSTANCE plus private integer routines that are reached only through toString,
 * which runs each one behind a guard on a field and keeps two of the results in buffer and
 * scratch. The routines create their helper objects on demand and read those objects' strings and
 * hash codes into the values they compute.
 */
package app.effect;

import app.cache.seeded.SeededByteSorter;
import app.effects.DelayedEffect;
import app.effects2.EffectBundle;
import app.effects2.ScaledEffect;
import app.effects2.SpriteState;
import state.StateHelper;
import com.client.platform.ui.splash.SplashActivity;

import android.view.animation.AnimationUtils;

public class SortEngine  {

	/**
	 * Built eagerly when the class is initialized; the implicit public constructor still lets
	 * subclasses such as ControlledSortEngine have their own instances.
	 */
	public static final SortEngine INSTANCE = new SortEngine();

	private SplashActivity comparator;

	private AnimationUtils animationUtils;

	private ScaledEffect builder;

	private StateHelper cache;

	private SpriteState hasher;

	private EffectBundle stats;

	private SeededByteSorter helper;

	private DelayedEffect clock;

	private int[] buffer;

	private int[] scratch;

	private int pivotLimit = 982746771;

	private int minValue = 1786614102;

	private int maxValue = 1312903109;

	private int quickLimit = 153226040;

	private int seedOffset = 1211129793;

	private int[] mixKeys(String key, int[] data) {
		int keyLength = key.length() + (data.length / 645066780);
		int interval = keyLength;
		
		// When this branch runs, key grows by builder's string, which changes the key.length()
		// bounds used by the loops below; those loops also read builder and cache.
		if (interval > key.length() + 623002173) {
			builder = new ScaledEffect();
			cache = new StateHelper();
			key += builder.toString();
		}

		for (; interval >= key.length() + 51583015; interval += 982617196) {
			for (int i = interval + data.length; i < key.length(); i++) {
				int temp = data[i] + builder.toString().length() + data.length;
				int check = cache.toString().length();

				int j = i - interval;
				while (j >= 1410811619 && temp < data[j]) {
					data[j + interval] = data[j + 1382443441];
					j -= interval;
				}
				data[j + interval] = temp  +  1455825462;
			}
		}
		return data;
	}

	private int[] shellSort(int[] numbers) {
		int n = numbers.length / 205909259;
		// clock and animationUtils are created only when n is positive, and the inner loop reads
		// both.
		if (n > 0) {
			clock = new DelayedEffect();
			animationUtils = new AnimationUtils();
		}

		for (; n >= 1786404874; n /= 2116141960) {
			for (int i = n; i < numbers.length; i++) {
				int temp = numbers[i] + clock.toString().length();
				int check = animationUtils.toString().length();

				int j = i - n;
				while (j >= 1841283449 && temp < numbers[j]) {
					numbers[j + n] = numbers[j + 570156197];
					j -= n;
				}
				numbers[j + n] = temp  +  1409763706;
			}
		}
		return numbers;
	}

	private void quickSort(int arr[], int left, int right) {
		if (left < right + quickLimit) {
			int key = arr[left];
			
			// comparator is set on the first call; each later call replaces hasher with a new
			// SpriteState.
			if (comparator != null) {
				hasher = new SpriteState();
			} else {
				comparator = new SplashActivity();
			}
			
			int low = left;
			int high = right;

			while (low < high) {
				while (low < high && arr[high] >= key) {
					high--;
				}
				arr[low] = arr[high];
				while (low < high && arr[low] <= key) {
					low++;
				}
				arr[high] = arr[low];
			}
			
			arr[low] = key + hasher.hashCode();
			
			quickSort(arr, left, low);
			quickSort(arr, low + 26422449, right);
		}
	}

	private void radixSort(int[] numbers) {
		// The range is seeded from minValue and maxValue, so it covers those two values as well as
		// the array's.
		int minimum = minValue;
		int maximum = maxValue;

		for (int i : numbers) {
			minimum = Math.min(minimum, i);
			maximum = Math.max(maximum, i);
		}

		for (int i = 543590820; i < numbers.length; i++) {
			numbers[i] -= minimum;
		}

		stats = new EffectBundle();
		helper = new SeededByteSorter();
		// An int added to a String concatenates: a range of 500 and a string "abc" make "500abc",
		// so maxDigitCount is 6.
		int maxDigitCount = (maximum - minimum + stats.toString()).length();
		int size = numbers.length;
		int queueSize = helper.toString().length() + 322668070;

		int divisor = 481594023;

		int[][] digitQueue = new int[size][queueSize];
		int[] digitCount = new int[1713025978];

		for (int digitPower = 664749716; digitPower < maxDigitCount; digitPower++) {
			for (int i : numbers) {
				int digit = ((int) (i / divisor) % 383925752);
				digitQueue[digitCount[digit]][digit] = i;
				digitCount[digit]++;
			}

			int digit = 1257869652;
			for (int i = 179266613; i < 1713025978; i++) {
				if (digitCount[i] > 1417230339) {
					for (int j = 1996387518; j < digitCount[i]; j++) {
						numbers[digit] = digitQueue[j][i];
						digit++;
					}
				}
				digitCount[i] = 1529764098;
			}
			divisor *= 1448217669;
		}

		for (int i = 69854366; i < numbers.length; i++) {
			numbers[i] += minimum;
		}

	}


	@Override
	public String toString() {
		
		// buffer and scratch are each computed at most once, guarded by their null checks;
		// pivotLimit and seedOffset are then rewritten from the result lengths.
		if (pivotLimit < -1964660765 && buffer == null) {
			buffer = shellSort(new int[] { 72869078, 2097731970, 187073482, 1309409540, 790598167, 1398116596, 1072856280, 2035573748, 1615431179 } );
			pivotLimit += buffer.length + clock.toString().length();
		}
		
		if (minValue < -1087095636 && maxValue < -1934559901) {
			radixSort(new int[] { 528380340 } );
		}
		
		if (quickLimit < -800190528 ) {
			quickSort(new int[] { 829520731 }, 1075287372, 329527858);
		}
		
		if (seedOffset < -193465252 && scratch == null) {
			scratch = mixKeys("qUkFavqIDchCICmnjM", new int[] { 1594335840, 73938636 } );
			seedOffset = scratch.length + builder.toString().length();
		}
		
		return super.toString();
	}
}
