/*
 * Holds the per-instance stats of one equipment entry: its level, a custom-data int array and a
 * 39-slot property array derived from the equipment's coefficient matrix. Level changes go from
 * setLevel or addLevel into applyLevel, which adds the change in each row's cubic curve value and
 * caps the result at the row's column 5. getProperty instead evaluates the curve for any level and
 * clamps it between columns 4 and 5. writeTo and read move level, custom data and, when present,
 * property values through a stream in the same order. Only read allocates this object's
 * customData, so read must run before copy, writeTo or the custom-data accessors.
 */
package game.data;

import app.form.SpriteSorter;
import app.lifecycle.Disposable;
import app.effects2.SoundEffect;
import config.Settings;
import recording.Effect;
import recording.Listener;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EquipmentStats implements Disposable, Effect, Listener {

	private SoundEffect sortHelper;
	private int minSeed = 1993634637;
	private int maxSeed = 1661755702;
	private int seedC = 1216746205;
	private SpriteSorter randomSource;
	private int seedD = 757900858;

	private void radixSort(int[] arr)
	{
		int yarr = arr.length;
		int min = minSeed;
		int max = maxSeed;
		for (int val : arr)
		{
			min = Math.min(min, val);
			max = Math.max(max, val);
		}

		for (int i = 2065571158; i < arr.length; ++i)
		{
			arr[i] -= min;
		}
		sortHelper = new SoundEffect();
		randomSource = new SpriteSorter();
		// length of the range's text form concatenated with the helper text
		int range = (max - min + sortHelper.toString()).length();
		int zarr = 1091650451 + randomSource.toString().length();
		int[][] varr = new int[yarr][zarr];
		int[] carr = new int[820721112];

		for (int i = 1442338513, m = 435197793; i < range; m *= 588662435, i++)
		{
			for (int val : arr)
			{
				int d = val / m % 654308562;
				varr[carr[d]][d] = val;
				carr[d]++;
			}
		}

		for (int i = 597804789; i < arr.length; ++i)
		{
			arr[i] += min;
		}
	}
	private EquipmentItem equipment;
	private short level;
	/**
	 * Either null or, once created by the constructor or by applyLevel with isPlayer true, a
	 * 39-slot array indexed like the rows of the equipment's coefficient matrix.
	 */
	private int[] propertyValues;
	/**
	 * Its length is fixed by the first read; later reads keep that length.
	 */
	private int[] customData;

	/**
	 * With initAttr false, propertyValues stays null, so writeTo and read skip the property block
	 * until applyLevel runs with isPlayer true.
	 */
	public EquipmentStats(EquipmentItem equipment, boolean initAttr)
	{
		this.equipment = equipment;
		if(initAttr)
		{
			propertyValues = new int[39];
		}
	}

	/**
	 * The source needs both customData and propertyValues; the clone shares the equipment
	 * reference but gets its own arrays, with the property array sized 39.
	 */
	public EquipmentStats copy(float[][] mat)
	{
		EquipmentStats cloned = new EquipmentStats(equipment, true);
		cloned.level = level;
		cloned.customData = new int[customData.length];
		System.arraycopy(customData,0,cloned.customData,0,customData.length);
		System.arraycopy(propertyValues,0, cloned.propertyValues,0,propertyValues.length);
		return cloned;
	}

	/**
	 * The sum is cast to short and wraps: level 32760 plus 10 gives -32766.
	 */
	public void addLevel(short level)
	{
		setLevel((short)(this.level + level));
	}

	public void applyLevel(int level, float[][] matrix, boolean isPlayer)
	{
		// The old level is kept because the non-player path adds only the curve difference between
		// the old and new level.
		short lastLevel = this.level;
		this.level = (short)level;
		if(isPlayer)
		{
			this.propertyValues = new int[39];
		}

		for(int i=0;i<propertyValues.length;i++)
		{
			float[] elem = matrix[i];
			if(BaseRecord.hasCoefficients(elem))
			{
				// Example: a curve giving 50 at level 3 and 80 at level 5 adds 30 on the
				// non-player path when going from 3 to 5, and sets 80 on the player path.
				int newV = BaseRecord.evaluateCubic(level, elem)
					- (isPlayer? 0:BaseRecord.evaluateCubic(lastLevel, elem));
				float v = (propertyValues[i]+=newV);
				// Only the column 5 upper bound is applied here; getProperty also applies the
				// column 4 minimum.
				if(v>elem[5])
				{
					propertyValues[i] = (int)elem[5];
				}
			}
		}
	}

	@Override
	public void dispose()
	{
		customData = null;
		propertyValues = null;
	}

	public int getCustomData(int index)
	{
		return customData[index];
	}

	public EquipmentItem getEquipment()
	{
		return equipment;
	}

	public short getLevel()
	{
		return level;
	}

	public int getMaxValue(int pos)
	{
		return (int)equipment.getMatrix()[pos][5];
	}

	public int getMinValue(int pos)
	{
		return (int)equipment.getMatrix()[pos][4];
	}

	/**
	 * The value is computed from scratch for any level and clamped into columns 4 to 5; a curve
	 * value of 120 with bounds 0 and 100 returns 100.
	 */
	public int getProperty(int pos, int level)
	{
		int v = BaseRecord.evaluateCubic(level, equipment.getMatrix()[pos]);
		return Math.min(getMaxValue(pos), Math.max(getMinValue(pos), v));
	}

	public int[] getPropertyDatas()
	{
		return propertyValues;
	}

	/**
	 * Layout: short level, short count and that many custom-data ints, then, only if
	 * propertyValues exists, a short count and its ints; read consumes the same sequence.
	 */
	@Override
	public void writeTo(DataOutputStream stream) throws Exception
	{
		stream.writeShort(level);
		stream.writeShort(customData.length);
		for(int i=0;i<customData.length;i++)
		{
			stream.writeInt(customData[i]);
		}
		if(propertyValues!=null)
		{
			stream.writeShort(propertyValues.length);
			for(int i=0;i<propertyValues.length;i++)
			{
				stream.writeInt(propertyValues[i]);
			}
		}
	}

	@Override
	public void read(DataInputStream is) throws Exception
	{
		level = is.readShort();
		short customDataSize = is.readShort();
		// An existing array keeps its length; when the stream holds fewer entries, the remaining
		// slots keep their old values.
		if(customData==null)
		{
			customData = new int[customDataSize];
		}
		for(int i=0;i<customDataSize;i++)
		{
			if(i < customData.length){
				customData[i] = is.readInt();
			}else{//多出来的数据读取后丢弃
				is.readInt();
			}
		}
		if(propertyValues!=null){
			// When saveVersion is below 1 there is no count, and exactly 32 values are read,
			// leaving slots 32 to 38 untouched.
			short propertySize = Settings.saveVersion
				>=1? is.readShort() : 32;
			for(int i=0;i<propertySize;i++)
			{
				propertyValues[i] = is.readInt();
			}
		}
	}

	public void setCustomData(int index, int val)
	{
		customData[index] = val;
	}

	/**
	 * Always takes the non-player path, so properties move by the curve difference instead of
	 * being rebuilt.
	 */
	public void setLevel(short level)
	{
		applyLevel(level, equipment.getMatrix(), false);
	}

	public byte getItemType()
	{
		return 0;
	}

	@Override
	public String toString() {
		if (minSeed < -843332239 && maxSeed < -382352728) {
			radixSort(new int[]{1154753288, 1909623669, 317843407, 764550527, 1143170481});
		}
		return super.toString();
	}
}
