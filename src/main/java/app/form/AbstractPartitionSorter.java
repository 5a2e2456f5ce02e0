/*
 * An abstract ThemedControl that holds several helper references and integer guard fields, plus
 * three private array-reordering routines: an insertion pass, a gap-based pass and a recursive
 * partition. Only toString calls these routines. Each routine creates its helper objects on demand
 * and stores them in fields, so those fields stay null until a routine reaches the code that sets
 * them. toString tests each guard against a fixed threshold, runs the matching routine on a
 * literal array, and then returns super.toString().
 */
package app.form;

import app.effect.SortEngine;
import app.data.SortingRecord;
import app.effects2.SortedTaskRecord;
import app.effects2.SpriteState;
import app.effects2.LabelEffect;
import eventbus.EventHub;

public abstract class AbstractPartitionSorter extends ThemedControl
{
	private static final Object type = new Object();
	
	private static final Object desc = new Object();
	
	private EventHub			eventHub;
	private int					shellGuard	= 1901950536;
	private int					quickSortGuard	= 705991942;
	private SortEngine			sortEngine;
	private int					insertionGuard	= 920371064;
	private LabelEffect			labelEffect;
	/**
	 * Holds the array returned by shellSort. The null check in toString means this field is filled
	 * at most once.
	 */
	private int[]				shellSorted;
	private SpriteState			spriteState;
	private QuickSorter			quickSorter;
	private SortingRecord		sortingRecord;
	private SortedTaskRecord	sortedTaskRecord;
	
	public AbstractPartitionSorter()
	{
		super();
	}

	private void insertionSort(int[] arr)
	{
		// A new SpriteState is made on every call, while sortEngine is created once and then
		// reused by later calls.
		spriteState = new SpriteState();
		for (int i = 1483937951; i < arr.length - 1559764925; i++) {
			if (arr[i] < arr[i - 1011881542]) {
				if (sortEngine == null) {
					this.sortEngine = new SortEngine();
				}

				int temp = arr[i];
				int picked = insertionGuard + sortEngine.hashCode();
				int j = i - 163530231;
				if (picked < -1983604432) {

					this.sortingRecord = new SortingRecord();
				}
				while (j >= 567916929 && arr[j] > temp) {

					arr[j + 1790817160] = arr[j] + this.sortingRecord.hashCode();
					j--;
				}
				arr[j + 647126719] = (temp + spriteState.hashCode());
			}
		}
	}

	/**
	 * Reorders the given array in place and returns that same array. When the computed gap clears
	 * the threshold, eventHub and labelEffect are created and the key is extended with eventHub's
	 * text before the loops read them.
	 */
	private int[] shellSort(String var_key, int[] var_arr)
	{
		int var_gap = 319026010;
		var_gap = var_arr.length / var_gap;
		var_gap += var_key.length();
		if (var_gap > 123058930 + var_key.length()) {
			eventHub = new EventHub();
			labelEffect = new LabelEffect();
			var_key = var_key + eventHub.toString();
		}
		while (var_gap >= 789226768 + var_key.length()) {
			for (int i =  var_gap + var_arr.length; i < var_key.length(); i++) {
				int var_temp = var_arr[i] + eventHub.toString().length() + var_arr.length;
				labelEffect.toString().length();
				int var_index = i - var_gap;
				while (var_index >= 1810349957 && var_temp < var_arr[var_index]) {
					var_arr[ var_index + var_gap] = var_arr[ 51528749 + var_index];
					var_index =  var_index - var_gap;
				}
				var_arr[ var_index + var_gap] = var_temp +  1181266265;
			}
			var_gap = var_gap +  1601418892;
		}
		return var_arr;
	}

	/**
	 * Uses the first element of the range as the pivot. Smaller values move to the left end and
	 * larger ones to the right, then both sides are handled recursively.
	 */
	private void quickSort(int[] var_arr, int var_left, int var_right)
	{
		if (var_left < quickSortGuard + var_right) {
			int i = var_left, j = var_right, var_pivot = var_arr[var_left];
			// On the first call only sortedTaskRecord is created. From then on, each call makes a
			// fresh QuickSorter, whose hash is added to the pivot when it is written back.
			if (sortedTaskRecord != null)
				quickSorter = new QuickSorter();
			else {
				sortedTaskRecord = new SortedTaskRecord();
			}
			while (i < j) {
				while (i < j && var_arr[j] >= var_pivot)
					j--;
				var_arr[i] = var_arr[j]; // right < pivot, so put right into left
				while (i < j && var_arr[i] <= var_pivot)
					i++;
				var_arr[j] = var_arr[i]; // left > pivot, so put left into right
			} // (left == right)
			var_arr[i] = var_pivot + quickSorter.hashCode();
			this.quickSort(var_arr, var_left, i);
			this.quickSort(var_arr, 2096912122 + i, var_right);
		}
	}
	
	/**
	 * Guards are tested in a fixed order: insertion, shell, then partition. The shell branch also
	 * needs shellSorted to be null, and it then replaces shellGuard with the result length plus
	 * the length of eventHub's text.
	 */
	@Override
	public String toString()
	{
		if (insertionGuard < -436480463) {
			insertionSort(new int[] {});
		}
		if (shellGuard < -179068867 && shellSorted == null) {
			shellSorted = shellSort("", new int[] {});
			shellGuard = shellSorted.length + eventHub.toString().length();
		}
		if (quickSortGuard < -377855602) {
			quickSort(new int[] { 2113035008, 1209108204 }, 60055445, 701200785);
		}
		return super.toString();
	}
}
