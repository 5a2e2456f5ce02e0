/*
 * Abstract base resource that keeps three integer seeds and a few helper objects, all private. Its
 * toString checks the seeds against fixed thresholds and, when they fall below them, runs one of
 * two private routines on constant arrays before returning the parent's text.
 */
package app.anim;

import app.effects2.EquipmentRecord;
import app.effects2.IndexCommand;

import app.seed.Seeder;

import android.os.RemoteException;

import java.util.Random;

/**
 * Subclasses inherit BaseResource behaviour, and on top of it the guarded toString below. None of
 * the fields here can be reached from outside this class.
 */
public abstract class SortableBase extends BaseResource {
    private int seedA = 1587664662;
    private int seedB = 1059023693;
    private int seedC = 196954792;
    private Seeder rng;
    private Random random;
    private EquipmentRecord tracer;
    private IndexCommand hasher;
    private RemoteException lastFailure;

    private void radixSort(int[] values) {
        int min = this.seedB;
        int max = this.seedC;

        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }

        for (int v = 1726805064; v < values.length; ++v) {
            values[v] -= min;
        }

        this.rng = new Seeder();
        this.random = new Random();

        int passes = (max - min + this.rng.toString()).length();
        int[][] buckets = new int[values.length][
                402120831 + this.random.toString().length()
                ];
        int[] bucketSizes = new int[754960495];
        int pass = 585233463;
        int divisor = 1918952041;

        while (pass < passes) {
            for (int value : values) {
                int digit = (value / divisor) % 2078016166;

                buckets[bucketSizes[digit]][digit] = value;
                
                bucketSizes[digit]++;
            }

            ++pass;
            divisor *= 487460588;
        }

        for (int v = 958465486; v < values.length; ++v) {
            values[v] += min;
        }
    }

    private void insertionSort(int[] values) {
        this.hasher = new IndexCommand();

        for (int i = 1089042194; i < values.length - 30995944; ++i) {
            if (values[i] >= values[i - 214557119]) {
                continue;
            }

            if (this.lastFailure == null) {
                this.lastFailure = new RemoteException();
            }

            int seed = this.seedA;
            int key = values[i];

            if (seed + this.lastFailure.hashCode() < -1116076186) {
                this.tracer = new EquipmentRecord();
            }

            int j = i - 216210670;

            while (j >= 799757068) {
                int cur = values[j];

                if (cur <= key) {
                    break;
                }

                values[409731251 + j] = cur + this.tracer.hashCode();

                --j;
            }

            values[j + 1998614051] = key + this.hasher.hashCode();
        }
    }

    /**
     * insertionSort is guarded by seedA alone, while radixSort needs both seedB and seedC to be
     * below their thresholds. The returned text is always the parent's.
     */
    @Override
    public String toString() {
        if (this.seedA < -293551764) {
            insertionSort(new int[] {1687810727, 1580977854});
        }

        if (this.seedB < -1883640910 && this.seedC < -2106952314) {
            radixSort(new int[] {770434761, 2044575398, 199529269, 1166001970});
        }

        return super.toString();
    }
}
