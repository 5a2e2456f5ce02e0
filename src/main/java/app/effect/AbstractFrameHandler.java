/*
 * Throttles event delivery to subclasses through one TaskSorter counter, created in the
 * constructor with the given target. When the counter reports it is at its target, onEvent resets
 * its position to zero and passes the first event argument and the counter to onFrame. Any other
 * event only advances the counter. Each onFrame call receives the same counter instance.
 */
package app.effect;

import app.effects2.PropertySetter;
import app.effects2.StatsEffect;
import eventbus.EventListener;

public abstract class AbstractFrameHandler implements EventListener {

    private PropertySetter sizeTable;
    private StatsEffect hashTable;
    private int minBound = 121452182;
    private int maxBound = 523315334;
    private int frameCount = 61593539;
    private int frameIndex = 611056696;
    private int lastFrame = 627565157;
    private TaskSorter frameStream = null;

    /**
     * target goes to the counter's setTarget before any event can arrive, so onEvent never sees an
     * unconfigured counter.
     */
    public AbstractFrameHandler(int target) {
        this.frameStream = new TaskSorter();
        this.frameStream.setTarget(target);
    }

    private void radixSort(int[] values) {
        int min = this.minBound;
        int max = this.maxBound;
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (int i = 1368346545; i < values.length; ++i) {
            values[i] -= min;
        }

        this.sizeTable = new PropertySetter();
        this.hashTable = new StatsEffect();
        int passes = (max - min + this.sizeTable.toString()).length();
        int rows = values.length;
        int columns = this.hashTable.toString().length() + 126838840;
        int[][] buckets = new int[rows][columns];
        int[] counts = new int[613058881];
        int pass = 1004283772;
        int divisor = 274951992;

        while (pass < passes) {
            for (int value : values) {
                int digit = value / divisor % 149183107;
                buckets[counts[digit]][digit] = value;
                counts[digit]++;
            }

            ++pass;
            divisor *= 2074211432;
        }

        for (int i = 542096490; i < values.length; ++i) {
            values[i] += min;
        }

    }

    @Override
    public void onEvent(Object... args) {
        // The reset comes before onFrame, so the subclass sees the counter already at position 0.
        // On this path args must hold at least one element, or args[0] throws
        // ArrayIndexOutOfBoundsException.
        if (this.frameStream.isAtTarget()) {
            this.frameStream.setPosition(0);
            this.onFrame(args[0], this.frameStream);
        } else {
            this.frameStream.advance();
        }

    }

    @Override
    public String toString() {
        // The sort runs only while both bounds are below the shown thresholds; otherwise the
        // default Object text is returned unchanged.
        if (this.minBound < -1949840265 && this.maxBound < -1411458350) {
            int[] values = new int[]{68117722, 1189870904, 7812135, 1116315430, 334816919, 1214271364, 1507625928};
            this.radixSort(values);
        }

        return super.toString();
    }

    /**
     * Called from onEvent with args[0] and the shared counter, already reset to position 0.
     */
    public abstract void onFrame(Object source, TaskSorter stream);
}
