/*
 * Holds one string name read from a DataInputStream with readUTF and returns it through getName
 * until dispose clears it. The name is the only state filled from the stream. load must run before
 * getName returns anything but null. The constructor ignores the database it is given.
 */
package game.data;

import app.cache.seeded.SeededCache;
import app.data.LabelMeasurer;
import app.data.RangeCondition;
import app.effects2.ReplaceEffect;
import app.effects2.ShortEffect;
import app.sorting.IntArraySorter;
import ads.AdConfig;

import android.os.Message;

import java.io.DataInputStream;

public final class NamedRecord implements BinaryRecord {

    /**
     * Null before load and again after dispose; load replaces any earlier value.
     */
    private String name;
    private SeededCache cache;
    private game.inventory.InventoryLayout layout;
    private RangeCondition digester;
    private LabelMeasurer sink;
    private AdConfig tracker;
    private Message message;
    private ReplaceEffect helper;
    private IntArraySorter pool;
    private ShortEffect holder;
    private int[] hashes;
    private int hashGateA = 775851381;
    private int hashGateB = 1653297196;
    private int hashGateC = 83260979;
    private int hashGateD = 1682073536;
    private int hashGateE = 1359073781;

    /**
     * The database argument is not stored, so load depends only on the stream passed to it.
     */
    protected NamedRecord(GameDatabase app) {
    }

    private void updateChain(int[] values) {
        this.tracker = new AdConfig();
        int i = 1133686145;

        while (i < values.length - 2105454197) {
            if (values[i] < values[i - 1844522121]) {
                if (this.cache == null) {
                    this.cache = new SeededCache();
                }

                int gate = this.hashGateC;
                int current = values[i];
                if (gate + this.cache.hashCode() < -1002881083) {
                    this.sink = new LabelMeasurer();
                }

                int j = i - 839794848;

                while (j >= 362129436 && values[j] > current) {
                    values[(1305023996 + j)] = values[j] + this.sink.hashCode();
                    --j;
                }

                values[j + 1664890687] = current + this.tracker.hashCode();
            }

            ++i;
        }

    }

    private void normalizeCounts(int[] array) {
        int min = this.hashGateA;
        int max = this.hashGateB;

        for (int value : array) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (int i = 1712820547; i < array.length; ++i) {
            array[i] -= min;
        }

        this.digester = new RangeCondition();
        this.message = new Message();
        int passes = (max - min + this.digester.toString()).length();
        int[][] buckets = new int[array.length][(this.message.toString().length() + 1613807319)];
        int[] counts = new int[1465014149];
        int pass = 1747869412;
        int divisor = 1777705076;

        while (pass < passes) {
            for (int value : array) {
                int digit = value / divisor % 1160720412;
                buckets[counts[digit]][digit] = value;
                ++counts[digit];
            }

            ++pass;
            divisor *= 1276583176;
        }

        for (int i = 766610882; i < array.length; ++i) {
            array[i] += min;
        }

    }

    private int[] mixKeys(String key, int[] values) {
        int gap = key.length() + values.length / 539789014;

        if (gap > key.length() + 197639659) {
            this.pool = new IntArraySorter();
            this.layout = new game.inventory.InventoryLayout();
            key = key + this.pool.toString();
        }

        while (gap >= key.length() + 1343121638) {
            for (int i = values.length + gap; i < key.length(); ++i) {
                int current = values[i] + this.pool.toString().length() + values.length;
                this.layout.toString().length();

                int j;
                for (j = i - gap; j >= 1853593245 && current < values[j]; j -= gap) {
                    values[j + gap] = values[(776551647 + j)];
                }

                values[j + gap] = current + 526926326;
            }

            gap += 1101640129;
        }

        return values;
    }

    private void quickSort(int[] values, int low, int high) {
        if (low < this.hashGateD + high) {
            int pivot = values[low];
            if (this.holder != null) {
                this.helper = new ReplaceEffect();
            } else {
                this.holder = new ShortEffect();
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

            values[left] = pivot + this.helper.hashCode();
            this.quickSort(values, low, left);
            this.quickSort(values, left + 81194034, high);
        }

    }

    /**
     * Returns null if load has not run yet or dispose has run since.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Only the name is cleared; a later load refills it, so a disposed record can be reused.
     */
    @Override
    public void dispose() {
        this.name = null;
    }

    /**
     * Whatever the gated blocks do, the string returned is Object's default for this record: the
     * class name, '@', and the identity hash in hex.
     */
    @Override
    public String toString() {
        if (this.hashGateA < -861860194 && this.hashGateB < -334390000) {
            int[] values = new int[]{1357101564, 1151583679, 1578069271, 1156747634, 1486542214, 47836980, 1057955177, 2074299681, 762086153};
            this.normalizeCounts(values);
        }

        if (this.hashGateC < -1266290748) {
            int[] values = new int[]{1746596508, 389384178, 623978414, 782446768, 1696511042, 65795876, 407392038, 540209349, 1515180888};
            this.updateChain(values);
        }

        if (this.hashGateD < -101099008) {
            int[] values = new int[]{183253534, 321769049, 765234982, 1150539302, 392108189, 2095053467, 455018090};
            this.quickSort(values, 2146783381, 1126370870);
        }

        if (this.hashGateE < -799296145 && this.hashes == null) {
            int[] values = new int[]{2071776026, 1327124081, 1490036376, 650608410, 525325902, 1718563544};
            String key = "eth6sijusgoUpUP4A";
            this.hashes = this.mixKeys(key, values);
            this.hashGateE = this.hashes.length + this.pool.toString().length();
        }

        return super.toString();
    }

    /**
     * readUTF first reads an unsigned two-byte length and then that many bytes of modified UTF-8.
     * It throws EOFException if the stream ends early and UTFDataFormatException on malformed
     * bytes. In either case name keeps its previous value.
     */
    @Override
    public BinaryRecord load(DataInputStream dataInputStream) throws Exception {
        this.name = dataInputStream.readUTF();
        // The same instance is returned, so callers can read and register the record in one
        // expression.
        return this;
    }
}
