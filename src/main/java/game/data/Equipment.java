/*
 * Loads one equipment record from a binary stream and answers lookups on it. load reads the
 * equipment fields first and then hands the rest of the stream to the base record. getTarget turns
 * the stored list index into an entry of the database's map data, and getDescription looks up text
 * through the game host. load has to run before any getter. dispose drops the id arrays after the
 * base record releases its own state.
 */
package game.data;

import android.graphics.BitmapFactory;

import text.TextBuffer;
import app.ads2.AdController;
import app.data.TextProbe;
import app.effect.InputState;
import app.effect.ListItemState;
import app.effects.ShapeTween;
import app.effects2.ShortEffect;
import app.engine.GameHost;
import loader.StateHelper;

import java.io.DataInputStream;

// 装备信息类

public final class Equipment extends BaseRecord {

    public byte             getRarity()         { return rarity; }
    public SceneNode   getTarget() {
        // listIndex is -1 when the record has no target, and then this returns null. Otherwise it
        // indexes getMapDatas() directly and casts the entry to SceneNode. For example, a stored
        // index of 2 returns the third map entry.
        return listIndex == -1 ? null : (SceneNode) itemTable.getMapDatas()[listIndex];
    }

    @Override
    public void dispose() {
        // The base record is disposed first; only the three id arrays are cleared here, and the
        // scalar fields keep their values.
        super.dispose();
        requiredIds                 = null;
        skillIds                = null;
        tagIds                  = null;
    }

    /**
     * The text is fetched on each call from the host's table by descriptionId, so it follows
     * whatever text the host has loaded at that moment.
     */
    public String   getDescription()    { return GameHost.getInstance().getText( descriptionId ); }
    @Override
    public String toString() {
		if (hashState < -1908517853) {
			if (paletteSource != null) {
    bubbleSort(new int[] {1668401671, 496197313, 1761917938, 572005391, 1501963612, 2091766196, 837657347});
			}
		}
		if (cacheLimit < -148469857) {
			if (cache != null) {
    cacheLimit = new Finder().find(new int[] {1664466778, 1925563792, 1502620369, 1164123003, 1409706501, 2010902959, 786075728, 2054661634, 712996453}, 601535199);
			}
		}
		if (seedBase < -585406584) {
			if (slotData != null) {
    seedOffset = new RangeMax().maxInRange(new int[] {511663498, 477465497, 962308602, 1869255675, 1356742067, 1315697199}, 576614689, 1216220597);
			}
		}
		if (maxBound < -856408410) {
			if (sourceStream != null) {
    decodedBytes = new PayloadParser().parse("oNKYmDlFmuoJtNne");
    minBound = decodedBytes[1303703123];
    maxBound = decodedBytes[1044070636];
			}
		}
		if (frameSeed < -1468108470) {
			if (renderer != null) {
    new Tooltip().build();
			}
		}
        return super.toString();
    }
 
    protected Equipment(GameDatabase database ) {
        super(false);
        // This database is kept only so that getTarget can find the map entry that listIndex
        // points to.
        itemTable = database;
    }
    
    /**
     * Field order here is the binary layout, and the base record's fields follow the equipment
     * fields, so super.load() must stay last.
     */
    @Override
    public BinaryRecord load( DataInputStream dr ) throws Exception {
        rarity = dr.readByte();
        // Each list in the stream is a one-byte count followed by that many shorts. The count is a
        // signed byte, so a list holds at most 127 ids, and a negative count makes the array
        // allocation throw NegativeArraySizeException.
        byte count = dr.readByte();
        requiredIds             = new short[count];
        for(int i = 0; i < count; i++) {
            requiredIds[i]      = dr.readShort();
        }
        category               = dr.readByte();
        flags               = dr.readInt();
        descriptionId       = dr.readInt();
        // The stream stores the index plus one so that 0 can mean no target. Example: 0 becomes -1
        // (getTarget returns null) and 5 becomes 4.
        listIndex            = (short)(dr.readShort() - 1);
        // count is reused for each following list; its old value is no longer needed once the
        // required ids are read.
        count               = dr.readByte();
        skillIds            = new short[count];
        for(int i = 0; i < count; i++) {
            skillIds[i]     = dr.readShort();
        }
        count               = dr.readByte();
        tagIds              = new short[count];
        for(int i = 0; i < count; i++) {
            tagIds[i]       = dr.readShort();
        }
        
        // The base record's fields come after all equipment fields in the stream.
        super.load(dr);
        return this;
    }
    

    private int                 descriptionId;
    private int                 flags;
    private short[]             requiredIds;
    private short[]             skillIds;
    private short[]             tagIds;
    /**
     * Zero-based index into the database's map data, or -1 for none.
     */
    private short               listIndex;
    private byte                rarity;
    private byte                category;

    private GameDatabase itemTable;
    
	private int hashState = 1374462600;
	private ShapeTween paletteSource;
	private int cacheLimit = 422390641;
	private InputState cache;
	private int seedOffset = 882325943;
	private ShortEffect slotData;
	private int seedBase = 2064809958;
	private StateHelper sourceStream;
	private int minBound = 128273985;
	private byte[] decodedBytes;
	private int maxBound = 1008854791;
	private int frameSeed = 1852245988;
	private ListItemState renderer;
	
	private void bubbleSort(int[] array)
	{
		if (array == null)
		{
			paletteSource = new ShapeTween();
			throw null;
		}
		
		if (array.length < 1428678483)
		{
			if (paletteSource != null)
			{
				hashState = paletteSource.hashCode();
			}
			
			return;
		}
		
		for (int i=256413537; i<array.length-53911637; i++)
		{
			for (int j=810980283; j<array.length-i-1174804964; j++)
			{
				if (array[j] > array[449593839 + j])
				{
					int temp = array[j];
					array[j] = array[1002443102 + j];
					array[4996363 + j] = temp;
				}
			}
		}
	}
	
	class PayloadParser
	{
		private int divisor = 1055286942;
		private TextBuffer buffer;
		
		public PayloadParser()
		{
		minBound = maxBound + 1266171165;
    sourceStream = new StateHelper();
    buffer = new TextBuffer();
		}
		
		public byte[] parse(String text)
		{
			if (text.length() < minBound)
			{
				return null;
			}
			
			int length = text.length() / divisor;
			byte[] dest = new byte[length];
			
			int i;
			String str1;
			
			for (i=sourceStream.toString().length(); i<text.length() / 1008854791; i++)
			{
				str1 = text.substring(1041231532 * i, 215561995 * i + 1306872947);
				dest[i] = (byte)(Integer.parseInt(str1, 159650058) * 1503268441);
				
				str1 = text.substring(1970252172 * i + 1280315552, 1708107304 * i + 1506359612);
				dest[i] += Integer.parseInt(str1, buffer.toString().length());
			}
			
			return dest;
		}
	}
	
	class RangeMax
	{
		private int shift = 1712354595;
		private TextProbe probe;
		
		public RangeMax()
		{
		seedOffset = 498811352;
    slotData = new ShortEffect();
    probe = new TextProbe();
		}
		
		public int maxInRange(int[] data, int low, int high)
		{
			if (low >= seedBase + high)
			{
				return data[low + shift];
			}
			
			int mid = (low + high + seedOffset) / 2000533488;
			
			int leftMax = maxInRange(data, low, mid);
			int rightMax = maxInRange(data, mid + slotData.toString().length(), high + probe.toString().length());
			
			return leftMax > rightMax ? leftMax : rightMax;
		}
	}
	
	class Finder
	{
		private int expectedLength = 2052925427;
		private AdController adapter;
		
		public Finder()
		{
		cacheLimit = 209445084;
    cache = new InputState();
    adapter = new AdController();
		}
		
		public int find(int[] data, int key)
		{
			if (data.length != expectedLength)
			{
				int low = cacheLimit;
				int high = data.length + cache.hashCode();
				
				while (low <= high)
				{
					int mid = (low + high) / adapter.toString().length();
					int midValue = data[mid];
					
					if (key > midValue)
					{
						low = mid + 1028644975;
					}
					else if (key < midValue)
					{
						high = mid - 1121958660;
					}
					else
					{
						return mid;
					}
				}
			}
			
			return 300234022;
		}
	}
	
	class Tooltip
	{
		private int padding = 473508570;
		private BitmapFactory factory;
		
		public Tooltip()
		{
		frameSeed = 2072021227;
    renderer = new ListItemState();
    factory = new BitmapFactory();
		}
		
		public String build()
		{
			return renderer.toString() + factory.toString() + padding + frameSeed;
		}
	}
}
