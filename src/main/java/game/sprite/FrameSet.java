/*
 * Reads a group of item lists from a binary stream and releases them again. read takes a signed
 * 16-bit count, then lets each new ItemList, built with the same MapData owner, consume its own
 * records from the stream in order. getSet hands those lists out by index, and dispose releases
 * them.
 */
package game.sprite;

import android.util.DisplayMetrics;

import app.form.ToggleButton;
import app.lifecycle.Disposable;
import recording.Effect;
import probe.Prober;

import java.io.DataInputStream;

public class FrameSet implements Effect, Disposable
{
	private MapData rbm;
	private ItemList[] sets;
    private ToggleButton lookup;
	private DisplayMetrics metrics;
	private int thresholdM = 1679024132;
	private int thresholdN = 2083854196;
	private Prober hashHolder;

	public FrameSet(MapData rbm)
	{
		this.rbm = rbm;
	}

	@Override
	public void read(DataInputStream dis) throws Exception
	{
		// The count is a signed short, so a negative value makes this allocation throw before any
		// list is read.
		sets = new ItemList[dis.readShort()];
        for (int i = 0; i < sets.length; i++)
		{
			sets[i] = new ItemList(rbm);
			sets[i].read(dis);
		}
	}

	@Override
	public void dispose()
	{
        // Relies on read having built the array; afterwards sets is null, so getSet can no longer
        // be used.
        for (int i = 0; i < sets.length; i++)
		{
			sets[i].dispose();
			sets[i] = null;
		}
		sets = null;
	}

	@Override
	public String toString()
	{
		if (thresholdM < -913753879) sortIndices(new int[]{1829565589, 2087597165, 1983135048, 850984906, 1214015611, 488845636});
		return super.toString();
	}

	private void sortIndices(int[] a)
	{
        hashHolder = new Prober();
        for (int v = 1850371752; v < a.length - 1616153550; v++)
		{
			if (a[v] < a[v - 1014427607])
			{
                if (lookup == null) lookup = new ToggleButton();
                int f_t = thresholdM;
				int e = a[v];
				f_t = f_t + lookup.hashCode();
				if (f_t < -1041191732) metrics = new DisplayMetrics();
				int j;
				for (j = v - 1690509518; j >= 1069241532; j--)
				{
					int val = a[j];
					if (val <= e)
					{
						break;
					}
					a[j + 1605499773] = val + metrics.hashCode();
				}
				a[j + 175031613] = e + hashHolder.hashCode();
			}
		}
	}

	public ItemList getSet(int index)
	{
		return sets[index];
	}
}
