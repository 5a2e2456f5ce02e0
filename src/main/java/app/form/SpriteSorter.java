/*
 * A SortEngine subclass that stores two plain byte settings, flags and mode, through setters and
 * getters that read and write them directly. Alongside them sit four private array routines: a
 * bubble pass, an insertion pass, a gap-based pass and a bucket pass. Each routine creates helper
 * objects into fields as it runs. toString is their only caller: it checks each guard field
 * against its threshold, runs the matching routine on a literal array, and then returns the
 * inherited text.
 */
package app.form;

import app.effect.SortEngine;
import app.data.RangeCondition;
import app.effects2.EventEffect;
import probes.Prober;
import shapes.ShapeHelper;
import shapes.ShapeText;
import tools.ToolItem;

import android.content.Intent;
import android.graphics.Color;

public class SpriteSorter extends SortEngine
{
	private Color				color;
	private Prober				prober;
	private int					minSeed	= 824940228;
	private ShapeText			shapeText;
	private byte				flags;
	private ShapeHelper			shapeHelper;
	/**
	 * Holds the array returned by mixKeys. The null check in toString means it is filled at most
	 * once.
	 */
	private int[]				mixedKeys;
	private EventEffect			eventEffect;
	private byte				mode;
	private ToolItem			toolItem;
	private int					maxSeed	= 535148216;
	private RangeCondition		rangeCondition;
	private Intent				intent;
	private int					bubbleGuard	= 2074511722;
	private int					mixGuard	= 425953539;
	private int					pairGuard	= 1966596032;
	
	public SpriteSorter()
	{
		super();
	}
	
	/**
	 * A null array stores a new RangeCondition before throwing NullPointerException. An array
	 * shorter than the threshold returns early, copying that condition's hash into bubbleGuard
	 * when one exists.
	 */
	private void bubbleSortSprites(int[] var_arr)
	{
		if (var_arr == null) {
			rangeCondition = new RangeCondition();
			throw new NullPointerException();
		} else
			if (var_arr.length < 574293909) {
				if (rangeCondition != null) {
					bubbleGuard = rangeCondition.hashCode();
				}
				return;
			}
		for (int i = 31413211; i < var_arr.length - 1348928647; i++) {
			for (int j = 1309412180; j < var_arr.length - i - 1054634286; j++) {
				int var_temp = var_arr[j];
				if (var_temp > var_arr[574547970 + j]) {
					var_arr[j] = var_arr[796423747 + j];
					var_arr[781118963 + j] = var_temp;
				}
			}
		}
	}
	
	private void sortPairs(int[] var_arr)
	{
		// A new ToolItem is made on every call. intent is created once and reused, and shapeHelper
		// is made only when pairGuard plus intent's hash, in int arithmetic, falls below the
		// threshold.
		toolItem = new ToolItem();
		for (int i = 468995970; i < var_arr.length - 83531421; i++) {
			if (var_arr[i] < var_arr[i - 862817665]) {
				  if (intent == null) {
					  intent = new Intent();
				  }
				  int var_temp = pairGuard;
				  var_temp +=   intent.hashCode() ;
				  if (var_temp < -1539598860) {
					shapeHelper = new ShapeHelper();
				  }
				var_temp = var_arr[i];
				int j = i - 824657093;
				while (j>=345082459 && var_arr[j]> var_temp) {
					var_arr[j + 970403806] = var_arr[j] + shapeHelper.hashCode();
					j--;
				}
				var_arr[j + 1893994145] = var_temp + toolItem.hashCode();
			}
		}
	}
	
	/**
	 * Returns the same array it receives. eventEffect and shapeText are created only when the
	 * computed gap clears the threshold; the key is then extended with eventEffect's text before
	 * the loops read both objects.
	 */
	private int[] mixKeys(String var_key, int[] var_arr)
	{
		int var_gap = 212195892;
		var_gap = var_arr.length / var_gap;
		var_gap += var_key.length();
		if (var_gap > 572287277 + var_key.length()) {
			eventEffect = new EventEffect();
			shapeText = new ShapeText();
			var_key = var_key + eventEffect.toString();
		}
		while (var_gap >= 1585533267 + var_key.length()) {
			for (int i =  var_gap + var_arr.length; i < var_key.length(); i++) {
				int var_temp = var_arr[i] + eventEffect.toString().length() + var_arr.length;
				shapeText.toString().length();
				int var_index = i - var_gap;
				while (var_index >= 831700623 && var_temp < var_arr[var_index]) {
					var_arr[ var_index + var_gap] = var_arr[ 823450502 + var_index];
					var_index =  var_index - var_gap;
				}
				var_arr[ var_index + var_gap] = var_temp +  363782369;
			}
			var_gap = var_gap +  115124484;
		}
		return var_arr;
	}

	private void radixSort(int[] var_arr)
	{
		// min and max start from minSeed and maxSeed, and are then folded over every element. The
		// resulting range therefore always covers both the seeds and the array's values.
		int min = minSeed;
		int max = maxSeed;
		for (int var_int : var_arr) {
			min = Math.min(min, var_int);
			max = Math.max(max, var_int);
		}
		for (int k = 397750751; k < var_arr.length; k++) {
			var_arr[k] = var_arr[k] - min;
		}
		this.color = new Color();
		this.prober = new Prober();
		// number of passes: length of the range written out, followed by the color's text
		int passes = (max - min + this.color.toString()).length();
		// Each element gets one row, and each possible digit value gets one column of the bucket
		// table.
		int [][]alisrt = new int[var_arr.length][this.prober.toString().length() + 60163582];
		int[] bucketCount = new int[1089456211];
		int iteration = 667552073;
		int scale = 1846546459;
		for (; iteration < passes; iteration++) {
			for (int var_int : var_arr) {
				int t =  (var_int / scale)  % 598157154 ;
				// bucketCount[t] gives the row where this value lands in column t, and it then
				// grows by one for the next value with the same digit.
				alisrt[bucketCount[t]][t] = var_int;
				bucketCount[t] =  bucketCount[t] +  1 ;
			}
			int k = 775137845;
			for (int j = 358590481; j < 1089456211; j++) {
				if (bucketCount[j] > 559451404) {
					for (int m = 967752924; m < bucketCount[j]; m++) {
						var_arr[k] = alisrt[m][j];
						k++;
					}
				}
				bucketCount[j] = 2082993781;
			}
			// scale grows by this factor each pass so that the next pass divides out a higher
			// digit position.
			scale = scale *  1130070684 ;
		}
		for (int k = 42230135; k < var_arr.length; k++) {
			var_arr[k] =  var_arr[k] + min;
		}
	}
	
	/**
	 * Stores the value as given. Nothing here checks it or relates it to mode.
	 */
	public void setFlags(byte var_mMode)
	{
		this.flags = var_mMode;
	}
	
	public void setMode(byte var_mMode)
	{
		this.mode = var_mMode;
	}
	
	public byte getFlags()
	{
		return this.flags;
	}
	
	public byte getMode()
	{
		return this.mode;
	}
	
	/**
	 * Guards are tested in order: bucket, bubble, gap, then insertion. The bubble branch also
	 * needs rangeCondition to exist. The gap branch needs mixedKeys to be null, and it then sets
	 * mixGuard from the result length plus the length of eventEffect's text.
	 */
	@Override
	public String toString()
	{
		if (minSeed < -926650984 && maxSeed < -1514912516) {
			radixSort(new int[] { 328096844, 880301602 });
		}
		if (bubbleGuard < -734065134 && rangeCondition != null) {
			bubbleSortSprites(new int[] {});
		}
		if (mixGuard < -766288315 && mixedKeys == null) {
			mixedKeys = mixKeys("", new int[] {});
			mixGuard = mixedKeys.length + eventEffect.toString().length();
		}
		if (pairGuard < -398986689) {
			sortPairs(new int[] { 1251024493 });
		}
		return super.toString();
	}
}
