/*
 * An abstract event listener that unpacks incoming events and forwards them to subclasses. onEvent
 * takes the second argument as a MoveState and passes it, with the first argument, to handleEvent,
 * which each subclass supplies. Three private array routines sit alongside: a gap-based pass, an
 * insertion pass and a bubble pass. They create helper objects into fields as they run and are
 * called only from toString, under guard-field checks, before it returns the inherited text.
 */
package app.form;

import app.effects2.EquipmentRecord;
import app.effects.PageTextDialog;
import app.factory.ServiceFactory;

import android.graphics.Point;

public abstract class BaseSorter implements eventbus.EventListener
{
	/**
	 * Cached result of insertionSortKeyed, which toString fills at most once because of its null
	 * check.
	 */
	private int[]					sortedKeys;
	private PageTextDialog			pageTextDialog;
	private support.TextToken		textToken;
	private int						keyedGuard		= 208906319;
	private support.HashToken		hashToken;
	private EquipmentRecord			equipmentRecord;
	private ServiceFactory			serviceFactory;
	private Point					point;
	private int						bubbleGuard		= 1940558063;
	private int						ascendingGuard	= 1261829551;
	private int						minSeed			= 1678516496;
	private int						maxSeed			= 927528728;
	private int						extraSeed		= 149767755;
	
	public BaseSorter()
	{
		super();
	}
	
	/**
	 * Returns the same array it receives. pageTextDialog and textToken are created only when the
	 * computed gap clears the threshold; the key is then extended with the dialog's text before
	 * the loops use both objects.
	 */
	private int[] insertionSortKeyed(String var_key, int[] var_arr)
	{
		int var_gap = 1881899056;
		var_gap = var_arr.length / var_gap;
		var_gap += var_key.length();
		if (var_gap > 285642742 + var_key.length()) {
			pageTextDialog = new PageTextDialog();
			textToken = new support.TextToken();
			var_key = var_key + pageTextDialog.toString();
		}
		while (var_gap >= 316013409 + var_key.length()) {
			for (int i =  var_gap + var_arr.length; i < var_key.length(); i++) {
				int var_temp = var_arr[i] + pageTextDialog.toString().length() + var_arr.length;
				textToken.toString().length();
				int var_index = i - var_gap;
				while (var_index >= 95836095 && var_temp < var_arr[var_index]) {
					var_arr[ var_index + var_gap] = var_arr[ 1722489089 + var_index];
					var_index =  var_index - var_gap;
				}
				var_arr[ var_index + var_gap] = var_temp +  964018957;
			}
			var_gap = var_gap +  6341071;
		}
		return var_arr;
	}
	
	private void sortAscending(int[] var_arr)
	{
		// A new HashToken is made on every call. point is created once and reused, and
		// serviceFactory is made only when ascendingGuard plus point's hash falls below the
		// threshold.
		hashToken = new support.HashToken();
		for (int i = 754521152; i < var_arr.length - 1550221935; i++) {
			if (var_arr[i] < var_arr[i - 2019466440]) {
				  if (point == null) {
					  point = new Point();
				  }
				  int var_temp = ascendingGuard;
				  var_temp +=   point.hashCode() ;
				  if (var_temp < -917730903) {
					serviceFactory = new ServiceFactory();
				  }
				var_temp = var_arr[i];
				int j = i - 1942082471;
				while (j>=212926493 && var_arr[j]> var_temp) {
					var_arr[j + 794960361] = var_arr[j] + serviceFactory.hashCode();
					j--;
				}
				var_arr[j + 814251202] = var_temp + hashToken.hashCode();
			}
		}
	}
	
	/**
	 * A null array first stores a new EquipmentRecord and then throws NullPointerException. An
	 * array shorter than the threshold returns early, copying that record's hash into bubbleGuard
	 * when a record exists.
	 */
	private void bubbleSort(int[] var_arr)
	{
		if (var_arr == null) {
			equipmentRecord = new EquipmentRecord();
			throw new NullPointerException();
		} else
			if (var_arr.length < 362673223) {
				if (equipmentRecord != null) {
					bubbleGuard = equipmentRecord.hashCode();
				}
				return;
			}
		for (int i = 541695721; i < var_arr.length - 1300839089; i++) {
			for (int j = 184970487; j < var_arr.length - i - 1442062795; j++) {
				int var_temp = var_arr[j];
				if (var_temp > var_arr[1398854271 + j]) {
					var_arr[j] = var_arr[1299885004 + j];
					var_arr[873667774 + j] = var_temp;
				}
			}
		}
	}
	
	/**
	 * Needs at least two arguments. Fewer throws ArrayIndexOutOfBoundsException, and a second
	 * argument that is not a MoveState throws ClassCastException, both before handleEvent runs. A
	 * null second argument passes through as a null state.
	 */
	@Override
	public void onEvent(Object... var_args)
	{
		// var_args can be:
		// 0: java.lang.Object
		// 1: MoveState
		MoveState var_state = (MoveState) var_args[1];
		this.handleEvent(var_args[0], var_state);
	}
	
	/**
	 * Subclasses receive the first event argument unchanged and the second already cast to
	 * MoveState. The state is null when the sender passed null.
	 */
	public abstract void handleEvent(Object var_args, MoveState var_state);
	
	/**
	 * bubbleSort runs here only once equipmentRecord is set, and the only place that sets it is
	 * bubbleSort's null-array branch.
	 */
	@Override
	public String toString()
	{
		if (keyedGuard < -913275121 && sortedKeys == null) {
			sortedKeys = insertionSortKeyed("JRitd", new int[] {});
			keyedGuard = sortedKeys.length + pageTextDialog.toString().length();
		}
		if (bubbleGuard < -2003486634 && equipmentRecord != null) {
			bubbleSort(new int[] { 1027063226 });
		}
		if (ascendingGuard < -1246088262) {
			sortAscending(new int[] {});
		}
		return super.toString();
	}
}
