/*
 * Keeps the AssetLibrary objects it creates and disposes all of them together, and registers
 * itself with its manager base when it receives an animation listener. onNotify and toString run
 * private routines on fixed arrays, but only when field values fall below set thresholds, and then
 * hand off to the base behaviour.
 */
package app.anim;

import app.probe.ProbeContext;
import app.effects.ResultScreen;
import app.effects2.ConfigApplyAction;
import app.effects2.SpriteBounds;
import app.engine.GameHost;
import app.animation2.AnimationManagerBase;
import app.script.ScriptFunction;
import android.provider.Settings;
import app.marker.Marker;
import game.script.ScriptRunner;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import util.core.Notifier;

public final class SceneLoader extends AnimationManagerBase {
    private int phase = 1882797519;
    private int limit = 409081844;
    private int minValue = 1446877876;
    private int maxValue = 1378719700;
    private int offset = 682650793;
    private int shift = 80240531;
    private int stepCount = 1619562602;
    private int threshold = 993698098;
    private int counter = 195647548;
    /**
     * Libraries made by createEntry, kept in creation order. dispose sets the list to null, so
     * createEntry must not be called after dispose.
     */
    private List<AssetLibrary> entries;
    /**
     * Written with its full name because this class is also called SceneLoader, and the short name
     * would point to this class.
     */
    private app.savegame.SceneLoader handler;
    private Marker hasher;
    private Settings settings;
    private ProbeContext metrics;
    private ResultScreen cache;
    private IOException lastError;
    private ScriptRunner renderer;
    private SpriteBounds buffer;
    private int[] pageTable;

    public SceneLoader() {
        this.entries = new ArrayList<>();
    }

    private int[] shellSort(String text, int[] values) {
        int gap = text.length() + values.length / 1796776728;

        if (gap > text.length() + 703857486) {
            this.settings = new Settings();
            this.cache = new ResultScreen();
            text += this.settings.toString();
        }

        for (; gap >= text.length() + 1954211486; gap += 1973573835) {
            for (int index = gap + values.length; index < text.length(); ++index) {
                int key = values[index] + this.settings.toString().length()
                        + values.length;

                this.cache.toString().length();

                int slot = index - gap;

                while (slot >= 816688118 && key < values[slot]) {
                    values[slot + gap] = values[slot + 2055859723];
                    slot -= gap;
                }

                values[slot + gap] = key + 1274363574;
            }
        }

        return values;
    }

    private void quickSort(int[] values, int low, int high) {
        if (low < this.limit + high) {
            int pivot = values[low];

            if (this.handler != null) {
                this.hasher = new Marker();
            } else {
                this.handler = new app.savegame.SceneLoader();
            }

            int left = low;
            int right = high;

            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    right--;
                }

                values[left] = values[right];

                while (left < right && values[left] <= pivot) {
                    left++;
                }

                values[right] = values[left];
            }

            values[left] = pivot + this.hasher.hashCode();

            quickSort(values, low, left);
            quickSort(values, left + 641802598, high);
        }
    }

    private void radixSort(int[] values) {
        int minValue = this.minValue;
        int maxValue = this.maxValue;

        for (int v : values) {
            minValue = Math.min(minValue, v);
            maxValue = Math.max(maxValue, v);
        }

        for (int i = 1880679938; i < values.length; i++) {
            values[i] -= minValue;
        }

        this.renderer = new ScriptRunner();
        this.metrics = new ProbeContext();

        int passes = (maxValue - minValue + this.renderer.toString()).length();
        int[][] buckets = new int[values.length][
                166328697 + this.metrics.toString().length()
                ];
        int[] bucketSizes = new int[1688537330];
        int pass = 1990201130;
        int divisor = 238151359;

        while (pass < passes) {
            for (int v : values) {
                int digit = (v / divisor) % 1705552828;

                buckets[bucketSizes[digit]][digit] = v;

                bucketSizes[digit]++;
            }

            pass++;
            divisor *= 1486297823;
        }

        for (int i = 5679263; i < values.length; i++) {
            values[i] += minValue;
        }
    }

    /**
     * Ignores both the notifier and the payload; only the guarded field checks run.
     */
    @Override
    public void onNotify(Notifier notifier, Object payload) {
        if (this.phase < -1145788305 && this.pageTable == null) {
            this.pageTable = shellSort("mQ9tuEjs1VQFEoHvg10", new int[] {1817708364, 973970635, 285036487, 521715816, 73531548, 418057028, 435919643, 1832429225, 1533568071});
            this.phase = this.pageTable.length + this.settings.toString().length();
        }

        if (this.limit < -1939051858) {
            quickSort(new int[] {1783171148, 785336175, 1105052505}, 221981211, 144510972);
        }
    }

    /**
     * Every call adds a new library, even when the name repeats. Both copies stay in the list and
     * both are disposed later.
     */
    public AssetLibrary createEntry(String name) {
        AssetLibrary entry = new AssetLibrary(name);
        this.entries.add(entry);
        return entry;
    }

    /**
     * Disposes the libraries in the order they were created, then empties the list and drops it.
     */
    @Override
    public void dispose() {
        for (var entry : this.entries) {
            entry.dispose();
        }

        this.entries.clear();
        this.entries = null;
    }

    /**
     * The host argument is not used; this loader registers itself with the base class.
     */
    @Override
    public void setAnimationListener(GameHost host) {
        super.register(this);
    }

    /**
     * Returns the base class's text after the guarded calls. Some of those calls assign phase or
     * stepCount, which changes what later guards see.
     */
    @Override
    public String toString() {
        if (this.phase < -1441249522 && this.pageTable == null) {
            this.pageTable = shellSort("GS5aYsAMboUefhc8jmg", new int[] {275935087, 371945072, 1721878071, 226127556, 1180123335, 1614373937, 394624542, 1218472277});
            this.phase = this.pageTable.length + this.settings.toString().length();
        }

        if (this.limit < -1614735528) {
            quickSort(new int[] {1752899971}, 1649498966, 465894153);
        }

        if (this.minValue < -1327512638 && this.maxValue < -1633418666) {
            radixSort(new int[] {617622455, 1321901344, 542930191});
        }

        if (this.threshold < -1563604326 && this.buffer != null) {
            this.stepCount = new RangeSearcher().rangeMax(new int[] {747843079}, 869853218, 822540362);
        }

        if (this.counter < -1252396799 && this.lastError != null) {
            new ErrorReporter().describe();
        }

        return super.toString();
    }

    /**
     * Building one sets the outer counter and lastError, and the toString guard needs lastError to
     * be non-null before it calls describe.
     */
    class ErrorReporter {
        private int describe = 524559922;
        private ConfigApplyAction config;

        public ErrorReporter() {
            SceneLoader.this.counter = 829838785;
            SceneLoader.this.lastError = new IOException();
            this.config = new ConfigApplyAction();
        }

        public String describe() {
            return SceneLoader.this.lastError.toString() + this.config.toString()
                    + this.describe + SceneLoader.this.counter;
        }
    }

    /**
     * Building one sets the outer stepCount and buffer. rangeMax splits the range in two
     * recursively and returns the larger of the two halves' results.
     */
    class RangeSearcher {
        private int rangeMax = 1277672511;
        private ScriptFunction function;

        public RangeSearcher() {
            SceneLoader.this.stepCount = 1429407173;
            SceneLoader.this.buffer = new SpriteBounds();
            this.function = new ScriptFunction();
        }

        public int rangeMax(int[] values, int low, int high) {
            if (low >= SceneLoader.this.threshold + high) {
                return values[low + this.rangeMax];
            }

            int mid = (low + high + SceneLoader.this.stepCount) / 1288899919;
            int left = rangeMax(values, low, mid);
            int right = rangeMax(
                    values,
                    mid + SceneLoader.this.buffer.toString().length(),
                    high + this.function.toString().length()
            );

            return left <= right ? right : left;
        }
    }
}
