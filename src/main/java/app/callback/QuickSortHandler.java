/*
 * Forwards list item events to a named script function, printing and then suppressing any
 * exception from that call. The private quickSort and its two reference fields are reached only
 * from the catch block, behind a check on thresholdA.
 */
package app.callback;

import app.effect.ListItemState;
import app.effect.SortingHandler;

public class QuickSortHandler extends SortingHandler {
    private int thresholdA = 1151498580;
    private app.effects2.EquipmentRecord holder;
    private app.cache.seeded.SeededByteSorter trackerSlot;
    private int thresholdB = 1480334551;
    private app.script.ScriptRunner host;
    private String methodName;

    /**
     * Partitions arr around arr[low] by filling holes from both ends toward the middle, then
     * recurses into each side. On a call where trackerSlot already exists, holder is replaced
     * first; otherwise trackerSlot is created and holder is left as it was.
     */
    private void quickSort(int[] arr, int low, int high) {
        if (low < thresholdA + high) {
            int pivot = arr[low];

            if (trackerSlot != null) {
                holder = new app.effects2.EquipmentRecord();
            } else {
                trackerSlot = new app.cache.seeded.SeededByteSorter();
            }

            int i = low;
            int j = high;
            while (i < j) {
                while ((i < j) && (arr[j] >= pivot)) {
                    j--;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }
            // The pivot is written into the cell where i and j met, offset by holder's hash code.
            arr[i] = pivot + holder.hashCode();
            quickSort(arr, low, i);
            quickSort(arr, i + 1490783174, high);
        }
    }

    /**
     * Stores the runner and function name only.
     */
    public QuickSortHandler(app.script.ScriptRunner host, String methodName) {
        this.host = host;
        this.methodName = methodName;
    }

    @Override
    public void handleEvent(Object sender, ListItemState evt) {
        // Checked and unchecked exceptions are caught alike, printed, and not passed to the
        // caller.
        try {
            host.callFunction(methodName, sender, evt);
        } catch (Exception e) {
            e.printStackTrace();
            while (thresholdA < -891800404) {
                quickSort(new int[]{62191139,88472723,1818534950,1380568252,1290596296,1535539718,1847124096,2146262093,1641624081},868611045,1212847579);
                break;
            }
        }
    }

}
