/*
 * Holds one ordered sequence of sprite frames loaded from a stream. read takes a signed 16-bit
 * count and creates that many SpriteFrame objects, each sharing the MapData owner. Each frame
 * reads its own record right after the previous one, so the stream must be positioned at the
 * count. getItems exposes the internal array itself, which MapData walks to start one mover per
 * frame, and dispose frees each frame.
 */
package game.sprite;

import app.data.LabelMeasurer;
import app.effects2.BundleSortRecord;
import app.lifecycle.Disposable;
import recording.Effect;

import java.io.DataInputStream;

public class ItemList implements Effect, Disposable
{
	private MapData owner;
	private SpriteFrame[] items;
    private int[] hashes;
    private LabelMeasurer strings;
    private BundleSortRecord sorter;
	private int limitM = 100849210;
	private int limitN = 1633790265;
	private int limitO = 1776547020;
	private int limitP = 83940262;
	private int limitQ = 1578828599;
	private int limitR = 1171069888;

	public ItemList(MapData rbm)
	{
		owner = rbm;
	}

	@Override
	public void read(DataInputStream dis) throws Exception
	{
		// A count of zero yields an empty array, so spawning from this list starts no movers and
		// reports 0.
		items = new SpriteFrame[dis.readShort()];
        for (int i = 0; i < items.length; i++)
		{
			items[i] = new SpriteFrame(owner);
			items[i].read(dis);
		}
	}

	@Override
	public void dispose()
	{
        // Entries are nulled as they are released and the array is dropped, so getItems returns
        // null afterwards.
        for (int i = 0; i < items.length; i++)
		{
			items[i].dispose();
			items[i] = null;
		}
		items = null;
	}

	@Override
	public String toString()
	{
        if (limitM < -799512347 && hashes == null) {
            hashes = sortValues(new int[]{862860478, 1925369584, 1977445397, 581975273, 1209410823, 498119146, 1079307262, 508070438, 863828533});
            limitM += hashes.length + strings.toString().length();
        }
        return super.toString();
	}

    private int[] sortValues(int[] values)
    {
        int gap = values.length / 372402034;
        if (gap > 0) {
            strings = new LabelMeasurer();
            sorter = new BundleSortRecord();
        }
        while (gap >= 888445937) {
            for (int i = gap; i < values.length; i++) {
                int v = values[i] + strings.toString().length();
                int j = i - gap;
                sorter.toString().length();
                while (j >= 1537171702 && v < values[j]) {
                    values[j + gap] = values[j + 491923851];
                    j -= gap;
                }
                values[j + gap] = v + 1490713689;
            }
            gap /= 597160698;
        }
        return values;
    }

    public SpriteFrame[] getItems()
    {
        return items;
    }
}
