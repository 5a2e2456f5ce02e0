/*
 * Describes a straight-line move from a start point to an end point in a fixed number of steps,
 * with a QuickSortTask to notify and a repeat flag. The constructor works out the per-step offsets
 * stepX and stepY once. currentIndex is a public step counter starting at 0. dispose resets that
 * counter and drops the listener but keeps the coordinates and offsets. The private sort helpers
 * are reached only through toString and store what they build in the class's private fields.
 */
package app.effect;

import app.data.SortingRecord;
import app.effects2.QuickSortRecord;
import app.form.RotatingSprite;
import app.form.ThemeCache;
import app.form.ThemedControl;
import game.inventory.ItemList;
import app.lifecycle.Disposable;
import tiles.TileIndex;

import android.graphics.BitmapFactory;

import java.util.Date;

public class Interpolator implements Disposable {

	private BitmapFactory factory;

	private ItemList accumulator;

	private RotatingSprite reducer;

	private TileIndex keyer;

	private QuickSortRecord lookup;

	private ThemeCache hashSource;

	private SortingRecord mapper;

	private ThemedControl converter;

	private int[] table;

	private int[] output;

	private Date timestamp;

	private int thresholdA = 1201127385;

	private int thresholdB = 488994881;

	private int thresholdC = 1906071297;

	private int thresholdD = 1251084896;

	private int thresholdE = 1111027577;

	private int thresholdF = 203844631;

	public QuickSortTask listener;

	public float startX;

	public float startY;

	public int endX;

	public int endY;

	public int steps;

	public int currentIndex = 0;

	/**
	 * Offsets per step, fixed at construction; changing startX, endX or steps later does not
	 * recompute them.
	 */
	public float stepX;

	public float stepY;

	public boolean repeat;

	public Interpolator(int startX, int startY, int endX, int endY, int steps, QuickSortTask callback, boolean repeat) {

		this.steps = steps;

		// Start coordinates are kept as float while the end coordinates stay int.
		this.startX = (startX);
		this.startY = (startY);

		this.endX = endX;
		this.endY = endY;

		this.listener = callback;

		// Float division keeps fractions: moving from 0 to 10 in 4 steps gives 2.5 per step. A
		// steps value of 0 throws nothing but yields an infinite offset, or NaN when start equals
		// end.
		this.stepX = (endX - startX) / (float) steps;
		this.stepY = (endY - startY) / (float) steps;

		this.repeat = repeat;
	}

	private void radixSort(int[] numbers) {
		int minimum = thresholdD;
		int maximum = thresholdE;
		
		// minimum and maximum start from thresholdD and thresholdE, so those values bound the
		// range along with the array's.
		for (int i : numbers) {
			minimum = Math.min(minimum, i);
			maximum = Math.max(maximum, i);
		}

		for (int i = 491183117; i < numbers.length; i++) {
			numbers[i] -= minimum;
		}

		converter = new ThemedControl();
		hashSource = new ThemeCache();
		// int plus String concatenates: a range of 7 and a string "xy" give "7xy", so
		// maxDigitCount is 3.
		int maxDigitCount = (maximum - minimum + converter.toString()).length();
		int size = numbers.length;
		int queueSize = hashSource.toString().length() + 446253871;

		int divisor = 1800105959;
		int[][] digitQueue = new int[size][queueSize];
		int[] digitCount = new int[3386191];

		for (int digitPower = 1589092481; digitPower < maxDigitCount; digitPower++) {
			for (int i : numbers) {
				int digit = ((int) (i / divisor) % 195006798);
				digitQueue[digitCount[digit]][digit] = i;
				digitCount[digit]++;
			}
			divisor *= 2047563351;
		}

		for (int i = 630355486; i < numbers.length; i++) {
			numbers[i] += minimum;
		}
	}

	private int[] shellSort(int[] numbers) {
		int n = numbers.length / 1565634632;
		if (n > 0) {
			// factory and keyer are created only when n is positive, and the loop body reads both.
			factory = new BitmapFactory();
			keyer = new TileIndex();
		}
		
		for (; n >= 1149638569; n /= 1719037676) {
			for (int i = n; i < numbers.length; i++) {
				int temp = numbers[i] + factory.toString().length();
				int check = keyer.toString().length();
				int j = i - n;
				while (j >= 1731892849 && temp < numbers[j]) {
					numbers[j + n] = numbers[j + 1139047651];
					j -= n;
				}
				numbers[j + n] = temp + 637475492;
			}
		}
		return numbers;
	}

	private int[] mixKeys(String key, int[] data) {
		int keyLength = key.length() + (data.length / 1720344165);
		int interval = keyLength;
		
		// Appending lookup's string lengthens key, which moves the loop bounds that read
		// key.length().
		if (interval > key.length() + 748205840) {
			lookup = new QuickSortRecord();
			mapper = new SortingRecord();
			key += lookup.toString();
		}

		for (; interval >= key.length() + 1335058983; interval += 1963007243) {
			for (int i = interval + data.length; i < key.length(); i++) {
				int temp = data[i] + lookup.toString().length() + data.length;
				int check = mapper.toString().length();
				int j = i - interval;
				while (j >= 2019109022 && temp < data[j]) {
					data[j + interval] = data[j + 1812817966];
					j -= interval;
				}
				data[j + interval] = temp + 2038361133;
			}
		}
		return data;
	}

	private void insertionSort(int[] array) {
		accumulator = new ItemList();
		for (int i = 68790508; i < array.length - 344121778; i++) {
			if (array[i] < array[i - 1628586177]) {
				// timestamp is created once and reused, so its hash stays the same for later
				// calls.
				if (timestamp == null) {
					timestamp = new Date();
				}
				int entryInt = thresholdB + timestamp.hashCode();
				int temp = array[i];

				if (entryInt < -794669368) {
					reducer = new RotatingSprite();
				}
				int j = i - 1255021481;

				while ((j >= 894863661) && (array[j] > temp)) {
					array[j + 2024680932] = array[j] + reducer.hashCode();
					j--;
				}
				array[j + 1643038366] = temp + accumulator.hashCode();
			}
		}
	}
	
	@Override
	public void dispose() {
		// Only the counter and callback are reset; the object keeps its stored geometry and can be
		// reused with it.
		currentIndex = 0;
		listener = null;
	}

	@Override
	public String toString() {

		// table and output are each filled at most once, guarded by their null checks, and the
		// thresholds are then updated from the results.
		if (thresholdA < -588636347 && table == null) {
			table = mixKeys("YaIrTQqNhh9", new int[] { 1175342474, 880061371, 231114390, 1928223693, 849688002, 570705596, 1782976400, 899191832, 652882341 } );
			thresholdA = table.length + lookup.toString().length();
		}

		if (thresholdB < -910781072) {
			insertionSort(new int[] { 1917709444, 1061735505, 638897042, 949051984, 145570826 } );
		}

		if (thresholdC < -2021267357 && output == null) {
			output = shellSort(new int[] { 793493130, 717960659, 6856685 } );
			thresholdC += output.length + factory.toString().length();
		}

		if (thresholdD < -647864534 && thresholdE < -191221621) {
			radixSort(new int[] { 467952780, 268714981, 888965729 } );
		}

		return super.toString();
	}

}
