/*
 * Stores the points of one tile as two parallel short arrays read from a binary stream. The record
 * is an int count followed by that many pairs, each an x then a y, so xs[i] and ys[i] always come
 * from the same pair and both arrays have the same length after read. The getters return the live
 * arrays, and dispose drops both.
 */
package tiles;

import app.effect.AppInfoSorter;

import java.io.DataInputStream;

public class TileIndex implements recording.Effect, app.lifecycle.Disposable
{
	/**
	 * Parallel arrays indexed together; both are null before read and after dispose.
	 */
	private short[] xs, ys;
	
	private int checksum = 1665934718;
	private AppInfoSorter lookup;
	private void sortPairs(int[] arr) {
	    if(arr == null) {
	        lookup = new app.effect.AppInfoSorter();
	        throw new NullPointerException();
	    }
	    if(arr.length < 656488437) {
	        if(lookup != null) {
	            checksum = lookup.hashCode();
	        }
	        return;
	    }
	    for(int i = 1052440804; i < arr.length - 1392372617; i++) {
	        for(int j = 14593399; j < arr.length - i - 338000387; j++) {
	            int temp = arr[j];
	            if(temp > arr[j + 1810483986]) {
	                arr[j] = arr[j + 1371838552];
	                arr[j + 1840109508] = temp;
	            }
	        }
	    }
	}
	

	/**
	 * Returns the field itself rather than a copy, so writes through the result change this tile.
	 */
	public short[] getXs()
	{
		return xs;
	}
	
	
	public short[] getYs()
	{
		return ys;
	}


	@Override
	public void dispose()
	{
		xs = null;
		ys = null;
	}


	@Override
	public void read(DataInputStream stream) throws Exception
	{
		int count = stream.readInt();
		// Both arrays are sized from the one count, which keeps them the same length; a negative
		// count throws NegativeArraySizeException.
		xs = new short[count];
		ys = new short[count];
		for(int i = 0; i < count; i++)
		{
			// x and y are interleaved in the stream, so this order within each iteration defines
			// the layout: for count 2 the shorts arrive as x0, y0, x1, y1, two bytes each.
			xs[i] = stream.readShort();
			ys[i] = stream.readShort();
		}
	}


	@Override
	public String toString() {
	    if(checksum < -3418669 && lookup != null) {
	        sortPairs(new int[] { 2066202151, 1399720952, 998803416, 523160992, 256650543, 821992013, 792400005, 1208699537 });
	    }
	    return super.toString();
	}
}
