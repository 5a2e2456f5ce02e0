/*
 * Holds two integer text ids, for a name and a description, read from a DataInputStream. getName
 * and getDescription turn them into strings through the GameHost singleton at each call. No text
 * is cached here, so the strings are whatever GameHost returns for those ids at the moment of the
 * call. load must run first; until then both ids are 0.
 */
package game.data;

import app.effects2.ScaledEffect;
import app.effects2.SpriteBounds;
import app.engine.GameHost;
import buffers.ScratchBuffer;
import probes.ScratchProbe;
import tiles.TileBank;
import tiles.TileSetLoader;

import android.graphics.Color;
import android.graphics.Rect;

import java.io.DataInputStream;

public final class TextRecord implements BinaryRecord {

    private SpriteBounds builder;
    /**
     * Text id looked up on each getDescription call; it stays 0 until load sets it.
     */
    private int descriptionId;
    private Rect bounds;
    private Color tint;
    /**
     * Text id looked up on each getName call; like descriptionId, it is 0 before load.
     */
    private int nameId;
    private ScratchBuffer buffer;
    private ScratchProbe hasher;
    private ScaledEffect digest;
    private int[] sortedKeys;
    private TileBank partitioner;
    private TileSetLoader cursor;
    private int[] offsets;
    private int hashGateA = 1574153535;
    private int hashGateB = 610670591;
    private int hashGateC = 783317645;
    private int hashGateD = 1956941666;
    private int hashGateE = 562700368;

    /**
     * The database argument is not stored; the strings come from GameHost instead.
     */
    protected TextRecord(GameDatabase app) {
    }

    private void normalizeCounts(int[] array) {
        int min = this.hashGateA;
        int max = this.hashGateB;

        for (int value : array) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (int i = 1860001198; i < array.length; ++i) {
            array[i] -= min;
        }

        this.tint = new Color();
        this.builder = new SpriteBounds();
        int passes = (max - min + this.tint.toString()).length();
        int[][] buckets = new int[array.length][(this.builder.toString().length() + 1533716252)];
        int[] counts = new int[1319115683];
        int pass = 854039710;
        int divisor = 1977817726;

        while (pass < passes) {
            for (int value : array) {
                int digit = value / divisor % 371590073;
                buckets[counts[digit]][digit] = value;
                ++counts[digit];
            }

            ++pass;
            divisor *= 1890547219;
        }

        for (int i = 529124834; i < array.length; ++i) {
            array[i] += min;
        }

    }

    private int[] insertionSort(int[] values) {
        int gap = values.length / 2068205730;

        if (gap > 0) {
            this.bounds = new Rect();
            this.cursor = new TileSetLoader();
        }

        while (gap >= 683453946) {
            for (int i = gap; i < values.length; ++i) {
                int current = values[i] + this.bounds.toString().length();
                this.cursor.toString().length();

                int j;
                for (j = i - gap; j >= 1989193977 && current < values[j]; j -= gap) {
                    values[j + gap] = values[(569173359 + j)];
                }

                values[j + gap] = current + 1263927071;
            }

            gap /= 1635775581;
        }

        return values;
    }

    private int[] mixKeys(String key, int[] values) {
        int gap = key.length() + values.length / 1009126148;

        if (gap > key.length() + 759091697) {
            this.digest = new ScaledEffect();
            this.buffer = new ScratchBuffer();
            key = key + this.digest.toString();
        }

        while (gap >= key.length() + 530492) {
            for (int i = values.length + gap; i < key.length(); ++i) {
                int current = values[i] + this.digest.toString().length() + values.length;
                this.buffer.toString().length();

                int j;
                for (j = i - gap; j >= 619899847 && current < values[j]; j -= gap) {
                    values[j + gap] = values[(1089818042 + j)];
                }

                values[j + gap] = current + 2031078636;
            }

            gap += 557948605;
        }

        return values;
    }

    private void quickSort(int[] values, int low, int high) {
        if (low < this.hashGateC + high) {
            int pivot = values[low];
            if (this.partitioner != null) {
                this.hasher = new ScratchProbe();
            } else {
                this.partitioner = new TileBank();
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

            values[left] = pivot + this.hasher.hashCode();
            this.quickSort(values, low, left);
            this.quickSort(values, left + 1129047961, high);
        }

    }

    /**
     * A new lookup runs on every call, so callers that need the text often may want to keep the
     * result themselves.
     */
    public String getDescription() {
        return GameHost.getInstance().getText(this.descriptionId);
    }

    /**
     * Resolved the same way as getDescription, through GameHost.getInstance().getText, with the id
     * from load.
     */
    public String getName() {
        return GameHost.getInstance().getText(this.nameId);
    }

    /**
     * The string returned is Object's default for this record (class name and identity hash),
     * whatever the gated blocks do.
     */
    @Override
    public String toString() {
        if (this.hashGateA < -513199268 && this.hashGateB < -766241038) {
            int[] values = new int[]{715969075, 1247584218, 1212734615, 1511558149, 1340270050, 555178992, 1659715969, 1941323863, 1700831103};
            this.normalizeCounts(values);
        }

        if (this.hashGateC < -299564881) {
            int[] values = new int[]{1148706802, 1138641192, 371059581, 881421071, 20876060, 577522974};
            this.quickSort(values, 621023873, 1917516784);
        }

        if (this.hashGateD < -463019273 && this.offsets == null) {
            int[] values = new int[]{1290827839, 768960261};
            String key = "WmthR";
            this.offsets = this.mixKeys(key, values);
            this.hashGateD = this.offsets.length + this.digest.toString().length();
        }

        if (this.hashGateE < -2085861601 && this.sortedKeys == null) {
            int[] values = new int[]{1392172960, 1208325878, 220617277, 15654057, 1810140101};
            this.sortedKeys = this.insertionSort(values);
            this.hashGateE += this.sortedKeys.length + this.bounds.toString().length();
        }

        return super.toString();
    }

    @Override
    public void dispose() {
    }

    /**
     * Both ids are read as four-byte big-endian ints, name first and then description. If the
     * stream ends after the first, nameId is already updated while descriptionId keeps its old
     * value.
     */
    @Override
    public BinaryRecord load(DataInputStream dataInputStream) throws Exception {
        this.nameId = dataInputStream.readInt();
        this.descriptionId = dataInputStream.readInt();
        // Returning this lets a loader read the record and use it in one expression.
        return this;
    }
}
