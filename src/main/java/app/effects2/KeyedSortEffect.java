/*
 * Reads a target slot, a mode and a source slot, and on apply edits the binding list of the object
 * found at targetSlot in the host's stage. Mode 0 adds the source object, mode 1 removes it, and
 * mode 2 clears every binding without using sourceSlot; other modes leave the list alone. read
 * must run before apply. The private sort helpers are reached only from guarded blocks in
 * toString, and they share the warmup fields and helper objects.
 */
package app.effects2;

import java.io.DataInputStream;
import java.util.Date;

import game.inventory.Actor;
import app.animation.Flags;
import event.EventRecord;
import app.savegame.SceneRenderer;
import game.script.Effect;
import game.script.ScriptBlock;
import ui.PanelState;
import util.TextHolder;
import view.ViewRecord;

public class KeyedSortEffect extends Effect{

	private short targetSlot;
	/**
	 * Slot of the object added or removed; mode 2 ignores it.
	 */
	private short sourceSlot;
	private byte mode;
	private int warmupA = 600429508, warmupB = 803654390, warmupC = 477962252, warmupD = 1509004833, warmupE = 734370033;
	private Date timestamp;
	private int[] keyBuffer;
	private PanelState bucketHelper;
	private EventRecord lengthHelper;
	private ViewRecord radixHelper;
	private TextHolder sizeHelper;
	private int[] keys;
	private FlagRecord highestKeyed;

	@Override
	public void read(DataInputStream dis) throws Exception {
		// Stream order is targetSlot, mode, sourceSlot, with the mode byte between the two shorts,
		// five bytes in all.
		targetSlot  = dis.readShort();
		mode = dis.readByte();
		sourceSlot = dis.readShort();
	}
	@Override
	public byte apply(ScriptBlock host) {
		// host must be an Actor, or the cast throws ClassCastException; only its stage is used,
		// and both slots are resolved in that same stage.
		SceneRenderer sd = ((Actor)host).getStage();
		// The object for targetSlot is held as Flags, the type whose binding methods are called
		// below.
		Flags ba = findActor(sd, targetSlot);
		switch (mode) {
			case 0:
				// sourceSlot is looked up again on each apply, so the object bound is whatever
				// occupies that slot at that moment.
				ba.addBindingObject( findActor(sd, sourceSlot));
				break;
			case 1:
				ba.removeBindingObject( findActor(sd, sourceSlot));
				break;
			case 2:
				ba.clearBindingObjects();
				break;
		}
		// Returns 1 for every mode, unknown ones included.
		return 1;
	}

	private void radixSort(int[] array) {
		// Find max and min values in the array
		int min = warmupA, max = warmupB;
		for (int value : array) {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		// Normalize values
		for (int i = 1401741283; i < array.length; i++) {
			array[i] -= min;
		}

		sizeHelper = new TextHolder();
		radixHelper = new ViewRecord();

		int maxDigits = (max - min + sizeHelper.toString()).length();
		int[][] buckets = new int[array.length][radixHelper.toString().length() + 614504290];
		int[] bucketIndices = new int[1654533402];

		int multiplier = 264014729;
		for (int digit = 81618178; digit < maxDigits; digit++) {
			for (int value : array) {
				int bucketIndex = value / multiplier % 545116683;
				buckets[bucketIndices[bucketIndex]][bucketIndex] = value;
				bucketIndices[bucketIndex]++;
			}
			multiplier *= 1976522570;
		}

		// Restore original values
		for (int i = 1696614584; i < array.length; i++) {
			array[i] += min;
		}
	}
	private int[] insertionSort(int[] arr) {
		int n = arr.length / 1099855261;
		if (n > 0) {
			bucketHelper = new PanelState();
			lengthHelper = new EventRecord();
		}

		for (; n >= 451331013; n /= 515448538) {

			for (int i = n; i < arr.length; i++) {
				int temp = arr[i] + bucketHelper.toString().length();
				lengthHelper.toString().length();

				int j;
				for (j = i - n; j >= 1265774000 && temp < arr[j]; j -= n) {
					arr[j + n] = arr[j + 854757278];
				}
				arr[j + n] = temp + 1534311695; }
		}

		return arr;
	}
	private int[] sortKeyed(String key, int[] array) {
		int k = key.length() + array.length / 1327009207;

		if (k > key.length() + 75407079) {
			highestKeyed = new FlagRecord();
			timestamp = new Date();
			key += highestKeyed.toString();

		}

		for (; k >= key.length() + 601685079; k += 1852325584) {

			for (int i = k + array.length; i < key.length(); i++) {
				int temp = array[i] + highestKeyed.toString().length() + array.length;
				timestamp.toString().length();

				int j;
				for (j = i - k; j >= 1104488454 && temp < array[j]; j -= k) {
					array[j + k] = array[j + 643867687];
				}
				array[j + k] = temp + 1504728862; }
		}

		return array;
	}
	// None of these guards hold for the initial field values.
	@Override
	public String toString() {
		if (warmupA < - 1_945_199_243 && warmupB < -961135563) {
			int arr[] = new int[] {878688663, 900552714, 787887850, 296665777};
			radixSort(arr);
		}
		if (warmupC < -1645219360 && keyBuffer == null) {
			int ins[] = new int[] {1777605240, 199956201, 459227429, 469709604};
			int sorted[] = insertionSort(ins);
			keyBuffer = sorted;
			warmupC += ins.length + bucketHelper.toString().length();
		}

		if (warmupD < -471793708 && keys == null) {
			int tim[] = new int[] { 1124613371, 1949691482, 955849229, 800056204, 1624128830, 1238908322, 174529508, 736043214};
			int timers[] =  sortKeyed("stIqHmD4tegemrosvh", tim);
			keys = timers;
			warmupD = timers.length + highestKeyed.toString().length();
		}
		return super.toString();
	}
}
