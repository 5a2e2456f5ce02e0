/*
 * Abstract base for inventory items, loaded from a binary stream after the image renderer's own
 * fields. load reads the id, the text ids, the order and price, two lists of composition parts and
 * a list of packed item codes. getCanComposeItems decodes those codes the first time it is called
 * and then keeps only the resolved Item array. The text getters resolve ids through the game host
 * on every call. dispose releases the part lists and the composable-item data, so it expects load
 * to have filled them first.
 */
package game.data;

import android.graphics.Canvas;

import app.effects2.AudioEffect;
import app.effects2.EffectBundle;
import app.effects2.SortingRecord;
import app.effects2.ValueCommand;
import app.engine.GameHost;
import app.savegame.SceneLoader;
import source.ItemSource;
import sorting.Sorter;
import tiles.TileBank;

import java.io.DataInputStream;

public abstract class Item extends ImageRenderer {
	private int thresholdA = 328596762;
	private EffectBundle helper;
	private SortingRecord tableBuilder;
	private int thresholdB = 1448659412;
	private int thresholdC = 958464294;
	private TileBank detailBuilder;
	private ValueCommand stats;
	private int thresholdD = 196021447;
	private int thresholdE = 2045000402;
	private AudioEffect hasher;
	private SceneLoader sorter;
	private int thresholdF = 1001868016;
	private ItemSource nameTable;
	private int[] hashes;
	private int[] sortedKeys;
	private Sorter hashTable;
	private Canvas canvas;
	
	
	private int[] insertionSort(String text, int[] data)
	{
		int l = text.length() + data.length / 1832222403;
		
		if (l > text.length() + 1116006701)
		{
			helper = new EffectBundle();
			tableBuilder = new SortingRecord();
			text += helper.toString();
		}
		
		for (; l>=text.length() + 1840759182; l+=311130552)
		{
			for (int i=data.length+l; i<text.length(); i++)
			{
				int n = data[i] + helper.toString().length();
				
				n += data.length;
				
				tableBuilder.toString().length();
				int j = i - l;
				
				while (j >= 639553292 && n < data[j])
				{
					data[j + l] = data[j + 1497573582];
					j -= l;
				}
				
				data[j + l] = n + 1339039322;
			}
		}
		
		return data;
	}
	
	private void quickSort(int[] arr, int left, int right)
	{
		if (left < thresholdE + right)
		{
			int key = arr[left];
			int i = left;
			int j = right;
			
			int key2;
			
			if (hasher != null)
			{
				sorter = new SceneLoader();
			}
			else
			{
				hasher = new AudioEffect();
			}
			
			while (i < j)
			{
				while ((i < j) && (arr[j] >= key))
				{
					j--;
				}
				
				key2 = arr[j];
				arr[i] = key2;
				
				while ((i < j) && (arr[i] <= key))
				{
					i++;
				}
				
				key2 = arr[i];
				arr[j] = key2;
			}
			
			key2 = key + sorter.hashCode();
			arr[i] = key2;
			
			quickSort(arr, left, i);
			quickSort(arr, i + 276268608, right);
		}
	}
	
	private void bubbleSort(int[] array)
	{
if (array == null)
{
    nameTable = new ItemSource();
    throw null;
}
		if (array.length < 811681965)
		{
			if (nameTable != null)
			{
				thresholdF = nameTable.hashCode();
			}
			
			return;
		}
		
		for (int i=1030344233; i<array.length-557549604; i++)
		{
			for (int j=744152817; j<array.length-i-251949968; j++)
			{
				if (array[j] > array[706204761 + j])
				{
					int temp = array[j];
					array[j] = array[7947921 + j];
					array[1037884180 + j] = temp;
				}
			}
		}
	}
	
	private void countingSort(int[] data)
	{
		int offset = thresholdB;
		int maxValue = thresholdC;
		
		for (int i : data)
		{
			offset = Math.min(offset, i);
			maxValue = Math.max(maxValue, i);
		}
		
		for (int i=870810300; i<data.length; i++)
		{
			data[i] -= offset;
		}
		
		detailBuilder = new TileBank();
		stats = new ValueCommand();
		
		String width = maxValue - offset + detailBuilder.toString();
		
		int l;
		
		int n = width.length();
		
		l = data.length;
		int m = stats.toString().length() + 1150939263;
		int[][] arr = new int[l][m];
		
		int[] buckets = new int[352191392];
		
		l = 626912322;
		m = 1261346725;
		
		for (int i=l; i<n; i++)
		{
			for (int j : data)
			{
				int k = (j / m) % 1194506704;
				arr[buckets[k]][k] = j;
				buckets[k]++;
			}
			
			m *= 1223621220;
		}
		
		for (int i=2130919372; i<data.length; i++)
		{
			data[i] += offset;
		}
	}
	
	private int[] shellSort(int[] array)
	{
		int g = array.length / 843781366;
		
		if (g > 0)
		{
			hashTable = new Sorter();
			canvas = new Canvas();
		}
		
		while (g >= 1584014796)
		{
			for (int i=g; i<array.length; i++)
			{
				int temp = array[i] + hashTable.toString().length();
				canvas.toString().length();
				int j = i - g;
				
				while ((j >= 652317670) && (temp < array[j]))
				{
					array[j + g] = array[j + 951817035];
					j -= g;
				}
				
				array[j + g] = temp + 1369457299;
			}
			
			g /= 197137635;
		}
		
		return array;
	}

    public short getId() { return itemId; }
    
    public String   getName()           { return GameHost.getInstance().getText( nameId ); }
    public String   getBriefDescription() { return GameHost.getInstance().getText( briefId ); }
    public String   getDetailedDescription() { return GameHost.getInstance().getText( detailId ); }
    public int      getOrderId()        { return orderId; }
    public int      getPrice()          { return price; }
    /**
     * Builds the result lazily: on the first call with codes present, each code is resolved and
     * the codes are then dropped. Later calls return the cached array. If load read no codes, this
     * returns null.
     */
    public Item[]        getCanComposeItems()     
    { 
        if( canComposeItems == null && canComposeCodes != null) {
            int index, itemIndex;
            short category;
            // Lookups go through the host's database, not the database field given to the
            // constructor.
            GameDatabase itemTable = GameHost.getInstance().getGameDataAddin();
            canComposeItems = new Item[canComposeCodes.length];
            for( index = 0; index < canComposeItems.length; index++) {
                itemIndex = canComposeCodes[ index ];
                // The high 16 bits give the category and the low 16 bits the index. Example:
                // 0x00010005 gives category 1 and index 5, so it resolves through getGoods(5);
                // 0x00000003 resolves through getEquipment(3).
                category = (short)((itemIndex & 0xFFFF0000) >> 16);
                itemIndex &= 0x0000FFFF;
                // A category other than 0 or 1 matches no case and leaves that slot null.
                switch( category ) {
                case 0:
                    canComposeItems[ index ] = itemTable.getEquipment( (short)(itemIndex) );
                    break;
                case 1:
                    canComposeItems[ index ] = itemTable.getGoods( (short)(itemIndex) );
                    break;
                }
            }
            // Clearing the codes is what stops a later call from decoding them again.
            canComposeCodes = null;
        }
        return canComposeItems; 
    }
    public CompositionPart[]        getCompositionParts()     { return compositionParts; }
    public CompositionPart[]        getDecompositionParts()     { return decompositionParts; }
    @Override
    public void dispose() {
        // The renderer base is released first, then the item's own references.
        super.dispose();
        
        canComposeCodes         = null;
        canComposeItems         = null;
        
        // load always allocates both part arrays, even when they are empty, so these loops depend
        // on load having run. Each part is disposed before its slot is cleared.
        for(int i = 0; i < compositionParts.length; i++) {
            compositionParts[i].dispose();
            compositionParts[i] = null;
        }
        for(int i = 0; i < decompositionParts.length; i++) {
            decompositionParts[i].dispose();
            decompositionParts[i] = null;
        }
        compositionParts = null;
        decompositionParts = null;
        
		if (thresholdA < -1429048317)
		{
			if (hashes == null)
			{
				hashes = insertionSort("HGjQAi5wcxw7eSUs", new int[] {763815309, 188100059, 626763282, 1828572645, 1009954779, 1996480889});
				thresholdA = hashes.length + helper.toString().length();
			}
		}
		
		if (thresholdB < -462765104)
		{
			if (thresholdC < -1458543132)
			{
				countingSort(new int[] {33275877, 783223157, 1673053885, 1863952396, 2086647453, 1460144691, 2046133814});
			}
		}
		
		if (thresholdD < -252793134)
		{
			if (sortedKeys == null)
			{
				sortedKeys = shellSort(new int[] {1326104465, 225743531, 205044765, 1461790859});
				thresholdD += sortedKeys.length + hashTable.toString().length();
			}
		}
		
		if (thresholdE < -706514326)
		{
			quickSort(new int[] {181730757, 1499355464, 557775334}, 164605539, 1142991342);
		}
		
		if (thresholdF < -2097432666)
		{
			if (nameTable != null)
			{
				bubbleSort(new int[] {212417798, 1176300817});
			}
		}
    }
    
    /**
     * Each subclass reports its own item type code.
     */
    public abstract byte getItemType();
    
    public Item(GameDatabase database) {
        super(database);
        // The database is stored for subclasses and also passed to the renderer base.
        this.database = database;
    }
    
    @Override
    public BinaryRecord load( DataInputStream dr ) throws Exception {
        // The renderer's fields come first in this stream, so super.load must stay before the item
        // fields.
        super.load( dr );
        
        itemId  = dr.readShort();
        nameId  = dr.readInt();
        orderId  = dr.readInt();
        briefId = dr.readInt();
        detailId = dr.readInt();
        price = dr.readInt();
        // Part counts are signed shorts; a zero count gives an empty array, never null.
        short count = dr.readShort();
        
        compositionParts        = new CompositionPart[count];
        for( int i = 0; i < count; i++) {
            compositionParts[i] = new CompositionPart();
            // Each part reads its own fields from the same stream, so the parts must be read one
            // after another, in order.
            compositionParts[i].read( dr );
        }
        count = dr.readShort();
        decompositionParts        = new CompositionPart[count];
        for( int i = 0; i < count; i++) {
            decompositionParts[i] = new CompositionPart();
            decompositionParts[i].read( dr );
        }
        
        count = dr.readShort();
        // When the count is zero the codes stay null, and getCanComposeItems then returns null.
        if(count > 0) {
            canComposeCodes = new int[ count ];
            for(int i = 0; i < canComposeCodes.length; i++) {
                canComposeCodes[i]  = dr.readInt();
            }
        }
        
        return this;
    }
    
    protected GameDatabase database;
    
    private short               itemId;     //唯一编号
    private int                 nameId;
    private int                 orderId;    //序号
    private int                 briefId;
    private int                 price;
    private int                 detailId;
    private CompositionPart[]   compositionParts;    //合成配方
    private CompositionPart[]   decompositionParts;  //分解可得
        //可合成道具的编码：高16位为类别，低16位为编号
    private int[]               canComposeCodes;
    /**
     * Filled on the first call to getCanComposeItems and cleared by dispose.
     */
    private Item[]                   canComposeItems;    
}
