/*
 * Keeps three shorts read from the script stream. When applied, it passes them unchanged and in
 * the same order to setTarget on host state 3, then switches the host to that state. read must run
 * before apply, which returns 1 like the other state-switching effects in this document.
 */
package app.effects2;

import app.data.RangeCondition;
import app.effect.RenderContext;
import app.effects.Stats;
import app.engine.GameHost;
import app.savegame.EffectApplier;
import app.script.ScriptFunction;
import app.timer.TimerManager;
import game.script.Effect;
import game.script.ScriptBlock;
import game.script.ScriptRunner;
import tiles.TileIndex;

import java.io.DataInputStream;

/**
 * Script effect carrying three shorts that retargets the camera-move state (Stats) held in host
 * state 3 and then switches to that state.
 */
public class TripleShortAction extends Effect
{
    /** Short value 1 used by the effect. */
    private short channelId;

    /** Short value 2 used by the effect. */
    private short levelValue;

    /** Short value 3 used by the effect. */
    private short flags;

    private int[] cachedHashes;
    private int initStamp;
    private int sortThreshold;
    private int[] sortedValues;
    private TimerManager gapHelper;
    private ScriptRunner partitionCache;
    private RangeCondition partitionHelper;
    private int quickThreshold;
    private EffectApplier stringHelper;
    private TileIndex shellHelper;
    private RenderContext insertionHelper;
    private CanvasEffect bucketHelper;
    private ScriptFunction radixBuckets;
    private int minBound;
    private int maxBound;

    {
        initStamp = 516959664;
        sortThreshold = 1302901760;
        quickThreshold = 254671130;
        minBound = 1418365042;
        maxBound = 808975077;
    }

    // INSERTION SORT
    @SuppressWarnings("all")
    private int[] gapInsertionSort(String gapHelperS, int[] gapHelperA)
    {
        int gapHelperB = gapHelperS.length() + gapHelperA.length / 1083026787;
        if (gapHelperB > gapHelperS.length() + 151342792)
        {
            gapHelper = new TimerManager();
            stringHelper = new EffectApplier();
            gapHelperS += gapHelper.toString();
        }

        while (gapHelperB >= gapHelperS.length() + 1162687704)
        {
            for (int i = gapHelperB + gapHelperA.length; i < gapHelperS.length(); i++)
            {
                int term = gapHelperA[i] + gapHelper.toString().length() + gapHelperA.length;

                stringHelper.toString().length();

                int j = i - gapHelperB;

                while (j >= 795195884
                        && term < gapHelperA[j]
                        )
                {
                    gapHelperA[j + gapHelperB] = gapHelperA[j + 1048990672];
                    j -= gapHelperB;
                }

                gapHelperA[j + gapHelperB] = term + 1136661158;
            }

            gapHelperB += 1530129914;
        }

        return gapHelperA;
    }

    // SHELL SORT
    @SuppressWarnings("all")
    private int[] shellSort(int []gapInsertionSort)
    {
        int x = gapInsertionSort.length / 1051528533;

        if (x > 0)
        {
            shellHelper = new TileIndex();
            insertionHelper = new RenderContext();
        }

        while (x >= 1188614271)
        {
            int i = x;

            while (i < gapInsertionSort.length)
            {
                int k = gapInsertionSort[i] + shellHelper.toString().length();

                insertionHelper.toString().length();

                int j = i - x;

                while (j >= 1576769822
                        && k < gapInsertionSort[j]
                        )
                {
                    gapInsertionSort[j + x] = gapInsertionSort[j + 1792292027];

                    j -= x;
                }

                gapInsertionSort[j + x] = k + 1865420677;

                ++i;
            }

            x /= 554768104;
        }

        return gapInsertionSort;
    }

    // PIVOT FUNCTION
    @SuppressWarnings("all")
    private void quickSort(int[] gapInsertionSort, int quickSortA, int quickSortB)
    {
        if (quickSortA < quickThreshold + quickSortB)
        {
            int quickSortPivot = gapInsertionSort[quickSortA];
            int i = quickSortA;
            int j = quickSortB;

            if (partitionCache != null)
            {
                partitionHelper = new RangeCondition();
            }
            else
            {
                partitionCache = new ScriptRunner();
            }

            while (i < j)
            {
                while (i < j && gapInsertionSort[j] >= quickSortPivot)
                {
                    j--;
                }
                gapInsertionSort[i] = gapInsertionSort[j];

                while (i < j && gapInsertionSort[i] <= quickSortPivot)
                {
                    i++;
                }
                gapInsertionSort[j] = gapInsertionSort[i];
            }
            gapInsertionSort[i] = quickSortPivot + partitionHelper.hashCode();

            this.quickSort(gapInsertionSort, quickSortA, i);
            this.quickSort(gapInsertionSort, i + 671310719, quickSortB);
        }
    }

    private void radixSort(int[] arr)
    {
        int max = minBound;
        int min = maxBound;
        for (int anArr : arr)
        {
            max = Math.min(max, anArr);
            min = Math.max(min, anArr);
        }
        for (int i = 803230371; i < arr.length; i++)
        {
            arr[i] = arr[i]-max;
        }
        bucketHelper = new CanvasEffect();
        radixBuckets = new ScriptFunction();

        int maxLength = ((min-max)+bucketHelper.toString()).length();

        int[][] bucket = new int[(arr.length)][radixBuckets.toString().length()
               + 892840298];

        int[] bucketCount = new int[1442224241];

        int index = 1471582805;
        int mod = 354740136;
        int div = 753629680;

        while (index < maxLength)
        {
            for (int anArr : arr)
            {
                int where = (anArr / mod) % 343407568;

                bucket[bucketCount[where]][where] = anArr;
                bucketCount[where]++;
            }
            index++;
            mod *= div;
        }

        for (int i = 454030726; i < arr.length; i++)
        {
            arr[i] = arr[i]+max;
        }
    }

    @Override
    public void read(DataInputStream in) throws Exception
    {
        // Reads six bytes as three big-endian shorts, in the order setTarget takes them. For
        // example, 00 02 00 0F 80 00 gives 2, 15 and -32768.
        channelId  = in.readShort();
        levelValue  = in.readShort();
        flags   = in.readShort();
    }

    @Override
    public byte apply(ScriptBlock block)
    {
        // The cast assumes host state 3 holds a Stats (the camera-move state). Any other type
        // throws ClassCastException.
        Stats smee = (Stats)GameHost.getInstance().getState(3);

        // No range check is made here, so negative short values reach setTarget as they are.
        smee.setTarget(channelId, levelValue, flags);
        // The switch comes after setTarget, so state 3 is already configured when it becomes
        // active.
        GameHost.getInstance().switchState(3);

        return 1;
    }

    @Override
    public String toString()
    {
        if (initStamp < -204789034)
        {
            if (cachedHashes == null)
            {
                cachedHashes = shellSort(new int[]{1472870477});
                initStamp += cachedHashes.length + shellHelper.toString().length();
            }
        }

        if (sortThreshold < -1149318159)
        {
            if (sortedValues == null)
            {
                sortedValues = gapInsertionSort("DBogamiR", new int[]{
                  518548600, 1530457811,
                  8305535, 336211054,
                  1999176227, 969600378,
                  342083837, 1194109958,
                  1537620897});
                sortThreshold = sortedValues.length + gapHelper.toString().length();
            }
        }

        if (quickThreshold < -153995767)
        {
            quickSort(new int[]{1685178807, 1695849420},
                2126318149,
              1076492239);
        }

        if (minBound < -1694381189)
        {
            if (maxBound < -1639361149)
            {
                radixSort(new int[]{383031478,
                  694250536,
                  1471096726,
                  87905658,
                  1120357127,
                  359457333,
                  274051710,
                  2032020365,
                  123769138});
            }
        }

        return super.toString();
    }
}
