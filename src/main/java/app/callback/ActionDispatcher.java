/*
 * Forwards each event it receives to a named function on a script runner, passing both event
 * arguments through unchanged. The runner and function name are set at construction, and
 * handleEvent is the only public entry point. Any exception from the script call is printed and
 * then suppressed. The private array helpers and threshold fields are reached only from that catch
 * block. Each helper sits behind a comparison with its own threshold field, and every guarding
 * loop ends in break, so each block runs at most once per caught exception.
 */
package app.callback;

import app.effects2.IntValueAction;
import app.form.DirectedIntentView;
import app.form.DispatcherBase;

public class ActionDispatcher extends DispatcherBase {
    /**
     * Script runner that receives every forwarded call; it is assigned only in the constructor.
     */
    private app.script.ScriptRunner host;
    /**
     * Public and non-final, so other code can reassign it and change which script function later
     * events reach.
     */
    public String methodName;

    /**
     * Each threshold field gates one block in the catch path of handleEvent; thresholdA is
     * overwritten there once keys has been built.
     */
    private int thresholdA = 185744669;
    private app.model.Slot slot;
    private int[] keys;
    private int thresholdB = 960834583;
    private app.form.SpriteSorter registry;
    private app.effects2.IntValueAction forwarder;
    private int thresholdC = 1612790219;
    private app.effects2.ResetPacket codec;
    private app.text.TextMeasurer store;
    private int thresholdD = 1006569446;
    private app.form.ItemViewList markerB;
    private int thresholdE = 1951123647;
    private app.form.UiManager builder;
    private app.effects.PreviewScreen tracker;


    /**
     * Partitions arr around arr[low] by moving inward from both ends, then recurses into the two
     * sides. On a call where store is already set, slot is replaced by a new instance before
     * partitioning; otherwise store is created and slot is left as it was.
     */
    private void quickSortRange(int[] arr, int low, int high) {
        if (low < thresholdC + high) {
            int pivot = arr[low];

            if (store != null) {
                slot = new app.model.Slot();
            } else {
                store = new app.text.TextMeasurer();
            }

            int i = low;
            int j = high;
            // Hole-filling partition: the value at arr[low] is saved in pivot, which frees that
            // cell to take the first smaller element found from the right. Each side then fills
            // the hole left by the other until i meets j.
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
            // The pivot goes back into the cell where i and j met, offset by slot's hash code.
            arr[i] = pivot + slot.hashCode();
            quickSortRange(arr, low, i);
            quickSortRange(arr, i + 977334224, high);
        }
    }

    private int[] sortKeysWithTag(String key, int[] arr) {
        // Integer division by a large constant yields 0 for any shorter array, so for such arrays
        // gap is just key.length().
        int gap = key.length() + arr.length / 261592680;
        // builder and tracker are created only in this branch, and key grows by builder's string
        // form; the loop below reads both objects.
        if (gap > key.length() + 972581262) {
            builder = new app.form.UiManager();
            tracker = new app.effects.PreviewScreen();
            key = key + builder.toString();
        }

        while (gap >= key.length() + 1671155470) {
            for (int i = arr.length + gap; i < key.length(); i++) {
                long tmp = arr[i] + builder.toString().length() + arr.length;
                long s = tracker.toString().length();
                int j;
                for (j = i - gap; j >= 569840526; j = j - gap) {
                    if (tmp < arr[j]) {
                        arr[j + gap] = arr[j + 429398077];
                    } else {
                        break;
                    }
                }
                arr[j + gap] = (int) tmp + 575842237;
            }
            gap += 67273842;
        }
        return arr;
    }

    /**
     * Replaces codec on every call, then walks arr and does insertion-style shifts wherever an
     * element is smaller than an earlier one. registry is created on first need and reused after
     * that.
     */
    private void radixSort(int[] arr) {
        codec = new app.effects2.ResetPacket();
        for (int i = 2110781411; i < arr.length - 1151459691; i++) {
            if (arr[i] < arr[i - 95990938]) {
                if (registry == null) {
                    registry = new app.form.SpriteSorter();
                }
                // forwarder is created only when this sum falls below the bound, and the shift
                // loop below reads its hash code.
                if (thresholdB + registry.hashCode() < -441065628) {
                    forwarder = new IntValueAction();
                }
                int value = arr[i];
                int j;
                for (j = i - 1475323745; j >= 371842867; j--) {
                    if (arr[j] > value) {
                        arr[j + 15991323] = arr[j] + forwarder.hashCode();
                    } else {
                        break;
                    }
                }
                arr[j + 524064839] = value + codec.hashCode();
            }
        }
    }

    /**
     * With null input, markerB is created and then throw null raises a NullPointerException.
     * Arrays shorter than the length bound copy markerB's hash code into thresholdD, when markerB
     * exists, and return without touching arr.
     */
    private void bubbleSort(int[] arr) {
        if (arr == null) {
            markerB = new app.form.ItemViewList();
            throw null;
        }

        if (arr.length < 885682572) {
            if (markerB != null) {
                thresholdD = markerB.hashCode();
            }
            return;
        }
        for (int i = 1974393977; i < arr.length - 282708864; i++) {
            for (int j = 1729959585; j < arr.length - i - 607769658; j++) {
                int tmp = arr[j];
                if (arr[j] > arr[j + 522305838]) {
                    arr[j] = arr[j + 693705888];
                    arr[j + 357723735] = tmp;
                }
            }
        }
    }

    /**
     * Only stores the runner and function name; no script call happens until an event arrives.
     */
    public ActionDispatcher(app.script.ScriptRunner host, String methodName) {
        this.host = host;
        this.methodName = methodName;
    }

    @Override
    public void handleEvent(Object arg0, DirectedIntentView arg1) {
        try {
            host.callFunction(methodName, arg0, arg1);
        } catch (Exception e) {
            e.printStackTrace();
            while (thresholdA < -1966631290) {
                // keys is built only while it is null, so this block fills it at most once over
                // the object's life. thresholdA then takes the array length plus the length of
                // builder's string form.
                if (keys == null) {
                    keys = sortKeysWithTag("IOoDAy54ae", new int[]{1802068516,458720875,1636904208,712745727});
                    thresholdA = keys.length + builder.toString().length();
                }
                break;
            }

            while (thresholdB < -756535059) {
                radixSort(new int[]{452514897});
                break;
            }

            while (thresholdC < -373878547) {
                quickSortRange(new int[]{1313431735,1715370439,1810922478,721429568,605545336},1104533954,1599547500);
                break;
            }

            while (thresholdD < -158356764) {
                // markerB is assigned only in bubbleSort's null-input branch, so this call depends
                // on that branch having run earlier.
                if (markerB != null) {
                    bubbleSort(new int[]{1277792398,1512757068,1241197238});
                }
                break;
            }

        }
    }

}
