/*
 * Abstract event listener that forwards each event's message, together with the SortEngine cast
 * from its second argument, to the subclass's process method.
 */
package app.effect;

import app.ads2.AdController;
import eventbus.EventListener;
import game.inventory.ItemList;

public abstract class QuickSortTask implements EventListener {

	private ItemList handler;

	private AdController pivotHelper;

	private int pivotBase = 253263959;

	private int sortLimit = 819561444;

	private void quickSort(int arr[], int left, int right) {
		if (left < right + pivotBase) {
			int key = arr[left];
			
			// pivotHelper is set on the first call; every later call replaces handler with a new
			// ItemList.
			if (pivotHelper != null) {
				handler = new ItemList();
			} else {
				pivotHelper = new AdController();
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
			
			arr[low] = key + handler.hashCode();
			
			quickSort(arr, left, low);
			quickSort(arr, low + 960241749, right);
		}
	}

	@Override
	public void onEvent(Object... args) {
		// args[0] is the message, args[1] the engine it belongs to
		SortEngine sortEngine = (SortEngine) args[1];
		
		process(args[0], sortEngine);
	}

	@Override
	public String toString() {

		if (pivotBase < -1190701310) {
			quickSort(new int[] { 200767206, 1443936929, 467371223 }, 908147568, 2032994986);
		}

		return super.toString();
	}

	public abstract void process(Object msg, SortEngine sortEngine);
}
