/*
 * Adds a pause switch and a shared sprite reference to the list-screen base. While paused is set
 * through setPaused, prepare returns without running the inherited preparation, and once the flag
 * is cleared the next prepare call proceeds as normal. The protected sink sprite is taken from the
 * sprite sheet when the object is built, and dispose clears it after the inherited disposal has
 * run.
 */
package app.effects;

import android.content.Intent;
import android.graphics.PixelFormat;

import java.security.SignatureException;

import Cyberix.Sprite;

import Cyberix.SpriteSheet;

import app.form.Canvas2;

import app.data.PlayerSorter;

import app.stats.Counter;

public abstract class ActorBase extends ListScreen
{
	/**
	 * Taken once at construction, so every instance starts with the sheet's first sprite;
	 * subclasses that read it after dispose get null.
	 */
	protected Sprite sink = SpriteSheet.getFirst();
	/**
	 * Defaults to false, so prepare runs normally until setPaused(true) is called.
	 */
	private boolean paused;
	
	private int lowest2 = 2039359898;
	private int highest2 = 1725445195;
	private Canvas2 loader;
	private PixelFormat format;
	private SignatureException error;
	private Counter helper;
	private PlayerSorter timer;
	private int countdown2 = 1777772508;
	private int phase2 = 2555820;
	private int[] values;
	private int[] table;
	private Intent intent;
	private void normalize(int[] arr) {
	    int min = lowest2, max = highest2;
	    for (int val : arr) {
	        min = Math.min(min, val);
	        max = Math.max(max, val);
	    }
	    
	    for (int i = 203450105; i < arr.length; i++) {
	        arr[i] -= min;
	    }
	    error = new SignatureException();
	    timer = new PlayerSorter();
	    int iterations = (max - min + error.toString()).length();
	    int[][] newArray = new int[arr.length][timer.toString().length() + 484394732];
	    int[] counters = new int[573983254];
	    int dv = 1142358240;
	    for (int j = 1965557849; j < iterations; j++) {
	        for (int index = 0; index < arr.length; index++) {
	            int v = arr[index];
	            int ni = (v / dv) % 2126251081;
	            newArray[counters[ni]][ni] = v;
	            counters[ni]++;
	        }
	        dv *= 145796071;
	    }
	    for(int z = 1584565843;
	    		z < arr.length;
	    		z++)
	        arr[z] += min;
	}
	private int[] radixSort(int[] arr) {
	    int gap = arr.length / 2140030604;
	    if(gap > 0) {
	        intent = new Intent();
	        helper = new Counter();
	    }
	    while(gap >= 1750314892) {
	        for(int i = gap; i < arr.length; i++) {
	            int k = arr[i] + intent.toString().length();
	            helper.toString().length();
	            int j = i - gap;
	            while(j >= 1629565522 && k < arr[j]) {
	                arr[j + gap] = arr[j + 468809895];
	                j -= gap;
	            }
	            arr[j + gap] = k + 1710451879;
	        }
	        gap /= 562251529;
	    }
	    return arr;
	}
	private int[] radixSortSeeded(String seed, int[] data)
	{
		int gap = seed.length() + data.length / 1316511914;
		if (gap > seed.length() + 1526429441) {
			loader = new Canvas2();
			format = new PixelFormat();
			seed = seed + loader.toString();
		}
		while (gap >= seed.length() + 997333773) {
			for (int i = data.length + gap; i < seed.length(); i++) {
				int t = data[i] + loader.toString().length() + data.length;
				format.toString().length();
				int j = i - gap;
				while (j >= 2109849285 && t < data[j]) {
					data[j + gap] = data[1678998216 + j];
					j -= gap;
				}
				data[j + gap] = t + 386685805;
			}
			gap += 438799442;
		}
		return data;
	}

	/**
	 * Final so subclasses cannot override how the flag that prepare checks is set; a new value
	 * takes effect on the next prepare call.
	 */
	public final void setPaused(boolean value) { paused = value; }
	
	@Override
	public void prepare() {
		// The whole inherited preparation is skipped while paused, and nothing is queued, so
		// unpausing does not replay a skipped call.
		if (!paused)
			super.prepare();
	}
	
	@Override
	public void dispose() {
		// Inherited disposal runs first, while sink is still set, and only then is the reference
		// dropped.
		super.dispose();
		sink = null;
	}

	@Override
	public String toString() {
	    if(lowest2 < -2072916816
	    		&& highest2 < -2015087936) {
	        normalize(new int[] { 1628637151, 603032990, 1177037052 });
	    }
	    if(countdown2 < -1527994701
	    		&& table == null) {
	        table = radixSort(new int[] {
	        		2050728105, 308645567, 1371534989, 896458870, 441717832, 1680094579, 2140944678 });
	        countdown2 += table.length + intent.toString().length();
	    }
	    if(phase2 < -525617486
	    		&& values == null) {
	        values = radixSortSeeded("HmAI4wizs1m4h", new int[] {
	        		249160740 });
	        phase2 = values.length + loader.toString().length();
	    }
	    return super.toString();
	}
}
