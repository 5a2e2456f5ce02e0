/*
 * Implements RecordSource by turning an index into a fresh object. recordAt looks the index up in
 * primaryClasses and groupAt looks it up in secondaryClasses; each then calls that class's
 * no-argument constructor reflectively and casts the result to AbstractReader or StreamPageView.
 * Any failure inside the try prints a stack trace and yields null. An index outside a table, or a
 * call after dispose, throws before the try. The catch blocks may run the private int-array
 * helpers and the inner classes RangeMax and SortedLookup, all of which read and overwrite the
 * factory's threshold and object fields.
 */
package app.factory;

import app.action.AbstractReader;
import app.action.RecordSource;
import app.action.StreamPageView;
import app.script.ScriptFunction;
import app.effects2.PaintCommand;
import app.effects2.QuickSortAction;
import app.effects2.SceneLoadAction;
import app.effects2.ValueCommand;
import app.effect2.QuickSortEffect;
import app.effect2.SpriteEffect;
import app.effect2.BitFlagUpdater;
import app.effect2.SkillModifier;
import app.effect2.SkillEffect;
import app.effect2.ShortByteReader;
import app.effect2.SearchEffect;
import app.effect2.OffsetEffect;
import app.effect2.ShellSortEffect;
import app.effect2.DragController;
import app.effect2.InsertionSortEffect;
import app.effect2.SkillTrigger;
import app.effect2.TextElement;
import app.effect2.RotationEffect;
import app.effect2.ScaledUpdater;
import app.effect2.InsertionSortOp;
import app.effect2.RectFillEffect;
import app.effect2.DialogController;
import app.effect2.ShaderOp;
import app.effect2.KeyedMixOp;
import app.effect2.PointEffect;
import app.effect2.FrameDelayEffect;
import app.effect2.BitShiftEffect;
import app.effect2.RadixSortEffect;
import app.effect2.RecordDecoder;
import app.filter.ByteStringRecord;
import app.filter.ClipCondition;
import app.filter.ArrayRangeCondition;
import app.filter.FilterRule;
import app.filter.AppInfoRule;
import app.filter.MouseRule;
import app.filter.SearchCondition;
import app.filter.TimeRangeFilter;
import app.filter.BoundsCheck;
import app.filter.FlagFilter;
import app.filter.BitmapLoader;
import app.filter.SettingsCondition;
import app.filter.LegacyConfig;
import app.filter.GameRunCondition;
import app.filter.PayloadReader;
import app.filter.CompositeCondition;
import app.filter.ValueRangeFilter;
import probe.Prober;
import eventbus.ListenerRegistry;

public class ObjectFactory implements RecordSource {

    /**
     * Assigned only in quickSort, on calls made once holder already exists, and read there when
     * the pivot is written back.
     */
    private ListenerRegistry hasher;

    /**
     * Builds the class at index with its accessible no-argument constructor. Because the catch
     * takes every Exception, all of these end in a printed stack trace and a null return: a null
     * slot (NullPointerException), a class that is not an AbstractReader (ClassCastException), a
     * missing or inaccessible constructor, or an exception thrown by the constructor itself.
     */
    @Override
    public AbstractReader recordAt(int index) {
        // Read outside the try, so an index below 0 or above 32 throws
        // ArrayIndexOutOfBoundsException, and a disposed table throws NullPointerException;
        // neither reaches the catch.
        Class<?> clazz = primaryClasses[index];
        try {
            // The cast is checked at run time, after the constructor has already run, so a class
            // of the other table's base type is built and then rejected here.
            return (AbstractReader) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            // The null check lets hashes be filled at most once; message must be non-null by then,
            // because its string length goes into thresholdA.
            if (thresholdA < -1816838027 && hashes == null) {
                hashes = mixInts("rQlAhmI40N4ho", new int[]{1134040183, 1787611233, 585799640, 1060011375, 502371914, 663484314, 1310326461, 392956383});
                thresholdA = hashes.length + message.toString().length();
            }
            // Building a RangeMax overwrites thresholdG and sink before rangeMax runs, and the
            // returned maximum then replaces thresholdG again.
            if (thresholdH < -118137688 && sink != null) {
                thresholdG = new RangeMax().rangeMax(new int[]{909283792, 755151805}, 248117406, 181536244);
            }
        }

        return null;
    }

    /**
     * Does nothing; every field starts from its initializer, and both tables stay usable until
     * dispose.
     */
    public ObjectFactory() {
    }

    /**
     * Takes the same reflective path as recordAt, but against the 61-entry secondaryClasses table
     * and with a StreamPageView cast. Indexes outside 0 to 60, or a disposed factory, throw before
     * the try; anything thrown inside the try yields null.
     */
    @Override
    public StreamPageView groupAt(int index) {
        Class<?> clazz = secondaryClasses[index];
        try {
            return (StreamPageView) clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            if (thresholdA < -1272769905 && hashes == null) {
                hashes = mixInts("UH6e63JrX1s08", new int[]{1216177760, 199162730, 1419419287, 282730148, 1132041982, 1028407253, 534436242});
                thresholdA = hashes.length + message.toString().length();
            }
            // Sorts a fresh literal array, so the only lasting effect is on holder or hasher,
            // which quickSort creates lazily.
            if (thresholdB < -400060166) {
                quickSort(new int[]{1047417112, 592737477, 340714714, 1746728377, 1272399841, 1342066839, 1713160477}, 551819313, 1671130995);
            }
            if (thresholdH < -740194121 && sink != null) {
                thresholdG = new RangeMax().rangeMax(new int[]{719296661, 903127184, 1538568120, 2115743269, 827279553, 1598621500, 318112546, 1886084652, 1255075235}, 1682928959, 1314999676);
            }
            // The SortedLookup constructor resets thresholdI and replaces counter before search
            // runs. The result, an index or the not-found value 534749919, becomes the new
            // thresholdI.
            if (thresholdI < -1464543345 && counter != null) {
                thresholdI = new SortedLookup().search(new int[]{1399091012, 493657334, 840322320, 285755800, 2128035359, 333004570, 1260639395}, 411493903);
            }
        }

        return null;
    }

    /**
     * Set by the SortedLookup constructor; search adds its hash code to the upper bound.
     */
    private PaintCommand counter;
    /**
     * Starting low bound for SortedLookup.search; that constructor and groupAt's fallback both
     * reassign it.
     */
    private int thresholdI = 1527818637;

    /**
     * Afterwards both lookups throw NullPointerException outside their try, instead of returning
     * null. Nothing in this class assigns the tables again.
     */
    @Override
    public void dispose() {
        primaryClasses = null;
        secondaryClasses = null;
    }

    /**
     * Filled once by mixInts in a fallback; once it is non-null, the guards block any refill.
     */
    private int[] hashes;

    /**
     * Assigned only inside mixInts; its string length feeds both thresholdA and the values mixInts
     * writes.
     */
    private ValueCommand message;
    // Lookup tables: the index passed to recordAt / groupAt selects the class to instantiate
    // Slots left null name classes the code does not have (or a class of the other table's base
    // type): 0 ColorRule, 2 Metrics, 4 ViewRule, 6 TimeRule, 7 ByteRecordRule, 8 TextRule,
    // 9 app.effect2.BubbleSortOp (an action, not a condition), 11 LayoutRule, 13 ByteArrayRule,
    // 14 TextFilter, 17 ArrayCondition, 22 RangeRule, 26 LimitCondition, 27 GoodsSorter (all
    // filter.*). Slot 1 filter.ValueFilter is taken to be ValueRangeFilter (same name stem).
    // recordAt on a null slot prints the exception and returns null.
    private Class[] primaryClasses = {null, ValueRangeFilter.class, null, ByteStringRecord.class, null, app.filter.ValueCondition.class, null, null, null, null, ClipCondition.class, null, ArrayRangeCondition.class, null, null, FilterRule.class, AppInfoRule.class, null, MouseRule.class, app.filter.RangeCondition.class, SearchCondition.class, TimeRangeFilter.class, null, BoundsCheck.class, FlagFilter.class, BitmapLoader.class, null, null, SettingsCondition.class, LegacyConfig.class, GameRunCondition.class, PayloadReader.class, CompositeCondition.class};
    // Slots left null name classes the code does not have (effect.*), or a class of the wrong
    // base type (48 app.effects2.SoundEffect, a game.script.Effect):
    // 1 Padder, 4 ConfigEffect, 8 TickEffect, 9 IndexedEffect, 11 ArrayEffect, 12 DrawEffect,
    // 13 BitmapEffect, 16 ValueChangeEffect, 17 TimeEffect, 18 BundleEffect, 20 ClipAreaEffect,
    // 21 SortRecordEffect, 24 CompositeEffect, 25 Helper, 26 StatsUpdateEffect, 28 ResetEffect,
    // 29 ScaleEffect, 30 BubbleSortEffect, 31 DelayedEffect, 32 PaddingEffect,
    // 33 BoundsUpdateEffect, 37 FlagToggleEffect, 39 Tracker, 41 SortedEffect, 42 GameRunEffect,
    // 43 OrderEffect, 44 PivotEffect, 46 DialogEffect, 48 SoundEffect, 52 Storage,
    // 53 SortedTaskEffect, 54 QuickRecordEffect, 55 ValueUpdateEffect, 57 SortedFlagEffect,
    // 59 ShortValueReader, 60 AudioClipEffect.
    private Class[] secondaryClasses = {QuickSortEffect.class, null, SpriteEffect.class, BitFlagUpdater.class, null, SkillModifier.class, SkillEffect.class, ShortByteReader.class, null, null, SearchEffect.class, null, null, null, OffsetEffect.class, ShellSortEffect.class, null, null, null, DragController.class, null, null, InsertionSortEffect.class, SkillTrigger.class, null, null, null, TextElement.class, null, null, null, null, null, null, RotationEffect.class, ScaledUpdater.class, InsertionSortOp.class, null, RectFillEffect.class, null, DialogController.class, null, null, null, null, ShaderOp.class, null, KeyedMixOp.class, null, PointEffect.class, FrameDelayEffect.class, BitShiftEffect.class, null, null, null, null, RadixSortEffect.class, null, RecordDecoder.class, null, null};

    /**
     * Has the shape of a gapped insertion sort over keys, with len as the gap, and returns the
     * same array it was given. For an eight-key array, 8 / 1389356039 is 0, so len equals the text
     * length. The guard then needs len to exceed that length by 2102767755, and the loop needs it
     * to exceed it by 1165218054. For short text both tests are false, so keys comes back as it
     * was.
     */
    private int[] mixInts(String text, int[] keys) {
        int len = keys.length / 1389356039 + text.length();
        // When this branch is taken it creates message and ticker, which the loop below
        // dereferences, and it appends message's string to text.
        if (len > text.length() + 2102767755) {
            message = new ValueCommand();
            ticker = new SceneLoadAction();
            text += message.toString();
        }
        while (len >= 1165218054 + text.length()) {
            for (int i = len + keys.length; i < text.length(); i++) {
                int temp = keys[i] + message.toString().length() + keys.length;
                ticker.toString().length();
                int j;
                for (j = i - len; j >= 1340649593 && temp < keys[j]; j -= len) {
                    keys[j + len] = keys[j + 1439849212];
                }
                keys[j + len] = temp + 427648340;
            }
            len += 921068341;
        }
        return keys;
    }

    /**
     * Guard value for the hashes fallbacks; it is replaced by the sum of the hashes length and
     * message's string length.
     */
    private int thresholdA = 1035757207;

    /**
     * Read as a guard in groupAt and added to end in quickSort's range test, so it decides where
     * recursion stops.
     */
    private int thresholdB = 1585846139;

    private int thresholdC = 860072145;

    private int thresholdD = 1594761294;

    private int thresholdE = 318750610;

    private int thresholdF = 530847554;

    /**
     * Written by the RangeMax constructor and by groupAt's and recordAt's fallbacks; rangeMax adds
     * it into every midpoint.
     */
    private int thresholdG = 2102359589;

    /**
     * Created by the first quickSort call; once it exists, later calls create hasher instead.
     */
    private QuickSortAction holder;

    /**
     * Partitions arr from st to end around the value at st, two-pointer style. j walks down past
     * values at least the pivot and i walks up past values at most the pivot. Each stop moves a
     * value into the hole the other left. The pivot, plus hasher's hash code, lands where the two
     * meet, and then each side recurses.
     */
    private void quickSort(int[] arr, int st, int end) {
        if (st < thresholdB + end) {
            int x = arr[st], i = st, j = end;
            if (holder != null) {
                hasher = new ListenerRegistry();
            } else {
                holder = new QuickSortAction();
            }
            while (i < j) {
                for (; i < j && arr[j] >= x; j--) {
                }
                arr[i] = arr[j];
                for (; i < j && arr[i] <= x; i++) {
                }
                arr[j] = arr[i];
            }
            arr[i] = x + hasher.hashCode();
            quickSort(arr, st, i);
            quickSort(arr, i + 1523663651, end);
        }
    }

    /**
     * An inner class, so it reads and writes the enclosing factory's thresholdG, thresholdH and
     * sink directly.
     */
    class RangeMax {
        private int offset = 1935152474;

        /**
         * Divide-and-conquer maximum. A range at or past its cut-off returns a single element;
         * otherwise both halves are solved and the larger result wins, with ties going to the
         * right half.
         */
        public int rangeMax(int[] data, int lo, int hi) {
            if (lo >= thresholdH + hi)
                return data[lo + offset];
            int mid = (lo + hi + thresholdG) / 954657359;
            int leftMax = rangeMax(data, lo, mid);
            // The right half's bounds are shifted by the string lengths of sink and helper, so
            // both must be non-null; the constructor sets them.
            int rightMax = rangeMax(data, mid + sink.toString().length(), hi + helper.toString().length());
            return leftMax <= rightMax ? rightMax : leftMax;
        }

        private PaintCommand helper;

        /**
         * Overwrites the enclosing factory's thresholdG and sink, so merely building a RangeMax
         * changes factory state.
         */
        public RangeMax() {
            thresholdG = 2108586172;
            sink = new Prober();
            helper = new PaintCommand();
        }
    }

    /**
     * Guard for the RangeMax fallbacks and the cut-off in rangeMax; nothing in this class
     * reassigns it.
     */
    private int thresholdH = 1857964814;

    /**
     * Assigned only by the RangeMax constructor; rangeMax reads its string length.
     */
    private Prober sink;

    /**
     * Binary search whose starting bounds come from the factory's thresholdI and counter.
     */
    class SortedLookup {
        private int expectedLength = 337955476;

        /**
         * Returns the index of target in an ascending array, or 534749919 when target is absent or
         * the array's length equals expectedLength.
         */
        public int search(int[] sorted, int target) {
            if (sorted.length != expectedLength) {
                int lo = thresholdI, hi = sorted.length + counter.hashCode();
                while (lo <= hi) {
                    // The midpoint divides by helper's string length, so helper must be non-null
                    // before any search.
                    int mid = (lo + hi) / helper.toString().length();
                    int value = sorted[mid];

                    if (target > value) {
                        lo = 1385375195 + mid;
                    } else if (target < value) {
                        hi = mid - 1841597569;
                    } else {
                        return mid;
                    }
                }
            }

            return 534749919;
        }

        /**
         * Sets the enclosing factory's thresholdI and counter, so every search starts from lo =
         * 67055596.
         */
        public SortedLookup() {
            thresholdI = 67055596;
            counter = new PaintCommand();
            helper = new ScriptFunction();
        }

        private ScriptFunction helper;
    }

    /**
     * Created together with message in mixInts, and read only there.
     */
    private SceneLoadAction ticker;
}
