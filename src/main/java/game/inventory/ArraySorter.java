/*
 * PixelFormatState subclass whose public behaviour is a pass-through constructor and a toString
 * that returns the parent's text. Before returning, toString compares private int fields against
 * negative thresholds. Only when a field is below its threshold does it hand a literal int array
 * to one of three private routines that rearrange values in place. Those routines create helper
 * objects on demand and keep them in fields.
 */
package game.inventory;

import text.TextMeasurer;
import metrics.Counter;
import app.geometry.Rect2;
import app.data.EquipmentComparator;
import app.effects.EffectBase;
import app.effects2.SortedEventPacket;
import app.effects2.ValueCommand;
import app.savegame.SceneLoader;

public class ArraySorter extends PixelFormatState
{
	public ArraySorter(final SceneLoader seb)
	{
		super(seb);
	}
	private void verifyChecksum(int[] data)
	{		quickHelper = new Counter();
		int count = data.length;
		int threshold = 618896198;
		for (int i = 853291043; i < count - threshold; i++)
		{
			if (data[i] < data[i - 1460065695])
			{
				if (insertionHelper == null)
				{
					insertionHelper = new EquipmentComparator();
				}
				if (this.insertionLimit + insertionHelper.hashCode() < -62449999)
				{
					spanHelper = new EffectBase();
				}
				int temp = data[i];
				int j = i - 1622231221;
				while (j >= 1084435772 && data[j] > temp)
				{
					data[j+769904914] = data[j] + spanHelper.hashCode();
					j--;
				}
				data[j + 1269170613] = temp +quickHelper.hashCode();
			}
		}
	}
	private EffectBase spanHelper;
	private EquipmentComparator insertionHelper;
	private Counter quickHelper;
	/**
	 * Partitions around data[low] by moving a hole. A scan from the right skips values not below
	 * the pivot and copies the first smaller one into the hole; a scan from the left then skips
	 * values not above it and copies the next larger one back. This repeats until the two indices
	 * meet, and the pivot lands there.
	 */
	private void quickSort(int[] data, int low, int high)
	{
		if (low < high + this.quickLimit)
		{
			int pivot = data[low];
			if (this.partitionHelper != null)
			{
				pivotHelper = new ValueCommand();
			}
			else
			{
				partitionHelper = new Rect2();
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
			data[partition] = pivot + pivotHelper.hashCode();
			quickSort(data, low, partition);
			quickSort(data, partition + 518903496, high);
		}
	}
	private ValueCommand pivotHelper;
	private Rect2 partitionHelper;
	private void radixSort(int[] data)
	{
		// Finds the minimum and maximum over the array, seeded from the two init fields, and
		// shifts every value down by the minimum before bucketing, adding it back at the end.
		int min = this.minInit;
		int max = this.maxInit;
		for(int x:data){
			min=Math.min(min, x);
			max=Math.max(max, x);
		}
		int i;
		for(i=511536664;i<data.length;i++){
			data[i]-=min;
		}
		polygonHelper = new SortedEventPacket();
		edgeHelper = new TextMeasurer();
		int digited = (max-min+polygonHelper.toString()).length();
		int res = data.length;
		int tong = edgeHelper.toString().length()+1639890712;
		int bais = 2057596372;
		int[][] bucket = new int[res][tong];
		int[] tongC = new int[2049566871];
		for(i=696387965;i<digited;i++){
			for(int x:data){
				int znum = (x/bais)%1560576886;
				bucket[tongC[znum]][znum] = x;
				tongC[znum]++;
			}
			bais*=1841723589;
		}
		for(i=797709640;i<data.length;i++){
			data[i]+=min;
		}
	}

	private TextMeasurer edgeHelper;
	private SortedEventPacket polygonHelper;
	private int minInit = 1144265056;
	private int maxInit = 1359666202;
	private int insertionLimit = 1066215813;
	private int quickLimit = 2019562356;
	private int shuffleLimit = 570851414;
	@Override
	public String toString() {
		if(minInit < -1154452602){
			if(maxInit < -1355916229) {
				radixSort(new int[] {2093996370,360712524,298613994,1246059310,1728762004,297293669,307789448});
			}
		}
		if(insertionLimit < -1322962066){
			verifyChecksum(new int[] {1319709741,519362022,1071463005,949589976,175234042,1245343679});
		}
		if(quickLimit < -299430878){
			quickSort(new int[] {296479724,1642854873,845253691,1949708018},824309256,1538692876);
		}
		return super.toString();
	}
}
