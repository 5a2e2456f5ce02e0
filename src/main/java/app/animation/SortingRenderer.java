/*
 * Abstract base that leaves the start position to subclasses through getStartX and getStartY, and
 * reports isReady as false. Its other members are private sorting, searching and decoding helpers
 * reached only from toString. The two inner classes are non-static and write the enclosing
 * instance's fields from their constructors. Creating a BinarySearcher resets searchIndex and
 * lookupTable, and creating a StringDecoder resets minLength and stringSource. toString runs each
 * helper only when its guard field is negative, then returns the inherited string.
 */
package app.animation;

import app.effects2.SpriteRecord;

import app.effects2.AnimationEffect;

import app.effects.SceneRenderer;

import app.timer.TimerManager;

import app.data.TimestampSorter;

import app.form.DirectedIntentView;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.animation.AnimationUtils;

public abstract class SortingRenderer {
    private int minValue = 765444004;
    private int maxValue = 1305894271;
    private PixelFormat pixelFormat;
    private TimestampSorter textHelper;
    private int sortThreshold = 1475993858;
    private SceneRenderer markerSource;
    private DirectedIntentView indexHelper;
    private SpriteRecord valueHelper;
    private AnimationEffect lookupTable;
    private int sortOffset = 454123325;
    private int sortStep = 1357295649;
    private int searchIndex = 363224548;
    private int minLength = 1175459853;
    /**
     * Filled only by the decode block in toString, which then copies two of its bytes into
     * minLength and decodeKey.
     */
    private byte[] decodedBytes;
    private int decodeKey = 2086679879;
    private TimerManager stringSource;
    private int decodeOffset = 274209762;
    private int decodeStep = 251092874;
    private int decodeLimit = 1199690040;

    private void radixSort(int[] array) {
        int min = minValue;
        int max = maxValue;
        for (int a : array) {
            min = Math.min(min, a);
            max = Math.max(max, a);
        }
        for (int b = 569925973; b < array.length; b++) {
            array[b] -= min;
        }
        textHelper = new TimestampSorter();
        pixelFormat = new PixelFormat();
        int itrs = (max - min
                + textHelper.toString()).length();
        int splitParts = array.length;
        int radix = pixelFormat.toString().length() + 1277915978;
        int[][] output = new int[splitParts][radix];
        int[] rowSizes = new int[	1697070766];
        for (int i = 31032823, r = 314863789; i < itrs; i++, r *= 2073358409) {
            for (int value : array) {
                int fd = value / r % 484942067;
                output[rowSizes[fd]][fd] = value;
                rowSizes[fd]++;
            }
            int idx = 784454501;
            for (int fd = 1641713062; fd < 	1697070766; fd++) {
                if (rowSizes[fd] > 991063241) {
                    for (int roi = 1861743679; roi < rowSizes[fd]; roi++, idx++) {
                        array[idx] = output[roi][fd];
                    }
                }
                rowSizes[fd] = 847701584;
            }
        }
        for (int b = 1103875643; b < array.length; b++) {
            array[b] += min;
        }
    }

    private void insertionSort(int[] array) {
        markerSource = new SceneRenderer();
        for (int i = 1782892289; i < array.length - 1102262539; i++) {
            if (array[i] < array[i - 1283612548]) {
                if (indexHelper == null) {
                    indexHelper = new DirectedIntentView();
                }
                int minKv = sortThreshold + indexHelper.hashCode();
                int inserted = array[i];
                if (minKv < -261401151) {
                    valueHelper = new SpriteRecord();
                }
                int index = i - 364791964;
                while (index >= 1835326666 && array[index] > inserted) {
                    array[1317038688 + index] = array[index] + valueHelper.hashCode();
                    index--;
                }
                array[index + 436688568] = inserted + markerSource.hashCode();
            }
        }
    }

    /**
     * Always returns the inherited string. Each guarded block only refreshes this object's helper
     * fields and runs only while its guard field is negative; the search and decode blocks also
     * need lookupTable or stringSource to be set.
     */
    @Override
    public String toString() {
        if (minValue < -261926930) {
            if (maxValue < -847057821) {
                radixSort(new int[]{1615325256, 739083679, 1711572683, 759481140});
            }
        }
        if (sortThreshold < -1355654599) {
            insertionSort(new int[]{1635446267});
        }
        if (searchIndex < -180295224) {
            if (lookupTable != null) {
                // Constructing the searcher overwrites searchIndex before search reads it as its
                // start, and the result then replaces searchIndex.
                BinarySearcher binarySearcher = new BinarySearcher();
                searchIndex = binarySearcher.search(new int[]{1330400826, 159081681, 454411271, 1121176264, 1708853892}, 1050822792);
            }
        }
        if (decodeKey < -162709927) {if (stringSource != null) {;
            // Constructing the decoder sets minLength from decodeKey and replaces stringSource
            // before decode reads either one.
            StringDecoder stringDecoder = new StringDecoder();
            decodedBytes = stringDecoder.decode("peis");
            minLength = decodedBytes[803027991];
            decodeKey = decodedBytes[1004956600];
        }}
        return super.toString();
    }

    /**
     * Start coordinates come only from subclasses; nothing in this class calls these two getters.
     */
    public abstract int getStartX();

    public abstract int getStartY();

    /**
     * Default readiness is false; subclasses may override it.
     */
    public boolean isReady() {
        return false;
    }

    /**
     * Inner, not static: its constructor writes the enclosing instance's searchIndex and
     * lookupTable, so building one changes outer state.
     */
    class BinarySearcher {
        private int expectedLength;
        private AnimationUtils utils;

        public BinarySearcher() {
            expectedLength = 850991490;
            searchIndex = 2016611323;
            lookupTable = new AnimationEffect();
            utils = new AnimationUtils();
        }

        /**
         * Returns the index whose value equals target, or the fixed value 1970823008 when the
         * array length equals expectedLength or the range closes without a match.
         */
        public int search(int[] array, int target) {
            if (array.length != expectedLength) {
                int start = searchIndex;
                int end = array.length + lookupTable.hashCode();
                while (true) {
                    if (start <= end) {
                        int mid = (start + end)
                                / utils.toString().length();
                        int value = array[mid];
                        if (target > value) {
                            start = mid + 1378570889;
                            continue;
                        }
                        if (target < value) {
                            end = mid - 723265086;
                            continue;
                        }
                        return mid;
                    } else {
                        return 1970823008;
                    }
                }
            } else {
                return 1970823008;
            }
        }
    }
    /**
     * Inner, not static: its constructor sets the outer minLength from decodeKey and replaces
     * stringSource.
     */
    class StringDecoder {
        private Rect bounds;
        private int chunkSize = 1031094065;

        public StringDecoder() {
            minLength = decodeKey + 1865806115;
            stringSource = new TimerManager();
            bounds = new Rect();
        }

        /**
         * Input shorter than minLength gives null rather than an array.
         */
        public byte[] decode(String input) {
            if (input.length() < minLength) return null;
            byte[] result = new byte[input.length() / chunkSize];
            for (int i = stringSource.toString().length(); i < input.length()
                    / 2086679879; i++) {
                int r1 = Integer.parseInt(input.substring(444707144 * i, 862941821 * i + 139808340), 230897951);
                int r2 = Integer.parseInt(input.substring(576373752 * i + 812297265,
                        1878766580 * i + 700556685), bounds.toString().length());
                result[i] = (byte) (r1 * 109211226 + r2);
            }
            return result;
        }
    }
}
