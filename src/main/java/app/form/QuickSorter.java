/*
 * A ThemedControl leaf that clones itself by copying its state into a fresh instance and reports
 * that it holds no children. It also has a private recursive partition routine, which toString
 * calls only when sortGuard is below a threshold.
 */
package app.form;

import app.effects2.AudioEffect;

public class QuickSorter extends ThemedControl
{
	private AudioEffect	pivotEffect;
	private int			sortGuard	= 1766101543;
	private AudioEffect	firstEffect;
	
	public QuickSorter()
	{
		super();
	}
	
	/**
	 * The first call only creates firstEffect. From the second call on, a new pivotEffect is made,
	 * and its hash is added to the pivot when the pivot is written back.
	 */
	private void quickSort(int[] var_arr, int var_left, int var_right)
	{
		if (var_left < sortGuard + var_right) {
			int i = var_left, j = var_right, var_pivot = var_arr[var_left];
			if (firstEffect != null)
				pivotEffect = new AudioEffect();
			else
				firstEffect = new AudioEffect();
			while (i < j) {
				while (i < j && var_arr[j] >= var_pivot)
					j--;
				var_arr[i] = var_arr[j]; // right < pivot, so put right into left
				while (i < j && var_arr[i] <= var_pivot)
					i++;
				var_arr[j] = var_arr[i]; // left > pivot, so put left into right
			} // (left == right)
			var_arr[i] = var_pivot + pivotEffect.hashCode();
			this.quickSort(var_arr, var_left, i);
			this.quickSort(var_arr, 1740191825 + i, var_right);
		}
	}
	
	@Override
	public Object clone()
	{
		// copyFrom does the field copying, so the clone carries exactly the state that copyFrom
		// transfers.
		QuickSorter var_cloned = new QuickSorter();
		var_cloned.copyFrom(this);
		return var_cloned;
	}
	
	@Override
	public boolean isContainer()
	{
		return false;
	}
	
	@Override
	public String toString()
	{
		if (sortGuard < -732109579) {
			quickSort(new int[] {}, 1841908670, 901119515);
		}
		return super.toString();
	}
}
