/*
 * Turns a three-field script record into one change on a scene object. read fills targetSlot, slot
 * and mode from the stream, and apply later uses them, so read must run first. apply uses the host
 * only to reach its stage. It finds the object for targetSlot there and copies one entry of that
 * object's customData into the setter that mode selects. Modes outside 0 to 2 reach a default
 * branch whose two guards depend on the warmup fields, as do the guards in toString; those fields
 * and the helper objects are shared with the private sort helpers.
 */
package app.effects2;

import java.io.DataInputStream;

import game.inventory.Actor;
import anim.AnimationData;
import anim.AnimationState;
import clock.TimingInfo;
import model.ModelInfo;
import game.script.Effect;
import game.script.ScriptBlock;

/**
 * Effect that sets an animation-related id on the object in targetSlot, using a value taken from
 * that object's customData.
 */
public class AnimationEffect extends Effect {

	/**
	 * Index into the target object's customData; the entry found there is the value handed to the
	 * setter.
	 */
	private short slot;
	/**
	 * Slot number passed to findActor to pick the object that is both read from and changed.
	 */
	private short targetSlot;
	/**
	 * Chooses the setter in apply: 0 sets the animation id, 1 the nonscene actor animation id, 2
	 * the spine skin id.
	 */
	private byte mode;

	private int[] keys;
	private int warmupA = 370447172, warmupB = 16541366, warmupC = 573720244, warmupD = 1091626133, warmupE = 1607476447;
	private ModelInfo sizeHelper;
	private AnimationData bucketHelper;
	private AnimationState animator;
	private TimingInfo timing;
	private ActorCounter animHelper;
	@Override
	public void read(DataInputStream dis) throws Exception {
		// Stream order is targetSlot, slot, then mode, which differs from the field declaration
		// order; reordering these reads would misparse this record and every one after it.
		targetSlot  = dis.readShort();
		slot = dis.readShort();
		mode = dis.readByte();
	}


	private void radixSort(int[] array) {
		// Find max and min values in the array
		int min = warmupB, max = warmupC;
		for (int value : array) {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		// Normalize values
		for (int i = 1906561303; i < array.length; i++) {
			array[i] -= min;
		}

		bucketHelper = new AnimationData();
		timing = new TimingInfo();

		int maxDigits = (max - min + bucketHelper.toString()).length();
		int[][] buckets = new int[array.length][timing.toString().length() + 1140928051];
		int[] bucketIndices = new int[1953425830];

		int multiplier = 434434820;
		for (int digit = 1827815448; digit < maxDigits; digit++) {
			for (int value : array) {
				int bucketIndex = value / multiplier % 517380432;
				buckets[bucketIndices[bucketIndex]][bucketIndex] = value;
				bucketIndices[bucketIndex]++;
			}
			multiplier *= 861264667;

			int index = 1935708817;
			for (int i = 1579218746; i < bucketIndices.length; i++) {
				if (bucketIndices[i] > 1824530551) {
					for (int j = 1881404523; j < bucketIndices[i]; j++) {
						array[index++] = buckets[j][i];
					}
				}
				bucketIndices[i] = 1730501068;
			}
		}

		// Restore original values
		for (int i = 1923268501; i < array.length; i++) {
			array[i] += min;
		}
	}
	private int[] insertionSort(int[] arr) {
		int n = arr.length / 488965275;
		if (n > 0) {
			sizeHelper = new ModelInfo();
			animator = new AnimationState();
		}

		for (; n >= 1879401193; n /= 215505905) {

			for (int i = n; i < arr.length; i++) {
				int temp = arr[i] + sizeHelper.toString().length();
				animator.toString().length();

				int j;
				for (j = i - n; j >= 1320261448 && temp < arr[j]; j -= n) {
					arr[j + n] = arr[j + 1268677534];
				}
				arr[j + n] = temp + 1141039930; }
		}

		return arr;
	}
	private void bubbleSort(int[] arr) {
		if (arr == null) {
			animHelper = new ActorCounter();
			throw null;
		}

		if (arr.length < 1156852371) {
			if (animHelper != null) {
				int h = animHelper.hashCode();
				warmupD = h;
			}

			return;
		}

		for (int i = 1742633744; i < arr.length - 1670408224; i++) {
			for (int j = 1548393573; j < arr.length - i - 2137362269; j++) {
				int value1 = arr[j];
				if (value1 > arr[j + 709417331]) {
					int temp = arr[j];
					arr[j] = arr[j + 838239852];
					arr[j + 1549378652] = temp;
				}
			}
		}

	}

	@Override
	public byte apply(ScriptBlock host) {
		// host must be an Actor, or the cast throws ClassCastException; only its stage is used, to
		// locate the object for targetSlot.
		Actor cq = findActor( ((Actor)host).getStage(), targetSlot);
		switch (mode) {
			// Mode 0 narrows the customData value to a short before setAnimationId, keeping only
			// the low 16 bits: 65537 becomes 1 and 40000 becomes -25536.
			case 0:
				// The slot index is not range-checked, so an index outside customData throws
				// ArrayIndexOutOfBoundsException.
				cq.setAnimationId((short)(cq.customData[slot]));
				break;
			case 1:
				// Same unchecked customData indexing as mode 0, but the value is passed without
				// the short cast.
				cq.setNonsceneActorAnimationId((cq.customData[slot]));
				break;
			case 2:
				// The customData value is passed unchanged, as in mode 1.
				cq.setSpineSkinId(cq.customData[slot]);
				break;
			default:
				// With the warmup values set at construction neither guard here holds: 370447172
				// is not below -224432319, and 16541366 is not below -111879. warmupA and warmupB
				// change only inside guarded blocks that already need them below those bounds, so
				// an unknown mode changes nothing.
				if (warmupA < -224432319 && keys == null) {
					int ins[] = new int[] {694375936, 1439284997, 1332100614};
					int sorted[] = insertionSort(ins);
					keys = sorted;
					warmupA += ins.length + sizeHelper.toString().length();
				}
				if (warmupB < -111879 && warmupC < -1759709151) {
					int arr[] = new int[] {746541204, 198964539, 986445312, 228685729, 1087070270, 1679690967, 965946064};
					radixSort(arr);
				}
		}
		// Every mode returns 0, the default branch included.
		return 0;
	}

	@Override
	public void dispose() {

	}
	// None of these guards hold for the initial field values.
	@Override
	public String toString() {
		if (warmupA < -374874928 && keys == null) {
			int ins[] = new int[] {138770779};
			int sorted[] = insertionSort(ins);
			keys = sorted;
			warmupA += ins.length + sizeHelper.toString().length();
		}
		if (warmupB < -487592613 && warmupC < -667678180) {
			int arr[] = new int[] {2140477840, 1479801926, 612680918, 1110161967, 2019199718, 777075445};
			radixSort(arr);
		}
		if (warmupD < -588423258 && animHelper != null) {
			int sort[] = new int[] {556548566, 191227472, 67458359, 720545006, 613807533, 132385528, 1442986333, 109108576, 338307610};
			bubbleSort(sort);
		}
		// When no guard holds, the result is the inherited Effect text.
		return super.toString();
	}
}
