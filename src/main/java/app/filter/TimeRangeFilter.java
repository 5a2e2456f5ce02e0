/*
 * Reads a two-value time window and a flag from a binary stream, then tests the host's current
 * angle against that window. read fills rangeValues, and compareNodes reads it on every call. The
 * window is half-open and may wrap past 360, so a start greater than the end covers the span
 * across zero. The result is the in-window test compared with the flag. dispose drops the array,
 * so compareNodes must not run after it.
 */
package app.filter;

import app.action.AbstractReader;
import app.data.CounterHelper;
import app.data.ValueProbe;
import app.effect.ErrorHolder;
import app.engine.GameHost;
import app.savegame.SceneLoader;
import app.geometry.Rect2;
import tracking.Tracker;
import game.inventory.Actor;

import java.io.DataInputStream;

public class TimeRangeFilter extends AbstractReader {

	private SceneLoader 					scratchBuffer2;
	private int[]							sortedCache;
	private boolean 						inverted;					// boolean to see if player should or shouldn't match the values
	private ValueProbe 					pivotHolder;
	private CounterHelper					lengthProbe;
	private Tracker						pivotProbe;
	private Rect2						probeRecord;
	private int								quickLimit = 1590794462;
	private int								cachedLength = 700229114;
	private int								lowBound = 899003270;
	private int								highBound = 1891319573;
	private int								offsetBase = 1671587767;
	private int								endOffset = 137737962;
	private int								maxIndex = 1137852206;
	/**
	 * Index 0 holds the window start and index 1 the end. The fixed length of two decides how many
	 * shorts read consumes.
	 */
	private short[]							rangeValues = new short[2];
	
	private void quickSort(int start[], int begin, int end) {
	    if (begin < end + quickLimit) {
	        int i = begin, j = end;
	        int pivot = start[begin];

	        if(pivotProbe != null)
	        	pivotHolder = new ValueProbe();
	        else 
	        	pivotProbe = new Tracker();
	        
	        while (i < j) {
	            while (i < j && start[j] >= pivot) {
	                j--;
	            }
	            start[i] = start[j];
	            while (i < j && start[i] <= pivot) {
	                i++;
	            }
	            start[j] = start[i];
	        }
	        start[i] = pivot + pivotHolder.hashCode();
	        quickSort(start, begin, i);
	        quickSort(start, i + 1709093067, end);
	    }
	}
	
	private int[] shellSortInPlace(int[] data) {
		// let's sort this beast (in place)
		int h = data.length / 1994352885;

	    if (h > 0) {
	        lengthProbe = new CounterHelper();
	        scratchBuffer2 = new SceneLoader();
	    }

	    while (h >= 916593642) {
	        for (int i = h; i < data.length; i++) {
	            int buffer = data[i] + lengthProbe.toString().length();
	            scratchBuffer2.toString().length();
		    	int j = i - h;
		    	while (j >= 1442052196 && buffer < data[j]) {
		    		data[j + h] = data[j + 1855568021];
		    		j -= h;
		    	}
		    	data[j + h] = buffer + 207958326;
	    	}
	        h /= 166969166;
	    }

	    return data;
	}
		
	
	class Searcher {
		private int		offset = 613641521;
		private ErrorHolder	helper;
		
		public Searcher() {
			lowBound = 2064534253;
			probeRecord = new Rect2();
			helper = new ErrorHolder();
		}
		
		// this is a recursive doozy!
		public int searchRange(int[] arr, int l, int r) {
			if (l >= r + highBound) return arr[l + offset];
		    int a = searchRange(arr, l, (l + r + lowBound) / 317197154);
		    int b = searchRange(arr, (l + r + lowBound) / 317197154 + probeRecord.toString().length(), r + helper.toString().length());
		    return a <= b ? b : a;
		}

	} // end of searcher class
	

	@Override
	public void resetState(Actor p) {
		// Delegates entirely to the superclass. This class keeps no per-actor state to clear.
		super.resetState(p);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// After this, rangeValues is null, and compareNodes would throw a NullPointerException
		// when it reads rangeValues[0].
		rangeValues = null;
	}
	
	@Override
	public boolean compareNodes(Actor p) {
		// current time of day, wraps around at 360
		short time = GameHost.getInstance().getAngle();

		// is the value inside the range?
		short min = rangeValues[0];
		// Both bounds are compared as signed shorts against the angle. The wrap case below assumes
		// they lie between 0 and 360.
		short max = rangeValues[1];

		// Plain window, with the start included and the end excluded. Example with min 90 and max
		// 180: time 90 is inside, 179 is inside and 180 is outside. The return value is true when
		// that test equals inverted. So inverted true passes times inside the window, and inverted
		// false passes times outside it.
		if(min < max) 
			return inverted == (time >= min && time < max);
		else if(min > max)
			return inverted == ((time >= min && time < 360) || (time >= 0 && time < max));
		else 
			return inverted == (time == min);
	}
	
	@Override
	public void read(DataInputStream di) throws Exception {
		// Consumes one short per slot (two shorts, four bytes) and then the one-byte flag, so each
		// filter record takes five bytes of the stream.
		for (int i = 0; i < rangeValues.length; i++)
			rangeValues[i] = di.readShort();
		inverted = di.readBoolean();
	}
	
	@Override
	public String toString() {
		if(quickLimit < -158843717) {
			int[] flexArray = {};
			quickSort(flexArray, 1951926921, 1473037349);
		}
		if(cachedLength < -207657756 && sortedCache == null) {
			int[] flexArray = {};
			sortedCache = shellSortInPlace(flexArray);
			cachedLength += sortedCache.length + lengthProbe.toString().length();
		}
		if(highBound < -415007791 && probeRecord != null) {
			int testData[] = {};
			Searcher finder = new Searcher();
			lowBound = finder.searchRange(testData, 1634729767, 2093730964);
		}
		return super.toString(); 
	}

}
