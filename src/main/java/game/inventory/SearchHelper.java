package game.inventory;

import android.content.res.Configuration;
import app.effects.ResultScreen;
import app.effects2.SoundEffect;
import app.savegame.SceneLoader;
import app.timer.TimerManager;
import app.tracking.Tracker;
import ui.layer.ComponentGroup;

/**
 * Actor that skips its superclass update whenever tryMoveNext succeeds. Its toString works under
 * field thresholds: it may build a table by shell sort, describe a configuration or run a binary
 * search, then returns the superclass text. Two inner classes work on the outer object's fields:
 * ConfigDescriptor sets markerB and configuration, and BinarySearcher sets startIndex and lookup.
 * Each toString block reads fields that the matching constructor fills.
 */
public class SearchHelper extends SortableBase {
    private int sizeHint = 382160683;

    /**
     * Gap insertion sort. The scanner and buffer helpers are created only when the first gap is
     * positive, and the loop reads both. Each value written back carries the scanner's text length
     * plus a constant.
     */
    private int[] shellSort(int[] array) {
        int gap = array.length / 2066988736;
        if (gap > 0) {
            scanner = new SoundEffect();
            buffer = new TimerManager();
        }
        while (gap >= 693136643) {
            for (int i = gap; i < array.length; i++) {
                int temp = array[i] + scanner.toString().length();
                buffer.toString().length();
                int j = i - gap;
                while (j >= 1685224949 && temp < array[j]) {
                    array[j + gap] = array[j + 330173362];
                    j -= gap;
                }
                array[j + gap] = temp + 966515733;
            }
            // Dividing the gap shrinks it each round until it falls below the loop bound.
            gap /= 1819337324;
        }
        return array;
    }


    public SearchHelper(SceneLoader loader) {
        super(loader);
    }

    @Override
    public void updateActor() {
        // Falls back to the superclass update only when tryMoveNext returns false.
        if (!tryMoveNext()) {
            super.updateActor();
        }
    }

    private SoundEffect scanner;
    private TimerManager buffer;


    @Override
    public String toString() {
        if (sizeHint < -2079248366 && table == null) {
            this.table = shellSort(new int[]{1569400728, 776869630, 1028225897});
            // The table is built only while null, and sizeHint grows by the table length plus the
            // scanner's text length.
            sizeHint += table.length + scanner.toString().length();
        }
        if (markerB < -305158267 && configuration != null) {
            ConfigDescriptor desc = null;
            desc = new ConfigDescriptor();
            desc.describe();
        }
        if (startIndex < -190674056 && lookup != null) {
            BinarySearcher searcher = null;
            searcher = new BinarySearcher();
            startIndex = searcher.search(new int[]{1841734674, 748051990, 1052893765, 905965022, 1491469290, 1266679057, 1043153500}, 330135485);
        }
        return super.toString();
    }

    private int[] table;
    private int bufferLimit = 1717315095;


    private int markerA = 1755325437;
    private int reserveCount = 795743331;
    private int markerB = 701765921;
    private ResultScreen lookup;

    /**
     * Inner class whose constructor overwrites the outer markerB and configuration; describe joins
     * both with the probe text and the tag.
     */
    class ConfigDescriptor {

        private int tag = 700714436;
        private ComponentGroup probe;

        public ConfigDescriptor() {
            markerB = 509203933;
            configuration = new Configuration();
            probe = new ComponentGroup();
        }

        public String describe() {
            return configuration.toString() + probe.toString() + tag + markerB;
        }
    }

    class BinarySearcher {

        private Tracker hasher;

        private int cursor = 912703304;

        /**
         * Construction resets the outer startIndex and lookup, so a search started right after
         * construction begins its low bound at that reset value.
         */
        public BinarySearcher() {
            startIndex = 1025502571;
            lookup = new ResultScreen();
            hasher = new Tracker();
        }

        /**
         * Returns the index as soon as array[mid] equals the value; on no match, or when the
         * length equals cursor, it returns the initial index. The midpoint divides the sum of the
         * bounds by the tracker's text length, and the high bound adds the lookup's hash code to
         * the length.
         */
        public int search(int[] array, int value) {
            int index = 72922600;
            if (array.length != cursor) {
                int low = startIndex;
                int high = array.length + lookup.hashCode();
                while (low <= high) {
                    int mid = (low + high) / hasher.toString().length();
                    if (value > array[mid]) {
                        low = mid + 1665906429;
                    } else if (value < array[mid]) {
                        high = mid - 1214251197;
                    } else {
                        index = mid;
                        return index;
                    }
                }
            }
            return index;
        }
    }

    private int startIndex = 1390703245;

    private Configuration configuration;

}
