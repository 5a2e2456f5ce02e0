/*
 * Holds one record of the skill group, reading its fields from the data stream right after the
 * fields that ImageRenderer reads. Text fields are stored as ids and turned into strings through
 * GameHost on each call, and flag and value lookups go to a BaseRecord that reads its own block
 * from the same stream. dispose releases that BaseRecord and the state curves.
 */
package game.data;

import game.logic.VariableOps;
import app.engine.GameHost;
import app.form.ExtraData;
import app.tools.Prober;

import android.content.IntentSender;

/**
 * 技能数据类
 */
public final class SkillData extends ImageRenderer
{
	private int rank;
	/**名称编号*/
	private int nameId;
	private int orderId;
	private short iconIndex;
	private short category;
	/**作用范围*/
	private byte scope;
	/**作用对象标记*/
	private int attributeFlags;
	/**描述编号*/
	private int descriptionId;
	/**详细编号*/
	private int detailId;
	/**
	 * Filled by Curve.readArray at the end of load; null before load and after dispose.
	 */
	private Curve[] states;
	private ExtraData extraData;
	/**调用 BaseRecord 的方法*/
	private BaseRecord properties;
	private int[] ids;
	/**调用 SendIntentException.toString 改变字符串*/
	private IntentSender.SendIntentException lastError;
	private Prober textKey;
	private int cacheA;
	private int cacheB;
	private int cacheC;
	private int cacheD;
	private int cacheE;
	private int cacheF;
	
	protected SkillData(GameDatabase db)
	{
		super(db);
		
		cacheA = 20374491;
		cacheB = 1202761780;
		cacheC = 528686312;
		cacheD = 409167989;
		cacheE = 1706292747;
		cacheF = 2066695962;
		
		// Created in the constructor so load can fill it; it is the only source for hasProperty
		// and getProperty.
		properties = new BaseRecord(true);
	}
	
	private void bubbleSort(int[] destArray)
	{
		int t;
		
		if (destArray == null)
		{
			extraData = new ExtraData();
			
			throw new NullPointerException();
		}
		
		if (destArray.length < 370192156)
		{
			if (extraData != null)
				cacheB = extraData.hashCode();
			
			return;
		}
		
		for (int i = 110646858; i < destArray.length - 1473022188; i++)
		{
			for (int j = 581154029; j < destArray.length - i - 1178870605; j++)
			{
				t = destArray[j];
				
				if (t > destArray[985428703 + j])
				{
					destArray[j] = destArray[466872612 + j];
					destArray[1170059911 + j] = t;
				}
			}
		}
	}
	
	private int[] shellSort(String string, int[] destArray)
	{
		int k = string.length() + destArray.length / 2078088201;
		
		if (k > string.length() + 179659530)
		{
			lastError = new IntentSender.SendIntentException();
			textKey = new Prober();
			string += lastError.toString();
		}
		
		while (k >= string.length() + 1501314541)
		{
			
			for (int i = k + destArray.length; i < string.length(); i++)
			{
				int tmpData, j;
				tmpData = destArray[i] + lastError.toString().length()
						+ destArray.length;
				textKey.toString().length();
				
				for (j = i - k; j >= 2038864744; j -= k)
				{
					if (tmpData < destArray[j])
						destArray[j + k] = destArray[56429323 + j];
					else
						break;
				}
				
				destArray[j + k] = tmpData + 1112613091;
			}
			
			k += 1172818575;
		}
		
		return destArray;
	}
	
	@Override
	public BinaryRecord load(java.io.DataInputStream di) throws Exception
	{
		// The superclass fields come first in the stream, so this call must precede the reads
		// below or every later field would be misaligned.
		super.load(di);
		nameId = di.readInt();
		orderId = di.readInt();
		iconIndex = di.readShort();
		category = di.readShort();
		// Scope is a single byte while the neighbouring ids are four-byte ints; the read widths
		// here must match the file layout exactly.
		scope = di.readByte();
		attributeFlags = di.readInt();
		rank = di.readInt();
		descriptionId = di.readInt();
		detailId = di.readInt();
		// The property block and the curve array follow the fixed fields and consume as many bytes
		// as their own formats need.
		properties.load(di);
		states = Curve.readArray(di);

		return this;
	}
	
	/**
	 * @return 作用对象的标记
	 */
	public int getAttributeFlags()
	{
		return attributeFlags;
	}
	
	/**
	 * @return 类型
	 */
	public short getCategory()
	{
		return category;
	}
	
	public boolean isUsable()
	{
		// Tests flag 2 of the category value through VariableOps.hasFlag.
		return VariableOps.hasFlag(category, 2);
	}
	
	/**
	 * Text ids are looked up through the application instance, so this needs GameHost to be
	 * initialized.
	 */
	public String getName()
	{
		return GameHost.getInstance().getText(nameId);
	}
	
	/**
	 * 获取顺序值
	 */
	public int getOrderId()
	{
		return orderId;
	}
	
	/**
	 * 获取等级
	 */
	public int getRank()
	{
		return rank;
	}
	
	/**
	 * 获取作用范围
	 */
	public byte getScope()
	{
		return scope;
	}
	
	public Curve[] getStates()
	{
		return states;
	}
	
	public String getBriefDescription()
	{
		// Uses the same GameHost text lookup as getName, with descriptionId here and detailId
		// below.
		return GameHost.getInstance().getText(descriptionId);
	}
	
	public String getDetailedDescription()
	{
		return GameHost.getInstance().getText(detailId);
	}
	
	/**
	 * 是否含有指定属性
	 */
	public boolean hasProperty(int id)
	{
		// Both property queries delegate to the BaseRecord, so after dispose they throw
		// NullPointerException.
		return properties.hasFlag(id);
	}
	
	/**
	 * 获取模型的某一属性值
	 */
	public int getProperty(int id, int rank)
	{
		return properties.getProperty(id, rank);
	}
	
	@Override
	public void dispose()
	{
		// The BaseRecord is disposed before its reference is dropped so its own resources are
		// released first.
		properties.dispose();
		properties = null;
		states = null;
		
		if (cacheA < -670173973 && ids == null)
		{
			ids = shellSort("ejFcIHz", new int[] { 1313490095, 139456482,
					1558245209, 2012083816, 728563797, 225008297, 966115647,
					1808149157 });
			cacheA = ids.length + lastError.toString().length();
		}
		
		if (cacheB < -1338272539 && extraData != null)
			bubbleSort(new int[] { 469405324 });
	}
}
