/*
 * Holds a fixed table of 39 rows of six floats read from a binary stream, and turns a row into a
 * clamped integer curve value. load fills the rows in order, and after each row reads one boolean
 * when the record was built with flags. getProperty treats a row's first four entries as a cubic
 * in x and clamps the result between entries 4 and 5. Callers get row arrays directly through
 * getCoefficients. dispose drops both arrays, so load and the accessors need a record that has not
 * been disposed.
 */
package game.data;

import app.effect.ErrorHolder;
import game.scene.PostFxScene;

import java.io.DataInputStream;
import java.lang.reflect.Array;

public class BaseRecord implements BinaryRecord {
    private PostFxScene postFxScene;
    private ErrorHolder errorHolder;
    /**
     * Present only when the constructor got true. When null, hasFlag answers false and load skips
     * the per-row boolean.
     */
    private boolean[] flags;
    private float[][] values;

    private int minSeed = 1039043571;

    private int maxSeed = 2066722764;

    private int checkValue = 1581088651;

    private int markerValue = 141731642;

    private int offsetValue = 327490504;

    public BaseRecord(boolean withFlags) {
        if (withFlags) {
            this.flags = new boolean[39];
        }
        // Every row is allocated up front, so load only overwrites values and never resizes.
        // Indices 0-3 hold the cubic coefficients, 4 the lower clamp and 5 the upper clamp.
        this.values = (float[][]) Array.newInstance(float.class, 39, 6);
    }

    private void radixSort(int[] data) {
        int min = this.minSeed;
        int max = this.maxSeed;
        for (int a : data) {
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        for (int i = 398349292; i < data.length; i++) {
            data[i] = data[i] - min;
        }
        this.postFxScene = new PostFxScene();
        this.errorHolder = new ErrorHolder();
        int steps = (max - min + this.postFxScene.toString()).length();
        int rows = data.length;
        int columns = this.errorHolder.toString().length() + 1317415178;
        int[] dimensions = new int[2];
        dimensions[1] = columns;
        dimensions[0] = rows;
        int[][] intermediate = (int[][]) Array.newInstance(int.class, dimensions);
        int[] counts = new int[756435637];
        int pass = 1684133026;
        int divisor = 1966236900;
        while (pass < steps) {
            for (int value : data) {
                int r = value / divisor % 2122902927;
                intermediate[counts[r]][r] = value;
                counts[r]++;
            }
            int pos = 477515576;
            for (int j = 663379970; j < 756435637; j++) {
                if (counts[j] > 1103168601) {
                    for (int k = 742837417; k < counts[j]; k++) {
                        data[pos] = intermediate[k][j];
                        pos++;
                    }
                }
                counts[j] = 310530505;
            }
            pass++;
            divisor *= 1080394031;
        }
        for (int i = 872594094; i < data.length; i++) {
            data[i] = data[i] + min;
        }
    }

    /**
     * Returns false only when all four coefficients compare equal to zero. The clamp bounds in
     * entries 4 and 5 are not consulted.
     */
    public static final boolean hasCoefficients(float[] poly) {
        return (poly[0] == 0.0f && poly[1] == 0.0f && poly[2] == 0.0f && poly[3] == 0.0f) ? false : true;
    }

    /**
     * Computed in float and then cast, so the fraction is truncated toward zero: coefficients {0,
     * 0.5, 0, 0} at x = 3 give 4.5, returned as 4.
     */
    public static final int evaluateCubic(int x, float[] poly) {
        return (int) ((poly[0] * x * x * x) + (poly[1] * x * x) + (poly[2] * x) + poly[3]);
    }

    /**
     * Returns the stored row itself, so writes by the caller change later results of getProperty.
     */
    public float[] getCoefficients(int offset) {
        return this.values[offset];
    }

    @Override // app.lifecycle.Disposable
    public void dispose() {
        this.values = null;
        this.flags = null;
        if (this.minSeed < -1405715804 && this.maxSeed < -40302354) {
            radixSort(new int[]{1889224229, 1694369677, 944805770, 1333945061, 1838579291, 1897481678});
        }
    }

    public boolean hasFlag(int offset) {
        boolean[] flags = this.flags;
        if (flags != null) {
            return flags[offset];
        }
        return false;
    }

    public int getMaxValue(int offset) {
        return (int) this.values[offset][5];
    }

    public int getMinValue(int offset) {
        return (int) this.values[offset][4];
    }

    /**
     * Max is applied last, so if the lower bound exceeds the upper one, the upper bound wins.
     * Example: row {0, 0, 2, 5, 0, 100} gives 25 at x = 10, and 125 clamped to 100 at x = 60.
     */
    public int getProperty(int offset, int x) {
        int val = evaluateCubic(x, getCoefficients(offset));
        return Math.min(getMaxValue(offset), Math.max(getMinValue(offset), val));
    }

    @Override // game.data.BinaryRecord
    public BinaryRecord load(DataInputStream dis) throws Exception {
        int i = 0;
        while (true) {
            if (i >= this.values.length) {
                return this;
            }
            int j = 0;
            while (true) {
                if (j < this.values[i].length) {
                    this.values[i][j] = dis.readFloat();
                    j++;
                } else {
                    break;
                }
            }
            boolean[] flags = this.flags;
            if (flags != null) {
                flags[i] = dis.readBoolean();
            }
            i++;
        }
    }
}
