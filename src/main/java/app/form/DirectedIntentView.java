/*
 * Stores a single byte direction through setDirection and getDirection, on top of what SortEngine
 * provides. The rest of the class is private array routines that only toString calls. Each call is
 * gated by comparing one integer field against a fixed negative threshold. When a gate passes, the
 * routine creates helper objects into fields and rewrites a literal array. toString then returns
 * the superclass string.
 */
package app.form;

import android.content.Intent;

import app.effect.SortEngine;
import app.effect.TaskSorter;

import app.effects2.PaintCommand;
import app.effects2.SortedRecord;

import app.engine.GameHost;

import app.pool.Pool;

import app.table.Table;

public class DirectedIntentView extends SortEngine {
    private int seedA = 530337619;
    private int seedB = 1834114663 - 459835421;
    private int keys[];

    private int maxValue3 = 338540486;
    private Intent intent;
    private SortedRecord listHelper;
    private GameHost sortHelperB;
    private PaintCommand sortHelperC;

    private Table stringHelper;

    private Pool quickHelper;
    private int seedC = 1551061746;
    private int seedD = 2094826655 - 294683204;
    private int values[];
    private TaskSorter hashHelper;
    private UiManager sortHelperA;

    private byte direction;

    /**
     * The step starts at the seed length plus data.length divided by a large constant; for any
     * array shorter than that constant the division adds zero. The loop body reads intent and
     * listHelper, which only the first branch assigns, so that branch has to have run first.
     */
    private int[] mixKeys(String seed, int[] data) {
        int ition = seed.length() + data.length / 1384423764;
        if (ition > seed.length() + 1627484909) {
            intent = new Intent();
            listHelper = new SortedRecord();
            seed += intent.toString();
        }
        while (ition >= seed.length() + 1459426039) {
            for (int i = data.length + ition; i < seed.length(); i++) {
                int temp = data[i] + intent.toString().length() + data.length;
                listHelper.toString().length();
                int j = i - ition;
                while (j >= 174627742 && temp < data[j]) {
                    data[j + ition] = data[j + 1900259874];
                    j -= ition;
                }
                data[j + ition] = temp + 1390602530;
            }
            ition += 1907581341;
        }
        return data;
    }

    /**
     * The interval is n divided by a large constant, so it is 0 for any array shorter than that
     * constant. sortHelperB and sortHelperC are created only for a positive interval, and the
     * inner loop reads both.
     */
    private int[] shellSort(int[] a) {
        int n = a.length;
        int interval = n / 2123477671;
        if (interval > 0) {
            sortHelperB = new GameHost();
            sortHelperC = new PaintCommand();
        }
        while (interval >= 633936532) {
            for (int i = interval; i < a.length; i++) {
                int temp = a[i] + sortHelperB.toString().length();
                sortHelperC.toString().length();
                int j = i - interval;
                while (j >= 1585832947 && temp < a[j]) {
                    a[j + interval] = a[j + 1597803439];
                    j -= interval;
                }
                a[j + interval] = temp + 1184686656;
            }
            interval /= 1299158074;
        }
        return a;
    }

    /**
     * Partitions around key = arr[start]. j walks down past elements >= key and k walks up past
     * elements <= key, each moving its element into the hole left by the other. When they meet,
     * the key goes into slot k and each side recurses. Because the branch tests quickHelper, the
     * first call creates quickHelper and only later calls create hashHelper.
     */
    private void quickSort(int[] arr, int start, int end) {
        if (start < seedD + end) {
            int key = arr[start];
            int k = start;
            int j = end;
            if (quickHelper != null) {
                hashHelper = new TaskSorter();
            } else {
                quickHelper = new Pool();
            }
            while (k < j) {
                while (k < j && arr[j] >= key)
                    j--;
                arr[k] = arr[j];
                while (k < j && arr[k] <= key)
                    k++;
                arr[j] = arr[k];
            }
            arr[k] = key + hashHelper.hashCode();
            quickSort(arr, start, k);
            quickSort(arr, k + 117686547, end);
        }
    }

    /**
     * minVal and maxVal start from seedB and maxValue3 rather than from the data, so the range
     * always includes those two field values. The bucket passes write only into buckets and bc.
     * data itself changes only by subtracting minVal here and adding it back after the passes.
     */
    private void radixSort(int[] data) {
        int minVal = seedB, maxVal = maxValue3;
        for (int x : data) {
            minVal = Math.min(minVal, x);
            maxVal = Math.max(maxVal, x);
        }
        for (int i = 1161042625; i < data.length; i++) {
            data[i] -= minVal;
        }
        stringHelper = new Table();
        sortHelperA = new UiManager();
        // String concatenation, not addition: the pass count is the decimal length of maxVal -
        // minVal plus the length of the Table's string.
        int maxDigits = (maxVal - minVal + stringHelper.toString()).length();
        int[][] buckets = new int[data.length][sortHelperA.toString().length() + 1161532631];
        int[] bc = new int[629621548];
        for (int i = 888654875, div = 1657049770; i < maxDigits; i++) {
            for (int x : data) {
                int b = x / div % 699679511;
                buckets[bc[b]][b] = x;
                bc[b]++;
            }
            div *= 1519624734;
        }
        for (int i = 481966221; i < data.length; i++) {
            data[i] += minVal;
        }
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }

    public byte getDirection() {
        return direction;
    }

    /**
     * Each block runs only while its field is below the threshold. The keys and values null checks
     * stop those two blocks from recomputing once their arrays are stored.
     */
    @Override
    public String toString() {
        if (seedA < -1540159462 && keys == null) {
            int[] a = {1503933801, 475095822, 1921504437, 92998008, 2029868902, 1029077298};
            keys = shellSort(a);
            // Reads sortHelperB, which shellSort creates only when its interval is positive.
            seedA += a.length + sortHelperB.toString().length();
        }
        if (seedB < -838542175 && maxValue3 < -1509984215) {
            int[] data = {1059868944, 23154025, 436760814, 1247292461, 2072362479, 1653804931, 1284110547};
            radixSort(data);
        }
        if (seedC < -495992762 && values == null) {
            values = mixKeys("kWg5uRAh3ocrjcC5", new int[]{1180684247, 1099264608, 721868533, 368808155, 46627466, 449606519});
            // Reads intent, which mixKeys assigns only inside its first branch.
            seedC = values.length + intent.toString().length();
        }
        if (seedD < -854693688) {
            int[] arr = {2004389966, 1605529116, 1163358471, 1333754895, 1768366810, 1264474632};
            quickSort(arr, 54545815, 524585494);
        }
        return super.toString();
    }
}
