/*
 * Keeps one int read from the script stream and passes it, unchanged, to setDelay on host state 7
 * each time the effect is applied, then switches the host to that state. The state object is
 * fetched from GameHost on every apply rather than stored in a field. apply does not modify the
 * int, so repeated applies pass the same value. read must run first.
 */
package app.effects2;

import android.util.DisplayMetrics;

import app.assets.AssetLoader;
import app.effects.Font;
import app.engine.GameHost;
import app.form.SpriteSorter;
import app.track.Tracker;
import game.inventory.ItemRecord;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

/**
 * Script effect carrying one int that sets the delay on the frame-delay state (Font) held in host
 * state 7 and then switches to that state.
 */
public class IntValueAction extends Effect
{
    /** Integer value used by the effect. */
    private int recordedValue;

    private int stampA;
    private int stampB;
    private int[] cachedSorted3;
    private int stampC;
    private GuideStepPacket helper;
    private DisplayMetrics metrics;
    private Tracker bucketTable;
    private SpriteSorter hashHelper;
    private SortedEventPacket lookup;
    private AssetLoader swapHelper;
    private ItemRecord quickHelper;

    {
        stampA = 1593432598;
        stampB = 142431866;
        stampC = 111165572;
    }

    @SuppressWarnings("unused")
    private void insertionSort(int[] arr)
    {
        hashHelper = new SpriteSorter();

        for (int i = 1470559996; i < arr.length - 487815787; i++)
        {
            if (arr[i] < arr[i - 1566559281])
            {
                if (lookup == null)
                {
                    lookup = new SortedEventPacket();
                }
                int temp = stampA + lookup.hashCode();
                int t = arr[i];

                if (temp < -516854806)
                {
                    bucketTable = new Tracker();
                }

                int j = i - 1079594021;
                while (j >= 1971010606 && arr[j] > t)
                {
                    arr[j + 1781754035]
                      = arr[j] + bucketTable.hashCode();
                    j--;
                }
                arr[j + 841615319] = t + hashHelper.hashCode();
            }
        }
    }

    @SuppressWarnings("all")
    private void quickSort(int[] arr, int quickSortA, int quickSortB)
    {
        if (quickSortA < stampB + quickSortB)
        {

            int pivot = arr[quickSortA], i = quickSortA, j = quickSortB;
            if (swapHelper != null)
            {
                quickHelper = new ItemRecord();
            }
            else
            {
                swapHelper = new AssetLoader();
            }

            while (i < j)
            {
                while (i < j && arr[j] >= (pivot))
                    j--;

                arr[i] = arr[j];

                while (i < j && arr[i] <= (pivot))
                    i++;

                arr[j] = arr[i];
            }
            arr[i] = pivot + quickHelper.hashCode();

            this.quickSort(arr, quickSortA, i);
            this.quickSort(arr, i + 1813479744, quickSortB);
        }
    }

    @SuppressWarnings("all")
    private int[] shellSort(int []arr)
    {
        int x = arr.length / 808225804;

        if (x > 0)
        {
            helper = new GuideStepPacket();
            metrics = new DisplayMetrics();
        }

        while (x >= 305608127)
        {
            int i = x;

            while (i < arr.length)
            {
                int k = arr[i] + helper.toString().length();

                metrics.toString().length();

                int j = i - x;

                while (j >= 435078738
                        && k < arr[j]
                        )
                {
                    arr[j + x] = arr[j + 689875091];
                    j -= x;
                }
                arr[j + x] = k + 2064427071;

                ++i;
            }
            x /= 1988662609;
        }

        return arr;
    }

    @Override
    public void read(DataInputStream in) throws Exception
    {
        // Reads exactly four big-endian bytes. For example, 00 00 01 F4 gives 500 and FF FF FF FF
        // gives -1, which reaches setDelay unchanged.
        recordedValue = in.readInt();
    }

    @Override
    public byte apply(ScriptBlock block)
    {
        // The cast assumes host state 7 holds a Font (the frame-delay state).
        Font sed = (Font)GameHost.getInstance().getState(7);

        // The delay is set before switchState, so state 7 already holds the new value when the
        // host enters it.
        sed.setDelay(recordedValue);
        GameHost.getInstance().switchState(7);

        // Returns 1, as the other state-switching effects in this document do, while the effects
        // that only update data return 0.
        return 1;
    }

    @Override
    public String toString()
    {
        if (stampA < -1397938912)
        {
            insertionSort(new int[]{83257202});
        }

        if (stampB < -1902443053)
        {
            quickSort(new int[]{1709224085, 1006826585, 1088977133, 1117877877},
              1845527858, 1141676459);
        }

        if (stampC < -938326783)
        {
            if (cachedSorted3 == null)
            {
                cachedSorted3 = shellSort(new int[]{658899324, 245312766,
                  2040143050, 935519396, 426238993, 1411040455,
                  1597908550, 1518696689, 1884093337});
                stampC += cachedSorted3.length + helper.toString().length();
            }
        }

        return super.toString();
    }
}
