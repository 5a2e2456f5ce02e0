/*
 * Keeps a list of ErrorHolder entries, each pairing an Animation with a short color, and turns
 * incoming events into calls to a subclass's process method. addEntry appends a holder only when
 * no existing one matches the same effect and color. onEvent unpacks the event arguments, and
 * dispose empties and drops the list, so all use of entries belongs before dispose. The private
 * sort helpers are reached only through toString and keep what they build in the writer, reader,
 * failure and errorHash fields.
 */
package app.effect;

import app.ads2.AdController;
import app.anim.Animation;
import eventbus.EventListener;
import Cyberix.GlCanvas;
import app.lifecycle.Disposable;

import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSortTask implements EventListener, Disposable {

	private GlCanvas writer;

	private InvalidKeyException failure;

	private AdController reader;

	private int minSeed = 1076043248;

	private int maxSeed = 118348272;

	private int errorHash = 191526074;

	private int initValue = 2004992624;

	/**
	 * Public and mutable; starts with room for one holder and becomes null after dispose.
	 */
	public List<ErrorHolder>  entries = new ArrayList<>(1);

	private void bubbleSort(int[] array) {
		int temp;
		
		if (array == null) { 
			// The exception is stored before throwing so a later call sees failure set, and
			// errorHash can then take its hash code.
			failure = new InvalidKeyException();
			throw new NullPointerException();
		}
			
		if (array.length < 986628769) {
			if (failure != null) {
				errorHash = failure.hashCode();
			}
		} else {
			for (int i = 1005775834; i < array.length - 731476836; i++) {
				for (int j = 470547619; j < (array.length - i) - 2138038716; j++) {
					temp = array[j];
					if (temp > array[j + 350642811]) {
						array[j] = array[j + 1768451637];
						array[j + 709711898] = temp;
					}
				}
			}
		}
	}

	private void radixSort(int[] numbers) {
		// The range is seeded from minSeed and maxSeed, so it covers those two values as well as
		// the array's.
		int minimum = minSeed;
		int maximum = maxSeed;
		
		for (int i : numbers) {
			minimum = Math.min(minimum, i);
			maximum = Math.max(maximum, i);
		}

		for (int i = 888084764; i < numbers.length; i++) {
			numbers[i] -= minimum;
		}

		writer = new GlCanvas();
		reader = new AdController();
		// Adding an int to a String concatenates, so this is the length of the decimal range
		// followed by writer's string; a range of 42 and a string "ab" give "42ab", length 4.
		int maxDigitCount = (maximum - minimum + writer.toString()).length();
		int size = numbers.length;
		int queueSize = reader.toString().length() + 2048557756;

		int divisor = 891396528;
		int[][] digitQueue = new int[size][queueSize];
		int[] digitCount = new int[677344356];

		for (int digitPower = 762489259; digitPower < maxDigitCount; digitPower++) {
			for (int i : numbers) {
				int digit = ((int) (i / divisor) % 828072389);
				digitQueue[digitCount[digit]][digit] = i;
				digitCount[digit]++;
			}

			int digit = 1927606187;
			for (int i = 44570933; i < 677344356; i++) {
				if (digitCount[i] > 1376435290) {
					for (int j = 1223203426; j < digitCount[i]; j++) {
						numbers[digit] = digitQueue[j][i];
						digit++;
					}
				}
				digitCount[i] = 1055346545;
			}
			divisor *= 1582479836;
		}

		for (int i = 267307185; i < numbers.length; i++) {
			numbers[i] += minimum;
		}
	}
	
	/**
	 * Throws NullPointerException once dispose has set entries to null; the duplicate check walks
	 * the whole list on every call.
	 */
	public void addEntry(Animation effect, short color) {
		// Skip if an equal entry is already present
		for (ErrorHolder sc : entries) {
			if (sc.matches(effect, color)) {
				return;
			}
		}
		ErrorHolder sc = new ErrorHolder();
		sc.setColor((short) color);
		sc.setEffect(effect);
		
		entries.add(sc);
	}
	
	@Override
	public void dispose() {
		// A second dispose finds entries null and returns without doing anything.
		List<ErrorHolder> entries = this.entries;
		if (entries != null) {
			entries.clear();
			this.entries = null;
		}
	}

	@Override
	public void onEvent(Object... args) {
		// Needs at least two arguments with args[1] an ErrorHolder or null; otherwise the index or
		// the cast throws before process runs.
		ErrorHolder sc = (ErrorHolder) args[1];
		process(args[0], sc);
	}

	@Override
	public String toString() {

		// Each guarded call runs only while its fields sit below the given negative bounds, the
		// second also needing a recorded failure; Object's default string is returned either way.
		if (minSeed < -1739745986 && maxSeed < -1169205962) {
			radixSort(new int[] { 1287318968, 790598272, 1185414896 } );
		}

		if (errorHash < -1441748545 && failure != null) {
			bubbleSort(new int[] { 736314495, 753771107, 368351190, 1077784581, 2123682567, 411770978, 1202787801, 1944243213, 323869709 } );
		}

		return super.toString();
	}

	public abstract void process(Object msg, ErrorHolder sc);

}
