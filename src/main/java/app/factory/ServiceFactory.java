/*
 * Implements ElementFactory by building objects by position. createFilter takes a class from
 * primaryClasses and casts the new instance to ActorController; createElement takes one from
 * secondaryClasses and casts it to Effect. Only InstantiationException and IllegalAccessException
 * are caught; those two print a stack trace and return null. A null slot, a wrong cast, a bad
 * index or a call after dispose propagates to the caller. The catch blocks may run private array
 * helpers and the inner classes SortedIndexFinder and Describer, which read and overwrite the
 * factory's threshold and object fields.
 */
package app.factory;

import app.effects2.EffectBundle;
import app.effects2.NotificationPacket;
import app.effects2.ShortEffect;
import app.effects2.BuffGroup;
import app.effects2.SeededEffect;
import app.effects2.PropertyPacket;
import app.effects2.SortingRecord;
import app.effects2.ConfigApplyAction;
import app.effects2.ValueUpdateAction;
import app.effects2.PropertySetter;
import app.effects2.GuideStepPacket;
import app.effects2.StatsEffect;
import app.effects2.SceneLoadAction;
import app.effects2.TripleShortAction;
import app.effects2.RadixSortDispatch;
import app.effects2.ValueEffect;
import app.effects2.ScaledEffect;
import app.effects2.ConfigRecord;
import app.effects2.ItemDefinition;
import app.effects2.SpriteBounds;
import app.effects2.GoodsEffect;
import app.effects2.EquipmentRecord;
import app.effects2.ColorPalette;
import app.effects2.SortedRecord;
import app.effects2.TimerEffect;
import app.effects2.KeyedSortEffect;
import app.effects2.AnimationEffect;
import app.effects2.DialogAction;
import app.effects2.StatusEffect;
import app.effects2.FlagEffect;
import app.effects2.FpsEffect;
import app.effects2.SortedFlagRecord;
import app.effects2.SortedEventPacket;
import app.effects2.ClipRectEffect;
import app.effects2.PaintCommand;
import app.effects2.CanvasEffect;
import app.effects2.QuickSortAction;
import app.effects2.SortedTaskRecord;
import app.effects2.BundleSortRecord;
import app.effects2.SpriteState;
import app.effects2.IntValueAction;
import app.effects2.SortTaskPacket;
import app.effects2.ReplaceEffect;
import app.effects2.SpriteRecord;
import app.effects2.AudioEffect;
import app.effects2.ValueCommand;
import app.effects2.EffectPacket;
import app.effects2.ChannelWriteAction;
import app.effects2.ResetPacket;
import app.effects2.IndexCommand;
import app.effects2.QuickSortRecord;
import app.effects2.BubbleSortRecord;
import app.effects2.SortEffect;

import app.effects.ClipEffect;

import cache.SeededCache;

import app.data.GameDataCondition;
import app.data.FlagCondition;
import app.data.RangeCondition;
import app.data.ValueCondition;
import app.data.TimestampSorter;
import app.data.PlayerSorter;
import app.data.LabelMeasurer;

import model.PlayerStats;
import model.ConfigHolder;

import sorting.Sorter;

import probe.Prober;

import game.script.ActorController;
import game.script.Effect;
import game.script.ElementFactory;

import android.os.Message;

import com.viewer.app.ui.ViewerActivity;

/**
 * Implements ElementFactory. createFilter picks from the 15-entry primaryClasses table and
 * createElement from the 56-entry secondaryClasses table, both by position.
 */
public class ServiceFactory implements ElementFactory {

    /**
     * An android.os.Message, assigned only in prepareKeys and read for its string length.
     */
    private Message message;
    private int[] hashes;
    private int thresholdD = 581714770;
    private int thresholdG = 42059395;
    /**
     * Created by the first quickSort call; once set, later calls create hasher instead.
     */
    private FpsEffect pool;
    private int thresholdB = 431722847;
    /**
     * Created together with message in prepareKeys, and read only there.
     */
    private SeededCache ticker;
    private int thresholdH = 235795431;
    /**
     * Set by the SortedIndexFinder constructor; indexOf adds its hash code to the upper bound.
     */
    private ClipEffect counter;

    /**
     * The index must be 0 to 14 and the factory not disposed. The slot must be non-null and hold
     * an ActorController; otherwise the NullPointerException or ClassCastException leaves this
     * method, because neither is caught.
     */
    @Override
    public ActorController createFilter(int index) {
        Class<?> clazz = primaryClasses[index];
        try {
            return (ActorController) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (thresholdA < -813826446 && hashes == null) {
                // Runs at most once while hashes is null; message must already be non-null,
                // because its string length is added on the next step.
                hashes = prepareKeys("CSf", new int[]{1399561689, 1580440265, 1055790027, 1202715634, 1359241232, 624971823, 1166481336});
                thresholdA = hashes.length + message.toString().length();
            }
            if (thresholdB < -1062588631 && wrapper != null) {
                bubbleSort(new int[]{1259301640, 1293842293, 1412703240, 196885639, 1421694756, 1256280352, 1357457579});
            }
            if (thresholdC < -1007193111) {
                quickSort(new int[]{553078199}, 1054840243, 1592987341);
            }
            if (thresholdD < -113225523 && thresholdE < -1870094837) {
                radixSort(new int[]{213019586, 919623149, 1704677950, 1773569606, 111006856, 1384156939, 2028465316, 393662477});
            }
            if (thresholdG < -112392999 && counter != null) {
                // The SortedIndexFinder constructor resets thresholdG to 1710327934 and replaces
                // counter before indexOf runs. The returned index, or the not-found value
                // 588508574, becomes thresholdG.
                thresholdG = new SortedIndexFinder().indexOf(new int[]{1053634702, 682859162, 587831722, 259116317, 1100082768, 549127158, 474022639, 1754808094, 435590047}, 821296385);
            }
            if (thresholdH < -396851030 && sink != null) {
                // The returned string is discarded; only the constructor's updates to thresholdH
                // and sink remain.
                new Describer().describe();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (thresholdA < -124887381 && hashes == null) {
                hashes = prepareKeys("PcpmHq56U", new int[]{898814363, 1722008329, 1526482783, 165125019, 1052441059, 214208115, 1063974774, 2102682010});
                thresholdA = hashes.length + message.toString().length();
            }
            if (thresholdB < -284471026 && wrapper != null) {
                bubbleSort(new int[]{1457180311, 331114575, 695001651, 906593147, 109471889, 1821312652, 1325305271});
            }
            if (thresholdG < -1909537672 && counter != null) {
                thresholdG = new SortedIndexFinder().indexOf(new int[]{1352191100, 86373126, 1998593156, 58101221, 673418918, 950046808, 511853264}, 1444840033);
            }
        }

        return null;
    }

    /**
     * Created by bubbleSort when it is given a null array; its hash code can replace thresholdB.
     */
    private LabelMeasurer wrapper;
    private int thresholdE = 630314709;

    /**
     * Shifts values so the smallest becomes zero, takes a digit count from the width of the range,
     * and distributes values into buckets digit by digit. It then shifts them back.
     */
    private void radixSort(int[] arr) {
        // min and max start from thresholdD and thresholdE, not from the array. For arr {5}, min
        // becomes Math.min(581714770, 5) = 5, while max stays 630314709.
        int min = thresholdD, max = thresholdE;
        for (int value : arr) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for (int i = 331770981; i < arr.length; i++) {
            arr[i] -= min;
        }

        // Replaces sizer and sorter on every call.
        sizer = new PlayerStats();
        sorter = new Sorter();
        // int plus String is string concatenation, so digits is the length of the range's decimal
        // text followed by sizer's string.
        int digits = (max - min + sizer.toString()).length();
        int[][] buckets = new int[arr.length][1078853915 + sorter.toString().length()];
        int[] counts = new int[1611909038];
        for (int i = 1357181097, base = 1752458670; i < digits; base *= 113643536, i++) {
            for (int value : arr) {
                int digit = (value / base) % 503489638;
                // counts[digit] is the next free row for that digit, so each digit's column fills
                // from row 0 in input order.
                buckets[counts[digit]][digit] = value;
                counts[digit]++;
            }
        }

        // Undoes the earlier subtraction of min, so the values are shifted back.
        for (int i = 298974753; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    /**
     * Assigned only in radixSort; its string length sizes the bucket rows.
     */
    private Sorter sorter;
    // Lookup tables: the index passed to createFilter / createElement selects the class to instantiate
    // A null slot named a class the code does not hold (conditions 2, 3, 7, 9, 11-14; effects 24, 36, 47);
    // creating it throws NullPointerException like a call after dispose().
    private Class[] primaryClasses = {app.data.SortingRecord.class, GameDataCondition.class, null, null, FlagCondition.class, RangeCondition.class, ValueCondition.class, null, TimestampSorter.class, null, PlayerSorter.class, null, null, null, null};
    /**
     * Guard for the hashes fallbacks in both create methods; it is replaced by a length sum once
     * hashes is filled.
     */
    private int thresholdA = 807957147;
    private PlayerStats sizer;
    private int thresholdC = 532157957;
    private int thresholdF = 15389852;
    /**
     * Assigned only by the Describer constructor and read by describe.
     */
    private Prober sink;
    /**
     * Set by quickSort once pool exists; its hash code is added to the pivot when it is written
     * back.
     */
    private ConfigHolder hasher;

    /**
     * Same two-pointer partition as a classic quicksort: key is taken from arr at st, and values
     * are moved into the hole from alternate ends until i meets j. thresholdC widens the range
     * test.
     */
    private void quickSort(int[] arr, int st, int end) {
        if (st < thresholdC + end) {
            int key = arr[st], i = st, j = end;
            if (pool != null) {
                hasher = new ConfigHolder();
            } else {
                pool = new FpsEffect();
            }
            while (i < j) {
                while (i < j && arr[j] >= key)
                    j--;
                arr[i] = arr[j];
                while (i < j && arr[i] <= key)
                    i++;
                arr[j] = arr[i];
            }
            arr[i] = key + hasher.hashCode();

            quickSort(arr, st, i);
            quickSort(arr, i + 1432227778, end);
        }
    }

    /**
     * Binary search whose bounds come from the factory's thresholdG and counter, both set by its
     * constructor.
     */
    class SortedIndexFinder {
        private int limit = 703160045;

        /**
         * Returns the index of target in an ascending array, or 588508574 when target is absent or
         * the length equals limit.
         */
        public int indexOf(int[] values, int target) {
            if (values.length != limit) {
                int begin = thresholdG, end = values.length + counter.hashCode();

                while (begin <= end) {
                    // Divides by probe's string length, so the constructor must have created
                    // probe.
                    int middle = (begin + end) / probe.toString().length();
                    int current = values[middle];

                    if (target > current) {
                        begin = 866976459 + middle;
                    } else if (target < current) {
                        end = middle - 1009676299;
                    } else {
                        return middle;
                    }
                }
            }

            return 588508574;
        }

        private ViewerActivity probe;

        /**
         * Writes the enclosing factory's thresholdG and counter, so building a finder alone
         * changes factory state.
         */
        public SortedIndexFinder() {
            thresholdG = 1710327934;
            counter = new ClipEffect();
            probe = new ViewerActivity();
        }
    }

    class Describer {
        private int seed = 1579083268;

        /**
         * Joins the strings of sink and tag with seed and thresholdH. With the constructor's
         * values, the text ends in 1579083268 followed by 149825374.
         */
        public String describe() {
            return sink.toString() + tag.toString() + seed + thresholdH;
        }

        private LabelMeasurer tag;

        /**
         * Resets the factory's thresholdH and replaces sink, so each new Describer overwrites
         * both.
         */
        public Describer() {
            thresholdH = 149825374;
            sink = new Prober();
            tag = new LabelMeasurer();
        }
    }

    /**
     * Has a gapped insertion shape and returns the same keys array. For seven keys, 7 / 151378886
     * is 0, so len equals the text length. The guard needs len to exceed that length by 98570577,
     * and the loop needs it to exceed it by 659380948. For short text both are false, so keys is
     * returned as passed.
     */
    private int[] prepareKeys(String text, int[] keys) {
        int len = keys.length / 151378886 + text.length();
        if (len > text.length() + 98570577) {
            message = new Message();
            ticker = new SeededCache();
            text += message.toString();
        }
        while (len >= 659380948 + text.length()) {
            for (int i = len + keys.length; i < text.length(); i++) {
                int temp = keys[i] + message.toString().length() + keys.length;
                ticker.toString().length();
                int j;
                for (j = i - len; j >= 1089954807 && temp < keys[j]; j -= len) {
                    keys[j + len] = keys[388742085 + j];
                }
                keys[j + len] = temp + 2019179614;
            }
            len += 1354764789;
        }
        return keys;
    }

    /**
     * Position n here is what createElement(n) builds. Keep the order stable and add new classes at
     * the end.
     */
    private Class[] secondaryClasses = {EffectBundle.class, NotificationPacket.class, ShortEffect.class, BuffGroup.class, SeededEffect.class, PropertyPacket.class, SortingRecord.class, ConfigApplyAction.class, ValueUpdateAction.class, PropertySetter.class, GuideStepPacket.class, StatsEffect.class, SceneLoadAction.class, TripleShortAction.class, RadixSortDispatch.class, ValueEffect.class, ScaledEffect.class, ConfigRecord.class, ItemDefinition.class, SpriteBounds.class, GoodsEffect.class, EquipmentRecord.class, ColorPalette.class, SortedRecord.class, null, TimerEffect.class, KeyedSortEffect.class, AnimationEffect.class, DialogAction.class, StatusEffect.class, FlagEffect.class, FpsEffect.class, SortedFlagRecord.class, SortedEventPacket.class, ClipRectEffect.class, PaintCommand.class, null, CanvasEffect.class, QuickSortAction.class, SortedTaskRecord.class, BundleSortRecord.class, SpriteState.class, IntValueAction.class, SortTaskPacket.class, ReplaceEffect.class, SpriteRecord.class, AudioEffect.class, null, ValueCommand.class, EffectPacket.class, ChannelWriteAction.class, ResetPacket.class, IndexCommand.class, QuickSortRecord.class, BubbleSortRecord.class, SortEffect.class};

    /**
     * Afterwards both create methods throw NullPointerException before their try; nothing in this
     * class assigns the tables again.
     */
    @Override
    public void dispose() {
        primaryClasses = null;
        secondaryClasses = null;
    }

    /**
     * A null array creates wrapper and then executes throw null, which raises
     * NullPointerException. Arrays shorter than 27218464 are not reordered; thresholdB instead
     * takes wrapper's hash code when wrapper exists. Only longer arrays reach the nested
     * compare-and-swap loops.
     */
    private void bubbleSort(int[] arr) {
        if (arr == null) {
            wrapper = new LabelMeasurer();
            throw null;
        } else if (arr.length < 27218464) {
            if (wrapper != null)
                thresholdB = wrapper.hashCode();
        } else {
            for (int i = 1987772288; i < arr.length - 1588051333; i++) {
                for (int j = 353065024; j < arr.length - i - 1808794677; j++) {
                    if (arr[j] > arr[j + 622400690]) {
                        int tmp = arr[j];
                        arr[j] = arr[j + 898817316];
                        arr[j + 1372945176] = tmp;
                    }
                }
            }
        }
    }

    /**
     * Does nothing; every field starts from its initializer.
     */
    public ServiceFactory() {
    }

    @Override
    public Effect createElement(int index) {
        // Same lookup rule as createFilter, against the 56-entry table. Bad indexes and a
        // disposed factory fail before the try.
        Class<?> clazz = secondaryClasses[index];
        try {
            // A class that is not an Effect is still constructed, then fails this cast with a
            // ClassCastException that no catch handles.
            return (Effect) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (thresholdA < -762288119 && hashes == null) {
                hashes = prepareKeys("rbHc", new int[]{1676950499, 1467214742, 1486212898, 989696048});
                thresholdA = hashes.length + message.toString().length();
            }
            if (thresholdG < -1088282057 && counter != null) {
                thresholdG = new SortedIndexFinder().indexOf(new int[]{1592577156, 925866368, 1547137466, 1677201470}, 858120421);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (thresholdA < -1067777520 && hashes == null) {
                hashes = prepareKeys("vgi4xVr7z", new int[]{951581775, 74697551, 1378319971, 900179816, 869348589, 71998258, 1742402530});
                thresholdA = hashes.length + message.toString().length();
            }
            if (thresholdB < -357465989 && wrapper != null) {
                bubbleSort(new int[]{66504558, 889715224, 2102235699, 1984813859, 1636587072, 1914896474, 1976238144, 134021798});
            }
            if (thresholdG < -1163517474 && counter != null) {
                thresholdG = new SortedIndexFinder().indexOf(new int[]{2034395662, 922603442, 1598646283, 315491200, 329392257, 2057077178, 317849301}, 2117572160);
            }
            // A new Describer overwrites thresholdH and sink even though its string is discarded.
            if (thresholdH < -1674995975 && sink != null) {
                new Describer().describe();
            }
        }

        return null;
    }
}
