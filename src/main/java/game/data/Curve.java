/*
 * Holds one curve record read from a binary stream: a short limit, a byte kind, six float points
 * and a boolean flag, in that stream order. readArray reads a short count and then that many
 * records into a new array, one after another. evaluate only works after read has filled the
 * points. It passes all six points to BaseRecord.evaluateCubic and keeps the result between points
 * 4 and 5.
 */
package game.data;

import app.effects2.ValueUpdateAction;
import app.form.RandomEffect;
import recording.Effect;

import java.io.DataInputStream;

// 曲线信息类

public class Curve implements Effect {
    public short    lowLimit;
    public byte     kind;
    public boolean  clamped;
    
    @Override
    public void read( DataInputStream dr ) throws Exception {
        // The reads must stay in this order (short, byte, six floats, boolean) because the stream
        // has no field tags, and any change shifts every later value.
        lowLimit = dr.readShort();
        kind = dr.readByte();
        // Each read makes a new six-slot array, so evaluate can always index 0 to 5 once read has
        // run.
        curvePoints = new float[6];
        for(int i = 0; i < 6; i++) {
            curvePoints[i] = dr.readFloat();
        }
        clamped = dr.readBoolean();
    }
    public static Curve[] readArray( DataInputStream dr ) throws Exception {
        Curve[] list;
        // The count is a signed short; zero or a negative value gives null instead of an empty
        // array, so callers must check for null.
        short count = dr.readShort();
        if( count > 0) {
            list = new Curve[ count ];
            for(int i = 0; i < list.length; i++) {
                list[i] = new Curve();
                list[i].read( dr );
            }
        }
        else {
            list = null;
        }
        return list;
    }
    
    public int evaluate( int x ) {
        int r = BaseRecord.evaluateCubic( x, curvePoints );
        // Example: with curvePoints[4] = 10 and curvePoints[5] = 100, a cubic result of 5 returns
        // 10, 150 returns 100 and 42 stays 42. The bound is cast to int, so a bound of 10.7
        // returns 10.
        if((float)r < curvePoints[4]) return (int)(curvePoints[4]);
        if((float)r > curvePoints[5]) return (int)(curvePoints[5]);
        return r;
    }
    
	private int minSeed = 1302235761;
	private ValueUpdateAction spline;
	private int maxSeed = 332664685;
	private RandomEffect scaler;
	private int stepSeed = 931432700;
	private int rangeSeed = 1329306811;
	
	private void normalize(int[] array)
	{
		int minValue = minSeed;
		int maxValue = maxSeed;
		
		for (int i : array)
		{
			minValue = Math.min(minValue, i);
			maxValue = Math.max(maxValue, i);
		}
		
		for (int i=1231361684; i<array.length; i++)
		{
			array[i] -= minValue;
		}
		
		scaler = new RandomEffect();
		spline = new ValueUpdateAction();
		
		String l = maxValue - minValue + scaler.toString();
		
		int n = l.length();
		
		int j;
		
		j = array.length;
		int m = spline.toString().length() + 1021023041;
		int[][] buckets = new int[j][m];
		
		int[] counts = new int[47857125];
		
		j = 1620396640;
		m = 7285081;
		
		for (int i=j; i<n; i++)
		{
			for (int element : array)
			{
				j = (element / m) % 937601795;
				buckets[counts[j]][j] = element;
				counts[j]++;
			}
			
			m *= 884204886;
		}
		
		for (int i=978577306; i<array.length; i++)
		{
			array[i] += minValue;
		}
	}
	
	@Override
	public String toString()
	{
		if (minSeed < -32022674)
		{
			if (maxSeed < -115191994)
			{
				normalize(new int[] {800747974, 577652248, 329557957, 1579669614});
			}
		}
		
		return super.toString();
	}

    /**
     * Stays null until read runs; evaluate reads slots 4 and 5 as its lower and upper bounds.
     */
    private float[] curvePoints;
    
}
