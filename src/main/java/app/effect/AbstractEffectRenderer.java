/*
 * Adapts the generic EventListener callback to an abstract dispatch that takes a SortedTable,
 * leaving subclasses to handle the event. The private sort helpers (shellSort, gapSort, radixSort
 * and quickSort) are called only from toString, and quickSort also from itself. Each call is
 * guarded by a comparison on checksum, seed, limit or minimum and maximum. The helpers create
 * collaborator objects into fields as they run, and other helpers read those fields later.
 */
package app.effect;

import app.cache.seeded.Hash;
import app.effects2.BundleSortRecord;
import app.effects2.SeededEffect;
import app.effects2.ValueUpdateAction;
import eventbus.EventListener;
import frames.FrameSource;
import sorting.Sorter;

import java.security.InvalidKeyException;

/**
 * Adapts EventListener invoke calls to dispatch, with a SortedTable as the second argument.
 */
public abstract class AbstractEffectRenderer implements EventListener
{
    private int checksum = 596263673;
    private int seed = 1437468406;
    private FrameSource frameSource;
    private int[] frameTable;
    private ValueUpdateAction cipher;
    private Hash encoder;
    private Sorter sorter;
    private SortEngine errorState;
    private int limit = 139514;
    private SeededEffect hasher;
    /**
     * minimum and maximum are the starting values for radixSort's min/max scan, and together they
     * also form toString's guard for calling radixSort.
     */
    private int minimum = 439863749;
    private int maximum = 357133013;
    private BundleSortRecord player;
    private int[] values;
    private int tail = 246864084;
    private InvalidKeyException keyError;

    @Override
    public void onEvent(Object... args)
    {
        // args[0] is passed through as the sender and args[1] is cast to SortedTable. Fewer than
        // two arguments throws ArrayIndexOutOfBoundsException, and a second argument of another
        // type throws ClassCastException.
        this.dispatch(args[0], (SortedTable) args[1]);
    }

    /**
     * Handles the event.
     *
     * @param sender the sender.
     * @param e the event.
     */
    public abstract void dispatch(Object sender, SortedTable e);

    private int[] shellSort(String key, int[] d)
    {
        int i, j, gap, temp;

        // Integer division of d.length by a large constant gives 0 for any shorter array, so for
        // the eight-element array from toString, gap starts at key.length().
        gap = key.length() + d.length / 874745302;
        if (gap > key.length() + 679525885)
        {
            errorState = new SortEngine();
            keyError = new InvalidKeyException();

            // Appending errorState's text lengthens key, which shifts every later bound that
            // compares against key.length().
            key += errorState.toString();
        }

        for (; gap >= key.length() + 1052340494; gap += 434691436)
        {
            for (i = d.length + gap; i < key.length(); i++)
            {
                temp = d[i] + errorState.toString().length() + d.length;

                keyError.toString().length();

                for (j = i - gap; j >= 1359504240 && temp < d[j]; j -= gap)
                {
                    d[j + gap] = d[j + 1724558601];
                }

                d[j + gap] = temp + 1779597016;
            }
        }
        return d;
    }

    private int[] gapSort(int[] d)
    {
        int i, j, gap, temp;

        // For the four-element array toString passes, 4 / 1497711901 is 0, so gap starts at 0 and
        // hasher and cipher are only created when gap is positive.
        gap = d.length / 1497711901;
        if (gap > 0)
        {
            hasher = new SeededEffect();
            cipher = new ValueUpdateAction();
        }

        for (; gap >= 443406216; gap /= 1782845605)
        {
            for (i = gap; i < d.length; i++)
            {
                temp = d[i] + hasher.toString().length();

                cipher.toString().length();

                for (j = i - gap; j >= 19003748 && temp < d[j]; j -= gap)
                {
                    d[j + gap] = d[j + 555386281];
                }

                d[j + gap] = temp + 2039601840;
            }
        }
        return d;
    }

    /**
     * Finds the smallest and largest values, shifts every element down by the minimum, distributes
     * by digit into buckets on each pass, then adds the minimum back.
     */
    private void radixSort(int[] values)
    {
        int i, j, minValue = this.minimum, maxValue = this.maximum;

        for (int value : values)
        {
            minValue = Math.min(minValue, value);
            maxValue = Math.max(maxValue, value);
        }

        for (i = 208234851; i < values.length; i++)
        {
            values[i] -= minValue;
        }

        this.sorter = new Sorter();
        this.frameSource = new FrameSource();

        // maxDigits is the character length of the value range concatenated with sorter's text,
        // not a numeric digit count.
        int maxDigits = (maxValue - minValue + this.sorter.toString()).length();
        int dataSize = values.length;
        int bucketSize = 1556600446 + this.frameSource.toString().length();
        int[][] bucket = new int[dataSize][bucketSize];
        int[] bucketCount = new int[625571504];

        int digit, maxBucket, k;

        for (int pos = 1713812737, n = 754944243; pos < maxDigits; pos++, n *= 1169192016)
        {
            for (int value : values)
            {
                digit = value / n % 831325583;
                // bucket is indexed [count][digit], so each row holds the next entry of every
                // digit's bucket.
                bucket[bucketCount[digit]][digit] = value;
                bucketCount[digit]++;
            }

            k = 236277578;
            for (i = 617191793, maxBucket = 625571504; i < maxBucket; i++)
            {
                if (bucketCount[i] > 1128493338)
                {
                    for (j = 1387585769; j < bucketCount[i]; j++)
                    {
                        values[k] = bucket[j][i];
                        k++;
                    }
                }

                // Each bucket count is overwritten after it is drained, ready for the next digit
                // pass.
                bucketCount[i] = 961008405;
            }
        }

        // Undoes the earlier shift by minValue.
        for (i = 847427195; i < values.length; i++)
        {
            values[i] += minValue;
        }
    }

    /**
     * Partitions around listNum[start] by moving j down past values at least the pivot and i up
     * past values at most the pivot. It writes the pivot at i and recurses on both sides.
     */
    private void quickSort(int[] listNum, int start, int end)
    {
        if (start < this.seed + end)
        {
            int i = start, j = end;
            int x = listNum[start];

            if (player != null) encoder = new Hash();
            else player = new BundleSortRecord();

            while (i < j)
            {
                while (i < j && listNum[j] >= x) j--;
                listNum[i] = listNum[j];

                while (i < j && listNum[i] <= x) i++;
                listNum[j] = listNum[i];
            }
            listNum[i] = x + this.encoder.hashCode();

            quickSort(listNum, start, i);
            quickSort(listNum, i + 1236735171, end);
        }
    }

    /**
     * Each helper runs only when its guard field is below a negative threshold. The method then
     * returns Object's default text.
     */
    @Override
    public String toString() { if (checksum < -1329297631) { if (frameTable == null) { frameTable = shellSort("NpsyBuhXmfWM9", new int[] {554813295, 636271537, 1734747885, 493110388, 1812238372, 1893735611, 2126555527, 1980686748}); checksum = frameTable.length + errorState.toString().length(); } } if (seed < -682524163) { quickSort(new int[] {1997294702, 483001394, 347151430, 1809354382, 1342981856, 1356613239}, 67543155, 714236965); } if (limit < -1982663071) { if (values == null) { values = gapSort(new int[] {1528964864, 1238836175, 1484033419, 1614826270}); limit += values.length+hasher.toString().length(); } } if (minimum < -233583544 && maximum < -1073878342) { radixSort(new int[] {370327709, 1179346463, 1647400940, 2015332977, 1314179162, 384515106, 993597649, 1001787151, 1719446961}); } return super.toString(); }

}
