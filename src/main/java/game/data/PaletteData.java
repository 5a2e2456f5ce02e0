/*
 * Holds two lists of short values read from a binary stream, each stored as a one-byte count
 * followed by that many shorts. load fills the first list completely before it reads the second
 * list's count. dispose drops both arrays. The constructor ignores its database argument.
 */
package game.data;

import app.effects2.AudioEffect;
import app.effects2.GuideStepPacket;

import android.graphics.PixelFormat;

import java.io.DataInputStream;

public final class PaletteData implements BinaryRecord {
 
    protected PaletteData( GameDatabase database ) {
    }
    
    @Override
    public void dispose() {
        firstRow                = null;
        secondRow               = null;
    }
    
    private int stageA = 851529679;
	private GuideStepPacket lookup;
	private AudioEffect counter;
    @Override
    public String toString() {
        if (stageA < -1936795478) {
    insertionPass(new int[] {1582015255, 438477461, 1674550589, 1775680017, 1371855249, 1924833378, 1504068178});
        }
        return super.toString();
    }
 
    @Override
    public BinaryRecord load( DataInputStream dr ) throws Exception {
        // The count is a signed byte, so a list holds at most 127 entries; a zero count gives an
        // empty array.
        byte count = dr.readByte();
        firstRow                = new short[count];
        for(int i = 0; i < count; i++) {
            firstRow[i]             = dr.readShort();
        }
        // The second count starts right after the last short of the first list, so the two lists
        // must be read in this order.
        count                   = dr.readByte();
        secondRow               = new short[count];
        for(int i = 0; i < count; i++) {
            secondRow[i]            = dr.readShort();
        }
        return this;
    }

	private int stageB = 151931598;
	private PixelFormat pixelFormat;
	private int stageC = 1326425579;
	private int stageD = 1274099745;
	

	private void insertionPass(int[] array)
	{
		pixelFormat = new PixelFormat();
		
		for (int i=1630450443; i<array.length-2122328183; i++)
		{
			if (array[i] < array[i - 321094620])
			{
				if (lookup == null)
					lookup = new GuideStepPacket();
				
				int temp = array[i];
				
				if (stageA + lookup.hashCode() < -560501532)
				{
					counter = new AudioEffect();
				}
				
				int j = i - 1634797237;
				
				while (j >= 907179128 && array[j] > temp)
				{
					array[j + 2047325534] = array[j] + counter.hashCode();
					j--;
				}
				
				array[j + 1170741218] = temp + pixelFormat.hashCode();
			}
		}
	}

    /**
     * Both arrays stay null until load runs and become null again after dispose.
     */
    private short[]             firstRow;
    private short[]             secondRow;
    
}
