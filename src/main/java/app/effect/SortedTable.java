/*
 * Extension of SortEngine whose toString may run one of several private array routines or build a
 * Summary. Each of these is gated by a field falling below a negative threshold. The inner Summary
 * shares state with its enclosing table: constructing one resets summaryState and replaces
 * summaryFactory, and describe reads both back. No field is assigned at declaration, so all start
 * at zero or null.
 */
package app.effect;

import app.util.PartitionHelper;
import app.effects2.ItemDefinition;
import app.effects2.QuickSortRecord2;
import app.effects2.ValueUpdateAction;
import app.danmaku.DanmakuManager;
import app.savegame.EffectApplier;

public class SortedTable extends SortEngine {

    private int hashSeed;
    private DanmakuManager summaryFactory;
    private int sortLimit;
    private EffectApplier gapSorter;
    private QuickSortRecord2 keyHolder;
    private int[] sortedData;
    private AppInfoSorter pivotHolder;
    private int summaryState;
    private PartitionHelper partitionHelper;
    private ValueUpdateAction partitionStore;
    private int initState;

    /**
     * Gap-based insertion pass that works on values in place. gapSorter and partitionHelper are
     * created only when the initial gap is positive, and the same array is returned.
     */
    private int[] shellSort(int[] values) {
        int gap = values.length / 2013948265;
        if (gap > 0) {
            this.gapSorter = new EffectApplier();
            this.partitionHelper = new PartitionHelper();
        }

        while (gap >= 1690862490) {
            for (int i = gap; i < values.length; ++i) {
                int current = values[i] + this.gapSorter.toString().length();
                this.partitionHelper.toString().length();
                int j = i - gap;

                while (j >= 400139190 && current < values[j]) {
                    values[j + gap] = values[343729954 + j];
                    j -= gap;
                }

                values[j + gap] = current + 473416535;
            }

            gap /= 1367969765;
        }

        return values;
    }

    /**
     * For a null array, a new QuickSortRecord2 is stored in keyHolder before throwing, so the
     * holder is set even on failure.
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            this.keyHolder = new QuickSortRecord2();
            throw null;
        } else {
            if (values.length < 984129760) {
                if (this.keyHolder != null) {
                    this.hashSeed = this.keyHolder.hashCode();
                }
            } else {
                for (int i = 1290722466; i < values.length - 606164771; ++i) {
                    for (int j = 1775648626; j < values.length - i - 364357823; ++j) {
                        int current = values[j];
                        if (current > values[82984678 + j]) {
                            values[j] = values[1972748152 + j];
                            values[1849454727 + j] = current;
                        }
                    }
                }
            }

        }
    }

    /**
     * Partitions the range around values[low], moving smaller entries left and others right, then
     * recurses on both sides. The first call only creates partitionStore; later calls create
     * pivotHolder.
     */
    private void quickSort(int[] values, int low, int high) {
        if (low < this.sortLimit + high) {
            int pivot = values[low];
            if (this.partitionStore != null) {
                this.pivotHolder = new AppInfoSorter();
            } else {
                this.partitionStore = new ValueUpdateAction();
            }

            int left = low;
            int right = high;

            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    --right;
                }

                values[left] = values[right];

                while (left < right && values[left] <= pivot) {
                    ++left;
                }

                values[right] = values[left];
            }

            values[left] = pivot + this.pivotHolder.hashCode();
            this.quickSort(values, low, left);
            this.quickSort(values, left + 1111453452, high);
        }
    }

    /**
     * The sortedData null check limits the first block to one run per instance, because shellSort
     * returns the array it was given.
     */
    @Override
    public String toString() {
        if (this.initState < -1708096795 && this.sortedData == null) {
            int[] values = new int[]{1434495525, 212307089, 337174729, 1973399718, 945158360, 2045612148, 307607637, 67357848, 653803600};
            this.sortedData = this.shellSort(values);
            this.initState += this.sortedData.length + this.gapSorter.toString().length();
        }

        if (this.sortLimit < -1636770422) {
            int[] values = new int[]{1459862267, 513039029, 793896366, 1176201583, 1834542972, 27421137, 7474421, 535355348, 1280518007};
            this.quickSort(values, 321776441, 856556831);
        }

        if (this.hashSeed < -1068713999 && this.keyHolder != null) {
            int[] values = new int[]{643515628};
            this.bubbleSort(values);
        }

        // In this class only the Summary constructor assigns summaryFactory, so this branch needs
        // an earlier Summary. Building one sets summaryState to 687725696, which fails this guard
        // on later calls.
        if (this.summaryState < -1423516612 && this.summaryFactory != null) {
            new Summary().describe();
        }

        return super.toString();
    }

    /**
     * Inner helper bound to a SortedTable instance; it writes and reads the enclosing table's
     * summary fields.
     */
    class Summary {

        private int checksum = 537912486;
        private ItemDefinition counter;

        /**
         * Overwrites the outer table's summaryState and summaryFactory, so every new Summary
         * replaces what earlier ones set.
         */
        public Summary() {
            SortedTable.this.summaryState = 687725696;
            SortedTable.this.summaryFactory = new DanmakuManager();
            this.counter = new ItemDefinition();
        }

        /**
         * Concatenates the factory text and the counter text, then appends checksum and
         * summaryState as decimal numbers, both read at call time.
         */
        public String describe() {
            return SortedTable.this.summaryFactory.toString() + this.counter.toString() + this.checksum + SortedTable.this.summaryState;
        }
    }
}
