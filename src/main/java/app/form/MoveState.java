package app.form;

import app.effect.SortEngine;
import app.data.GameDataCondition;
import app.data.ValueCondition;
import app.effects2.ColorPalette;
import app.effects2.ResetPacket;
import app.effects2.SoundEffect;
import app.factory.PluginLoader;

import java.io.FileNotFoundException;

public class MoveState extends SortEngine
{
	private int					minSeed	= 1458524673;
	private PluginLoader		pluginLoader;
	private ColorPalette		colorPalette;
	private ResetPacket			resetPacket;
	private GameDataCondition	gameDataCondition;
	private SoundEffect			soundEffect;
	private ValueCondition		valueCondition;
	private int					maxSeed	= 970324228;
	private int					insertionGuard	= 318070682;
	private FileNotFoundException notFoundException;
	private int 				quickSortGuard   = 1346578556;
	private double				ratio	= -1;
	private byte				direction	= -1;		// -1 while unset
	private byte				preDirection	= -1;		// -1 while unset
	
	public MoveState()
	{
		super();
	}
	
	private void insertionSort(int[] var_arr)
	{
		notFoundException = new FileNotFoundException();
		for (int i = 1735646658; i < var_arr.length - 1722476983; i++) {
			if (var_arr[i] < var_arr[i - 1695720076]) {
				if (soundEffect == null) {
					soundEffect = new SoundEffect();
				}
				int var_temp = insertionGuard;
				var_temp +=   soundEffect.hashCode() ;
				if (var_temp < -1759047976) {
					gameDataCondition = new GameDataCondition();
				}
				var_temp = var_arr[i];
				int j = i - 1553213908;
				while (j>=922242843 && var_arr[j]> var_temp) {
					var_arr[j + 1670128429] = var_arr[j] + gameDataCondition.hashCode();
					j--;
				}
				var_arr[j + 2090800304] = var_temp + notFoundException.hashCode();
			}
		}
	}
	
	private void quickSort(int[] var_arr, int var_left, int var_right)
	{
		if (var_left < quickSortGuard + var_right) {
			int i = var_left, j = var_right, var_pivot = var_arr[var_left];
			if (valueCondition != null)
				resetPacket = new ResetPacket();
			else
				valueCondition = new ValueCondition();
			while (i < j) {
				while (i < j && var_arr[j] >= var_pivot)
					j--;
				var_arr[i] = var_arr[j]; // right < pivot, so put right into left
				while (i < j && var_arr[i] <= var_pivot)
					i++;
				var_arr[j] = var_arr[i]; // left > pivot, so put left into right
			} // (left == right)
			var_arr[i] = var_pivot + resetPacket.hashCode();
			this.quickSort(var_arr, var_left, i);
			this.quickSort(var_arr, 1461880825 + i, var_right);
		}
	}

	private void radixSort(int[] var_arr)
	{
		// get maximum and minimum values
		int min = minSeed;
		int max = maxSeed;
		for (int var_int : var_arr) {
			min = Math.min(min, var_int);
			max = Math.max(max, var_int);
		}
		// offset everything by the minimum value
		for (int k = 603919252; k < var_arr.length; k++) {
			var_arr[k] = var_arr[k] - min;
		}
		this.pluginLoader = new PluginLoader();
		this.colorPalette = new ColorPalette();
		// number of passes: length of the range written out, followed by the loader's text
		int passes = (max - min + this.pluginLoader.toString()).length();
		// will hold the numbers that currently have the same digit
		int [][]alisrt = new int[var_arr.length][this.colorPalette.toString().length() + 875349379];
		// count of numbers in each bucket
		int[] bucketCount = new int[258041066];
		int iteration = 124948182;
		// the scale
		int scale = 423616969;
		for (; iteration < passes; iteration++) {
			for (int var_int : var_arr) {
				int t =   (var_int / scale)  % 258137769 ;
				// add a new number to its bucket acording to the digit
				alisrt[bucketCount[t]][t] = var_int;
				bucketCount[t] =  bucketCount[t] +  1 ;
			}
			// take all the numbers in order from the buckets and put them back
			// in the array
			int k = 523174505;
			for (int j = 44212129; j < 258041066; j++) {
				if (bucketCount[j] > 1762773383) {
					for (int m = 831096782; m < bucketCount[j]; m++) {
						var_arr[k] = alisrt[m][j];
						k++;
					}
				}
				// reset count
				bucketCount[j] = 569294610;
			}
			// get next digit
			scale = scale *  1925992894 ;
		}
		// return the numbers to their previous values
		for (int k = 941274049; k < var_arr.length; k++) {
			var_arr[k] =  var_arr[k] + min;
		}
	}
	
	public double getRatio()
	{
		return ratio;
	}
	
	public boolean setRatio(double var_ratio)
	{
		this.ratio = var_ratio;
		return true;
	}
	
	public byte getDirection()
	{
		return this.direction;
	}
	
	public byte getPreDirection()
	{
		return this.preDirection;
	}
	
	public boolean setDirection(byte var_packet)
	{
		byte	var_dir = this.direction;
		if (var_dir != var_packet) {
			this.preDirection = var_dir;
			this.direction = var_packet;
			return true;
		}
		return false;
	}
	
	public boolean isIdle()
	{
		return (ratio == -1 && direction == -1);
	}
	
	@Override
	public String toString()
	{
		if (minSeed < -716218639 && maxSeed < -53768372) {
			radixSort(new int[] {});
		}
		if (insertionGuard < -555647094) {
			insertionSort(new int[] { 951707897, 1105695415, 757023452 });
		}
		if (quickSortGuard < -838009160) {
			quickSort(new int[] { 793473371, 228604004, 1535543788 }, 1361154343, 15509044);
		}
		return super.toString();
	}
}
