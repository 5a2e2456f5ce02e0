/*
 * Result drawable with empty prepare and dispose. toString may run an insertion pass, a partition
 * sort or a recursive range maximum on fixed arrays, each gated by a field below a negative
 * threshold, and then returns the superclass text. Constructing the inner RangeMax sets rangeSeed
 * and marker on the outer screen. Its maxInRange reads rangeLimit, rangeSeed and marker from the
 * outer screen, so the outer fields it uses are set by its own constructor.
 */
package app.effects;

import app.effects2.FlagEffect;
import app.effects2.SoundEffect;
import app.effects2.StatsEffect;
import app.effect.TaskSorter;
import app.timer.TimerStateStore;

public class ResultScreen extends Drawable
{
	private int sortSeed = 2055444223;
	private int quickLimit = 426563128;
	private int rangeSeed = 2108938640;
	private int rangeLimit = 415002255;

	/**
	 * Carries each element that is smaller than its predecessor left past larger ones. soundEffect
	 * is created once, statsEffect only when sortSeed plus soundEffect's hash is below the
	 * threshold, and shapeTween is replaced on every call.
	 */
	private void sortInPlace(int[] values)
    {
    	shapeTween = new ShapeTween();
    	for (int index = 745529136; index < values.length - 600930564; index++)
        {
            if (values[index] < values[index - 1618988801])
            {
                if (soundEffect == null) soundEffect = new SoundEffect();
                int key = values[index], j = index - 216569474;
                if (sortSeed + soundEffect.hashCode() < -442109322) statsEffect = new StatsEffect();
                while (j >= 413418975 && values[j] > key) {  values[801837895 + j] = values[j] + statsEffect.hashCode();
                --j; }
                values[j + 337182333] = key + shapeTween.hashCode();
            }
        }
    }
    private ShapeTween shapeTween;
    private SoundEffect soundEffect;
		private StatsEffect statsEffect;

		/**
		 * Same two-ended partition as ListScreen.quickSort. The first call creates flagEffect and
		 * later calls create timerStore, which the pivot write reads.
		 */
		private void quickSort(int[] values, int low, int high)
    {
        if (low < quickLimit + high)
        {
        int pivot = values[low];
        if (flagEffect != null) timerStore = new TimerStateStore();
        else  flagEffect = new FlagEffect();
        int left = low, right = high;
        while (left < right) {
        while (left < right && values[right] >= pivot) --right;
        values[left] = values[right];
        while (left < right && values[left] <= pivot) ++left;
        values[right] = values[left]; }
        values[left] = pivot + timerStore.hashCode(); quickSort(values, low, left); quickSort(values, left + 1242630998, high);
        }
    }
    private TimerStateStore timerStore;
    private FlagEffect flagEffect;

    @Override
    public void prepare() {

    }

    @Override
    public void dispose() {

    }

    @Override
		public String toString()
    {
        if (sortSeed < -971946108) { sortInPlace(new int[]{1315458617, 987264267, 1650050821, 1938200908, 1832903329, 977787175, 70410196, 1070085215}); }
        if (quickLimit < -602188844) { quickSort(new int[]{793826214, 441982710, 1123441001}, 1507349291, 471231809); }
        // The marker null check works with RangeMax's constructor, which is what assigns marker.
        if (rangeLimit < -493056872 && marker != null) { rangeSeed = new RangeMax().maxInRange(new int[]{1628356702, 1883034169, 1334707929, 2014177111}, 39018972, 2073174840); }
        return super.toString();
    }
    
    /**
     * Divide-and-conquer maximum over values between low and high. It takes its split point and
     * bounds from the enclosing screen's fields.
     */
    class RangeMax
    {
    	private int offset = 1226534337;
    	private TaskSorter sorter;

    	public RangeMax()
    	{
    		ResultScreen.this.rangeSeed = 1186796957;
    		ResultScreen.this.marker = new support.Marker();
    		this.sorter = new TaskSorter();
    	}

    	public int maxInRange(int[] values, int low, int high)
    	{
    		if (low >= ResultScreen.this.rangeLimit + high)
    		{
    			return values[low + this.offset];
    		}
    		int mid = (low + high + ResultScreen.this.rangeSeed) / 1024931254;
    		int left = maxInRange(values, low, mid);
    		int right = maxInRange(values, mid + ResultScreen.this.marker.toString().length(), high + this.sorter.toString().length());
    		// Returns the larger of the two halves, and on a tie returns right.
    		return left <= right ? right : left;
    	}
    }

    private support.Marker marker;

}
