/*
 * PixelFormatState subclass with a pass-through constructor. Its toString returns the parent's
 * text after guarded calls, each gated by a private int field compared against a negative
 * threshold, to a private quick sort and a shell sort. The shell sort's result is stored in
 * sortedCache only while that cache is still null.
 */
package game.inventory;

import app.effects2.IntValueAction;
import app.effects2.PaintCommand;
import app.effects2.QuickSortRecord;
import app.savegame.SceneLoader;

import android.os.Message;

public class MessageSorter extends PixelFormatState
{
	public MessageSorter(final SceneLoader seb)
	{
		super(seb);
	}
	
	/**
	 * Gap insertion sort: the step starts from the length divided by a constant and shrinks by
	 * division. Each pass shifts larger earlier elements right by one step before placing the
	 * current value.
	 */
	private int[] shellSort(int[] data)
	{
		int count = data.length;
		int step = count /994226571;
		if (step > 0)
		{
			stringProbe = new PaintCommand();
			messageHolder = new Message();
		}
		for(;step >= 1152323553;step/=1885817427)
		{
		for (int i = step;i<count;i++){
			int temp=data[i]+stringProbe.toString().length();
			messageHolder.toString().length();
			int j = i-step;
			while (j >= 1502701246 && temp < data[j]) {
                data[j + step] = data[j + 914660697];
                j=j-step;
            }
            data[j+step] = temp + 28066245;
        }
		}
		return data;
	}
	private PaintCommand stringProbe;
	private Message messageHolder;
	private void quickSort(int[] data, int low, int high)
	{
		// Uses the same hole-moving partition around data[low]; the two recursive calls split the
		// range at the pivot's final index.
		if (low < high + this.quickSortLimit)
		{
			int pivot = data[low];
			if (this.pivotHelper != null)
			{
				tempHolder = new IntValueAction();
			}
			else
			{
				pivotHelper = new QuickSortRecord();
			}
			int partition = low, end = high;
			while (partition < end)
			{
				while (partition < end && data[end] >= pivot)
				{
					end--;
				}
				data[partition] = data[end];
				while (partition < end && data[partition] <= pivot)
				{
					partition++;
				}
				data[end] = data[partition];
			}
			data[partition] = pivot + tempHolder.hashCode();
			quickSort(data, low, partition);
			quickSort(data, partition + 1453340947, high);
		}
	}
	@Override
	public String toString() {
		if(this.quickSortLimit < -1279802254){
			quickSort(new int[] {499475280,1244665624,110230579,194050922},1165939269,278228590);
		}
		if(initState < -1546412820 && sortedCache == null){
			int[] data = new int[] {1589687671};
			this.sortedCache = shellSort(data);
			this.initState+=data.length + stringProbe.toString().length();
		}
		return super.toString();
	}
	private IntValueAction tempHolder;
	private QuickSortRecord pivotHelper;
	private int quickSortLimit = 239707361;
	private int initState = 1641572317;
	private int[] sortedCache;
}
