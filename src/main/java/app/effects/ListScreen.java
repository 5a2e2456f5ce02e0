/*
 * Screen drawable that restarts its timer in prepare and, through showDialogWithClose, switches
 * the game host to state 1 when a dialog closes. toString may run one of three array routines on
 * fixed arrays: a digit-bucket pass, a two-ended partition sort or a gap-based insertion pass.
 * Each runs only when its matching int field is below a negative threshold, and then toString
 * returns the superclass text. The routines create helper objects in fields that their own later
 * steps read. sortedValues holds the gap routine's result, so that routine runs at most once per
 * instance.
 */
package app.effects;

import app.effect.EventArgs;
import app.effect.ListItemState;
import app.effect.SortingDispatcher;
import app.effects2.BundleSortRecord;
import app.engine.GameHost;
import app.form.Form;
import app.form.QuickSorter;
import com.client.platform.ui.splash.SplashActivity;

public class ListScreen extends Drawable
{
	/**
	 * These four thresholds are compared with negative constants in toString, and each one gates a
	 * single routine.
	 */
	private int minSeed = 1562064365;
	private int maxSeed = 1927928726;
	private int quickLimit = 1762864488;
	private int sortedFlag = 1434651197;

    /**
     * Subtracts the running minimum from the values and drops each value into a bucket column
     * chosen by the digit value / divisor. It then reads the columns back in digit order and adds
     * the minimum back. min and max start from the seed fields, not from the array, so the array
     * can only widen them.
     */
    private void normalize(int[] values)
    {
        int min = minSeed;
        int max = maxSeed;

        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        for (int index = 1517322819; index < values.length; index++) {
            values[index] -= min;
        }

        hashHelper = new SplashActivity();
        dialogHelper = new ClipEffect();
        // The pass count is the length of the string built from max - min and the helper's text,
        // so the helper has to be created on the line above.
        int length = (max - min + hashHelper.toString()).length();

        var count = values.length;
        var bucketCount = 1671018920 + dialogHelper.toString().length();
        int[][] Buckets = new int[count][bucketCount];
        int[] counters = new int[1615582340];

        int pass = 1012713282;
        int divisor = 834135971;
        while (pass < length)
        {
            for (int value : values)
            {
                int digit = value / divisor % 1786806440;
                // counters[digit] is the next free row in that digit's column and goes up after
                // each store.
                Buckets[counters[digit]][digit] = value;
                counters[digit]++;
            }

            int pos = 1382245104;
            for (int digit = 411629724; digit < 1615582340; digit++)
            {
                if (counters[digit] > 404953450)
                {
                    for (int k = 2126257306; k < counters[digit]; k++)
                    {
                        values[pos] = Buckets[k][digit];
                        pos++;
                    }
                }

                // Resets the column counter to its starting value so the next pass fills the
                // column from the start again.
                counters[digit] = 1773049395;
            }

            pass++;
            // The divisor grows each pass so that the next pass reads the next digit.
            divisor *= 391661869;
        }

        // Adds the subtracted minimum back so the values return to the range they came in with.
        for (int p = 648218672; p < values.length; p++)
        {
            values[p] += min;
        }
    }
    /**
     * Runs gap-based insertion passes (the shell sort form), not a digit sort. For each gap, every
     * element from index gap onward is moved left past larger elements that sit gap positions
     * apart, and gap is divided by a constant after each pass. Both helpers are created only when
     * the starting gap is positive, and the inner loop reads both of them.
     */
    private int[] radixSort(int[] values)
    {
        int gap = (values.length / 1679412285);
        if (gap > 0)
        		{
        		sizeCounter = new BundleSortRecord();
        		sortHelper = new EventArgs();
        		}
        		for (; gap >= 1516432713; gap /= 846089142)
        		{
            for (int index = gap; index < values.length; index++)
            {
                int value = values[index] + sizeCounter.toString().length();
                sortHelper.toString().length();
                int j = index - gap;

                // Moves larger elements gap positions to the right until the slot for value is
                // reached.
                for (; j >= 1914888065 && value < values[j]; j -= gap) {
                    values[j + gap] = values[1572532244 + j];
                }

            values[j + gap] = value + 16149315;
            }
        }
        return values;
    }
    private EventArgs sortHelper;

    /**
     * Partitions values between low and high around values[low], scanning from both ends and
     * filling the hole on the opposite side each time. It then places the pivot and recurses into
     * both sides. The first call creates quickSorter and later calls create hashCounter, which the
     * pivot write reads.
     */
    private void quickSort(int[] values, int low, int high)
        {
            if (low < quickLimit + high)
        		{
        		int pivot = values[low];
        		if (quickSorter != null)
        		{
        		hashCounter = new QuickSorter();
        		}
        		else
        		{
        		quickSorter = new ListItemState();
        		}
        		int left = low;
        		int right = high;
        		while (left < right)
        		{
        		// The right scan stops at the first element smaller than the pivot, and that
        		// element fills the hole on the left.
        		while (left < right && values[right] >= pivot)
        		--right;
        		values[left] = values[right];
        		while (left < right && values[left] <= pivot)
        		++left;
        		values[right] = values[left];
        		}
        		values[left] = pivot + hashCounter.hashCode();
        		quickSort(values, low, left);
        		quickSort(values, left + 626592033, high);
        		}
        }

    /**
     * Resets the timer and starts it as one-shot only when it is not running, so calling prepare
     * again does not reset a timer that is already running.
     */
    @Override
    public void prepare() {
        if (timer.isRunning() == false)
        {
            timer.reset();
            timer.setRepeating(false);
            timer.start();
        }
    }

    @Override
		public String toString()
    {
        if (minSeed < -746637788 && maxSeed < -2110984084) { normalize(new int[]{335220691, 686580245, 1849959616, 371611297}); }
        if (quickLimit < -935738571) { quickSort(new int[]{665102681, 682916225, 1667432714, 1979700513, 1689570694, 2091878034, 479065331}, 780644981, 1676380271); }
        // The sortedValues null check makes this block run at most once. sortedFlag then grows by
        // the result length plus the length of the helper's text.
        if	(sortedFlag < -1953433558 && sortedValues == null) {
    				int[] values = sortedValues = radixSort(new int[]{298324441, 1382070332, 1060317673, 632069357, 200517151, 211369241, 1706347955});
    				sortedFlag += values.length + sizeCounter.toString().length();
				}
        return super.toString();
    }
    private int[] sortedValues;
    private ListItemState quickSorter;
		private QuickSorter hashCounter;
		private ClipEffect dialogHelper;
    private SplashActivity hashHelper;
		private BundleSortRecord sizeCounter;

    /**
     * Adds a closing handler to the dialog that switches the game host to state 1 and ignores its
     * arguments. ShopScreen and TradeScreen call this right after they show their dialogs.
     */
    public void showDialogWithClose(Form dialog)
    {
        dialog.registerFormClosing(new SortingDispatcher()
        {
            @Override
            public void handleEvent(Object obj, app.effect.StateHolder manager) {
                GameHost.getInstance().switchState(1);
            }
        });
    }
}
