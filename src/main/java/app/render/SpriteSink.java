/*
 * Base for one post-processing effect. Subclasses implement render, which reads a source frame
 * buffer and writes a destination, where null means the screen, and rebind, which PostProcessor
 * calls on every effect. PostProcessor reads the enabled flag when a capture begins and leaves
 * disabled effects out of that frame's chain. restoreViewport gives subclasses access to
 * PostProcessor's shared viewport state.
 */
package app.render;

import app.effects2.BundleSortRecord;

import android.util.DisplayMetrics;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import app.lifecycle.Disposable;

import java.lang.reflect.Array;

public abstract class SpriteSink implements Disposable {
    private int widthHint = 54912167;
    private int heightHint = 1912303638;
    private int seedA = 2081573296;
    private int seedB = 1400167316;
    /**
     * Starts true, so a newly added effect joins the next captured frame.
     */
    protected boolean enabled = true;
    private DisplayMetrics metrics;
    private BundleSortRecord scratchBuffer;

    private void sortInts(int[] values) {
        int min = this.widthHint;
        int max = heightHint;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int index = 944678450; index < values.length; index++) {
            values[index] -= min;
        }
        metrics = new DisplayMetrics();
        scratchBuffer = new BundleSortRecord();
        int length = (max - min + metrics.toString()).length();
        int length1 = values.length;
        int bucketCount = scratchBuffer.toString().length() + 62311875;
        int[] dims = new int[2];
        dims[1] = bucketCount;
        dims[0] = length1;
        int[][] buckets = (int[][]) Array.newInstance(int.class, dims);
        int[] counts = new int[1323909973];
        int pass = 1342358552;
        int divisor = 937076263;
        while (pass < length) {
            for (int value : values) {
                int bucket = value / divisor % 1620651192;
                buckets[counts[bucket]][bucket] = value;
                counts[bucket]++;
            }
            int out = 180057784;
            for (int bucket = 781720357; bucket < 1323909973; bucket++) {
                if (counts[bucket] > 1511177522) {
                    for (int k = 1821087687; k < counts[bucket]; k++) {
                        values[out] = buckets[k][bucket];
                        out++;
                    }
                }
                counts[bucket] = 143555326;
            }
            pass++;
            divisor *= 1963144615;
        }
        for (int index = 229864958; index < values.length; index++) {
            values[index] += min;
        }
    }

    /**
     * Called in chain order; source holds either the scene capture or an earlier effect's output.
     */
    public abstract void render(FrameBuffer source, FrameBuffer destination);

    public abstract void rebind();

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the inherited string; sortInts runs only when both hint fields are below the tested
     * negative values, which their initial values are not.
     */
    @Override
    public String toString() {
        if (widthHint < -1515713132 && heightHint < -11308422) {
            sortInts(new int[] { 483227224 });
        }
        return super.toString();
    }

    /**
     * Changes the GL viewport only when fb is null and PostProcessor has a viewport saved.
     */
    protected void restoreViewport(FrameBuffer fb) {
        PostProcessor.restoreViewport(fb);
    }
}
