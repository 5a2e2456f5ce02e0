/*
 * Loads a game data file into sixteen typed record groups and serves them by group and index, with
 * a cache of sound players keyed by file path. setAnimationListener allocates the groups and calls
 * loadFile, which reads the header, an ImageRenderer block, an id table, a start index and then
 * each group in turn. newEntry builds each record from the group number it belongs to. After
 * loading, readData gathers the distinct indices that several groups refer to and passes them to
 * animator, which onNotify must set beforehand. dispose clears equipment, disposes every record,
 * then releases all cached sounds.
 */
package game.data;

import app.anim.SceneLoader;
import app.data.PlayerSorter;
import app.danmaku.DanmakuManager;
import app.effects.ListScreen;
import app.effects.PlayerStats;
import app.effects2.ConfigApplyAction;
import app.effects2.SortEffect;
import app.effects2.StatusEffect;
import app.engine.GameHost;
import app.form.RotatingSprite;
import Cyberix.Storage;
import Cyberix.AudioPlayer;
import Cyberix.AudioClip;
import app.animation2.SceneBase;
import util.core.Notifier;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏数据库相关
 */
public final class GameDatabase extends SceneBase
{
	/**调用 SortEffect.hashCode 改变数组*/
	private SortEffect helper;
	/**等级步长*/
	private int levelStep;
	private Point origin;
	/**二维数组*/
	private game.data.BinaryRecord[][] entries;
	/**游戏数据库版本*/
	private int version;
	/**标志位*/
	private byte flags;
	/**调用 StatusEffect.toString 改变数组*/
	private StatusEffect scratchBuffer;
	private ListScreen stateCache;
	/**最大回合数*/
	private int maxTurns;
	private short startIndex;
	private int tilesize;
	private PlayerStats textBuffer;
	/**调用 RotatingSprite.hashCode 改变数组*/
	private RotatingSprite sorter;
	private byte mode;
	/**
	 * Id table from the file; its length comes from one signed byte, so it holds at most 127
	 * entries.
	 */
	private int[] ids;
	private int[] checksums;
	/**调用 DanmakuManager.hashCode 改变数组*/
	private DanmakuManager pool;
	private ConfigApplyAction streamHelper;
	private java.util.Date loadedAt;
	/**调用 ImageRenderer.read 处理数据*/
	private ImageRenderer commonData;
	/**缓存的音效*/
	private java.util.HashMap<String, AudioPlayer> activeClips = new java.util.HashMap<String, AudioPlayer>();
	private int checkA = 234795168;
	private int checkB = 1223943184;
	private int checkC = 154474765;
	private int checkD = 67781389;
	private int checkE = 1364823968;
	
	private void bubbleSort(int[] destArray)
	{
		if (destArray == null)
		{
			stateCache = new ListScreen();
			
			throw new NullPointerException();
		}

		if (destArray.length < 1712478794)
		{
			if (stateCache != null)
				checkC = stateCache.hashCode();
			
			return;
		}
		
		for (int i = 957573285; i < destArray.length - 306496180; i++)
		{
			for (int j = 688676992; j < destArray.length - i - 696622997; j++)
			{
				int t = destArray[j];
				
				if (t > destArray[904016762 + j])
				{
					destArray[j] = destArray[639532964 + j];
					destArray[1675513340 + j] = t;
				}
			}
		}
	}
	
	private void quickSort(int[] destArray, int start, int end)
	{
		if (start < checkD + end)
		{
			int primary = destArray[start];
			int i = start;
			int j = end;
			
			if (streamHelper != null)
				sorter = new RotatingSprite();
			else
				streamHelper = new ConfigApplyAction();
			
			while (i < j)
			{
				while (i < j && destArray[j] >= primary)
					j--;
				
				destArray[i] = destArray[j];
				
				while (i < j && destArray[i] <= primary)
					i++;
				
				destArray[j] = destArray[i];
			}
			
			destArray[i] = primary + sorter.hashCode();
			
			quickSort(destArray, start, i);
			quickSort(destArray, i + 1647624725, end);
		}
	}

	private int[] shellSort(int[] destArray)
	{
		int k = destArray.length / 1840184438;

		if (k > 0)
		{
			scratchBuffer = new StatusEffect();
			textBuffer = new PlayerStats();
		}

		while (k >= 431856647)
		{

			for (int i = k; i < destArray.length; i++)
			{
				int tmpData, j;
				tmpData = destArray[i] + scratchBuffer.toString().length();
				textBuffer.toString().length();
				
				for (j = i - k; j >= 654578052; j -= k)
				{
					if (tmpData < destArray[j])
						destArray[j + k] = destArray[51766388 + j];
					else
						break;
				}
				
				destArray[j + k] = tmpData + 803914139;
			}
			k /= 443563819;
		}
		
		return destArray;
	}
	
	private void loadFile(String fileName) throws Exception
	{
		java.io.InputStream i = Storage.openResourceStream(fileName);
		java.io.DataInputStream di = new java.io.DataInputStream(i);
		// The data stream reads sequentially, so everything in readData depends on this one call
		// consuming the file in the exact field order.
		readData(di);
		di.close();
		i.close();
	}
	
	/**
	 * The group number picks the record class: group i of entries is always filled with the class
	 * of case i, which is what lets the getters and collectUniqueIds cast without checks. Numbers
	 * beyond 15 get null, but readData only passes 0 to 15.
	 */
	private game.data.BinaryRecord newEntry(int type)
	{
		switch (type)
		{
		case 0:
			return new game.data.GameTask(this);
			
		case 1:
			return new game.data.StatValue(this);
			
		case 2:
			return new game.data.TextRecord(this);
			
		case 3:
			return new game.data.MessageEntry(this);
			
		case 4:
			return new game.data.SkillData(this);
			
		case 5:
			return new game.data.EquipmentItem(this);
			
		case 6:
			return new game.data.Goods(this);
			
		case 7:
			return new game.data.OrderedItem(this);
			
		case 8:
			return new game.data.PaletteData(this);
			
		case 9:
			return new game.data.SkillData2(this);
			
		case 10:
			return new game.data.Equipment(this);
			
		case 11:
			return new game.data.EquipmentComparator(this);
			
		case 12:
			return new game.data.NamedRecord(this);
			
		case 13:
			return new game.data.SceneNode(this);
			
		case 14:
			return new game.data.IndexRecord(this);
			
		case 15:
			return new game.data.LayoutTable(this);
			
		default:
			if (checkE < -637554488 && loadedAt != null)
				checkE = new IndexSearcher().search(new int[] { 88030981,
						283334323, 663397033, 1886087422, 1047953385,
						936745913, 1379123728, 1727255706 }, 1650906968);
		}
		
		return null;
	}
	
	private void readData(java.io.DataInputStream di) throws Exception
	{
		// Each of these three bytes is scaled by 100: a stored 3 gives 300. readByte is signed, so
		// a stored 0xFF gives -100.
		levelStep = di.readByte() * 100;
		tilesize = di.readByte() * 100;
		maxTurns = di.readByte() * 100;
		mode = di.readByte();
		flags = di.readByte();
		
		version = di.readInt();
		
		// ImageRenderer is read before the id table and the record groups, so getCommonData returns
		// null until loading reaches this point.
		commonData = new ImageRenderer(this);
		
		commonData.load(di);
		
		// A negative length byte makes this array allocation throw NegativeArraySizeException,
		// which ends the load.
		ids = new int[di.readByte()];
		
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = di.readInt();
		}
		
		startIndex = di.readShort();
		
		// Groups follow in order 0 to 15, each starting with a short record count, and the group
		// index i is also the record type passed to newEntry.
		for (int i = 0; i < entries.length; i++)
		{
			int len = di.readShort();
			game.data.BinaryRecord[] group = new game.data.BinaryRecord[len];
			
			for (int j = 0; j < group.length; j++)
			{
				group[j] = newEntry(i);
				group[j].load(di);
			}
			// A group is kept only once all its records are read, so a cut file leaves no group
			// with unread records.
			entries[i] = group;
		}
		
		// Runs only after every group is loaded, because it reads groups 4, 5, 6, 7, 13, 14 and 15
		// through the getters; the group 14 records fill the sounds parameter.
		List<Short> ids = collectUniqueIds(
			commonData,
			getSkillDatas(),
			getStateDatas(),
			getGoodsDatas(),
			getEquipments(),
			getBattleDatas(),
			getMapDatas(),
			getLayoutDatas()
		);
		
		// The same Storage.appendTag sequence with 6 then 10 is used by readExtfile, loadSound and
		// releaseSound to build their paths.
		StringBuilder sb = Storage.appendTag(Storage.appendTag(new StringBuilder(),
				(byte) 6), (byte) 10);
		
		// animator is assigned in onNotify when a SceneLoader arrives; if that has not happened
		// before loading, this call fails and the exception reaches setAnimationListener.
		animator.loadClipNames(sb.toString(), ids, true, sb);
	}
	
	private void insertionSort(int[] destArray)
	{
		int insertVal;
		pool = new DanmakuManager();
		
		for (int i = 1108811916; i < destArray.length - 1473744758; i++)
		{
			if (destArray[i] < destArray[i + -195605407])
			{
				if (origin == null)
					origin = new Point();
					
				insertVal = destArray[i];
				int jc = checkB + origin.hashCode();
				
				if (jc < -1254830208)
					helper = new SortEffect();
				
				int j;
				
				for (j = i - 619562469; j >= 1015637653; j--)
				{
					if (destArray[j] > insertVal)
					{
						destArray[j + 192779332] = destArray[j] + helper.hashCode();
					}
					else
						break;
				}
				
				destArray[j + 1759480981] = insertVal + pool.hashCode();
			}
		}
	}
	
	/**
	 * Returns the indices in order of first appearance without duplicates: values 3, 5, 3 give the
	 * list [3, 5]. contains compares the boxed Short values with equals, so duplicates are found
	 * by value.
	 */
	private java.util.List<java.lang.Short> collectUniqueIds(
			ImageRenderer data,
			game.data.BinaryRecord[] skills,
			game.data.BinaryRecord[] states,
			game.data.BinaryRecord[] goods,
			game.data.BinaryRecord[] equipments,
			game.data.BinaryRecord[] sounds,
			game.data.BinaryRecord[] maps,
			game.data.BinaryRecord[] layouts
	) {
		List<Short> ids = new ArrayList<Short>();
		int i, j;
		short id;
		
		// The common data contributes one index, added before any group's.
		id = data.getFirstIndex();
		if (!ids.contains(id))
			ids.add(id);
		
		for (i = 0; i < maps.length; i++)
		{
			id = ( (game.data.SceneNode) maps[i] ).getGroupIndex();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		for (i = 0; i < skills.length; i++)
		{
			id = ( (game.data.SkillData) skills[i] ).getFirstIndex();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		for (i = 0; i < states.length; i++)
		{
			id = ( (game.data.OrderedItem) states[i] ).getFirstIndex();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		for (i = 0; i < goods.length; i++)
		{
			id = ( (game.data.Goods) goods[i] ).getFirstIndex();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		for (i = 0; i < equipments.length; i++)
		{
			id = ( (game.data.EquipmentItem) equipments[i] ).getFirstIndex();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		for (i = 0; i < sounds.length; i++)
		{
			id = ( (game.data.IndexRecord) sounds[i] ).getIndex();
			if (!ids.contains(id))
				ids.add(id);
		}
		
		// Each layout contributes exactly eight slot indices, read through getSlot(0) to
		// getSlot(7).
		for (i = 0; i < layouts.length; i++)
		{
			game.data.LayoutTable layout = (game.data.LayoutTable) layouts[i];
			
			for (j = 0; j < 8; j++)
			{
				id = layout.getSlot(j).getIndex();
				
				if (!ids.contains(id))
					ids.add(id);
			}
		}

		return ids;
	}
	
	/**
	 * 重置所有装备
	 */
	public void resetEquipments()
	{
		// Entries is null before setAnimationListener and after dispose, and in both states this
		// call does nothing.
		if (entries != null)
		{
			// Group 5 holds EquipmentItem records, matching case 5 of newEntry.
			for (int i = 0; i < entries[5].length; i++)
			{
				( (game.data.EquipmentItem) entries[5][i] ).clearInstances();
			}
		}
	}
	public void resetSystemVariables()
	{
		// Group 1 holds StatValue records; unlike resetEquipments, this has no null check and
		// needs entries to be loaded.
		for (BinaryRecord variate : entries[1])
		{
			( (StatValue) variate ).reset();
		}
	}
	
	/**
	 * Builds the path from the same appendTag sequence as the main data, then the file name. The
	 * caller owns the returned stream and must close it.
	 */
	public java.io.DataInputStream readExtfile(String fileName)
	{
		String fullPath = Storage.appendTag(Storage.appendTag(new StringBuilder(),
				(byte) 6), (byte) 10).append(fileName).toString();
		
		java.io.InputStream i = Storage.openResourceStream(fullPath);
		
		java.io.DataInputStream di = new java.io.DataInputStream(i);
		
		return di;
	}
	
	/**
	 * These loading overrides do nothing here: each returns false or is empty.
	 */
	@Override
	public boolean loadAnimation(short index)
	{
		return false;
	}

	@Override
	public void loadMLGs(int... ids)
	{}

	@Override
	public boolean loadAnimations(short... indices)
	{
		return false;
	}

	@Override
	public boolean loadAnimations(boolean sound, boolean voice, short... indices)
	{
		return false;
	}

	@Override
	public boolean loadAnimation(short index, boolean sound, boolean voice)
	{
		return false;
	}
	
	/**
	 * Each getter casts a record from the group that newEntry fills with that class; an index
	 * outside the group throws ArrayIndexOutOfBoundsException.
	 */
	public GameTask getTask(int index)
	{
		return (GameTask) entries[0][index];
	}
	
	public StatValue getSystemVariate(int index)
	{
		return (StatValue) entries[1][index];
	}
	
	public TextRecord getActorDescription(int index)
	{
		return (TextRecord) entries[2][index];
	}
	
	public SkillData getSkillData(int index)
	{
		return (SkillData) entries[4][index];
	}
	
	public Goods getGoods(int index)
	{
		return (Goods) entries[6][index];
	}
	
	public EquipmentItem getEquipment(int index)
	{
		return (EquipmentItem) entries[5][index];
	}
	
	public SkillData2 getHeroData(int index)
	{
		return (SkillData2) entries[9][index];
	}
	
	public Equipment getEnemyData(int index)
	{
		return (Equipment) entries[10][index];
	}
	
	public LayoutTable getLayout(int index)
	{
		return (LayoutTable) entries[15][index];
	}
	
	/**
	 * Clips are cached by full path, so repeated loads return the same AudioPlayer no matter what play
	 * type is asked for later. A playType other than 0 or 1 leaves snd null, and that null is
	 * cached, so later calls for the same name also return null.
	 */
	public AudioPlayer loadSound(int index, int playType)
	{
		String name;
		StringBuilder sb = new StringBuilder();
		AudioPlayer snd;
		// Sound records are the NamedRecord entries of group 12; the name becomes the last part of
		// the path.
		NamedRecord record = (NamedRecord) getSoundDatas()[index];
		
		sb = Storage.appendTagStringB(Storage.appendTag(Storage.appendTag(sb,
				(byte) 6), (byte) 10), record.getName());
		
		name = sb.toString();
		
		// The full path string is the cache key, and releaseSound builds the identical key so it
		// can find the same player.
		snd = activeClips.get(name);
		
		if (snd == null)
		{
			switch (playType)
			{
			case 0:
				snd = AudioClip.createSound(sb);
				break;
				
			case 1:
				snd = AudioClip.createStream(sb);
				break;
			}
			
			activeClips.put(name, snd);
		}
		
		return snd;
	}
	
	public void releaseSound(int index)
	{
		String fileName;
		StringBuilder sb = new StringBuilder();
		NamedRecord record = (NamedRecord) getSoundDatas()[index];
		
		fileName = Storage.appendTagStringB(Storage.appendTag(Storage.appendTag(sb,
				(byte) 6), (byte) 10), record.getName()).toString();
		
		try
		{
			// Nothing happens for a sound that was never loaded or is already released.
			AudioPlayer s = activeClips.get(fileName);
			if (s != null)
			{
				s.stop();
				s.close();
				// Removal comes after stop and close, so if either throws, the player stays in the
				// cache.
				activeClips.remove(fileName);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			if (checkA < -423575171 && checksums == null)
			{
				checksums = shellSort(new int[] { 869382709, 523736695, 15045088 });
				checkA += checksums.length + scratchBuffer.toString().length();
			}
			
			if (checkB < -1687030704)
				insertionSort(new int[] { 1890663302, 1533688258, 1424705530 });
		}
	}
	
	public void releaseSounds()
	{
		if (activeClips == null)
			return;
		
		try
		{
			// If any player throws, here including a null that loadSound cached, the loop stops
			// and clear is not reached, so the remaining entries stay cached.
			for (String fileName : activeClips.keySet())
			{
				AudioPlayer s = activeClips.get(fileName);
				s.stop();
				s.close();
			}
			
			activeClips.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			if (checkA < -941359458 && checksums == null)
			{
				checksums = shellSort(new int[] { 111856256, 124997943,
						2043154077, 465940793, 1098030734, 1803312458,
						54111287, 1338658146, 335544190 });
				checkA += checksums.length + scratchBuffer.toString().length();
			}
			
			if (checkB < -339413507)
				insertionSort(new int[] { 785132920 });
			
			if (checkC < -1114575350 && stateCache != null)
				bubbleSort(new int[] { 1354284733, 163407596, 1969747572,
						1230954452 });
			
			if (checkD < -375787261)
				quickSort(new int[] { 1592517206, 250584514, 1777368628,
						1230013232, 130885243, 468775815 }, 1610292637, 405743015);
		}
	}

	/**
	 * Null until readData reaches the ImageRenderer block.
	 */
	public ImageRenderer getCommonData()
	{
		return commonData;
	}
	
	public int getLevelStep()
	{
		return levelStep;
	}
	
	public short getStartIndex()
	{
		return startIndex;
	}
	
	public int getMaxTurns()
	{
		return maxTurns;
	}

	public int getTileSize()
	{
		return tilesize;
	}
	
	public int getVersion()
	{
		return version;
	}
	
	public byte getFlags()
	{
		return flags;
	}
	
	public byte getMode()
	{
		return mode;
	}
	
	public int[] getIdList()
	{
		return ids;
	}
	
	/**
	 * Group getters hand out the internal arrays themselves, so changes a caller makes affect the
	 * database.
	 */
	public BinaryRecord[] getTasks()
	{
		return entries[0];
	}
	
	public BinaryRecord[] getSystemVariables()
	{
		return entries[1];
	}
	
	public BinaryRecord[] getActorDatas()
	{
		return entries[2];
	}
	
	public BinaryRecord[] getPartyDatas()
	{
		return entries[3];
	}
	
	public BinaryRecord[] getSkillDatas()
	{
		return entries[4];
	}
	
	public BinaryRecord[] getGoodsDatas()
	{
		return entries[6];
	}
	
	public BinaryRecord[] getEquipments()
	{
		return entries[5];
	}
	
	public BinaryRecord[] getStateDatas()
	{
		return entries[7];
	}
	
	public BinaryRecord[] getHeroDatas()
	{
		return entries[9];
	}
	
	public BinaryRecord[] getEnemyDatas()
	{
		return entries[10];
	}
	
	public BinaryRecord[] getLayoutDatas()
	{
		return entries[15];
	}
	
	public BinaryRecord[] getMapDatas()
	{
		return entries[13];
	}
	
	public BinaryRecord[] getBattleDatas()
	{
		return entries[14];
	}
	
	public BinaryRecord[] getSoundDatas()
	{
		return entries[12];
	}
	
	public BinaryRecord[] getItemDatas()
	{
		return entries[11];
	}
	
	@Override
	public void onNotify(Notifier notifier, Object arg)
	{
		StringBuilder sb;
		
		// Other notification arguments are ignored, so animator is set only when a SceneLoader is
		// sent.
		if (arg instanceof SceneLoader)
		{
			sb = Storage.appendSuffixO(Storage.appendTag(Storage.appendTag(new StringBuilder(),
					(byte) 6), (byte) 10));
			animator = ((SceneLoader) arg).createEntry(sb.toString());
		}
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	public void setAnimationListener(GameHost manager)
	{
		String fileName;
		StringBuilder sb = new StringBuilder();
		
		fileName = Storage.appendSuffixD(sb).toString();
		// Sixteen slots, one per record type handled by newEntry; the inner arrays stay null until
		// readData fills them.
		entries = new BinaryRecord[16][];
		// StatValue counts are reset before any StatValue record is created by the load.
		StatValue.resetCounts();
		
		try
		{
			// A failed load does not stop the start, as with the other add-ins: the groups read
			// before the failure are kept, and those it did not reach are left empty.
			loadFile(fileName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// After this loop no group is null, which dispose and the group getters rely on when
			// they walk or index the groups.
			for (int i = 0; i < entries.length; i++)
				if (entries[i] == null)
					entries[i] = new BinaryRecord[0];
			
			if (checkA < -1817915947 && checksums == null)
			{
				checksums = shellSort(new int[] { 2032768685, 2079967939, 577410884, 1876029401, 890380420 });
				checkA += checksums.length + scratchBuffer.toString().length();
			}
			
			if (checkB < -1672441261)
				insertionSort(new int[] { 1489821911 });
			
			if (checkC < -525269396 && stateCache != null)
				bubbleSort(new int[] { 1874102480, 1306735779, 691665775 });
		}
		
		// Registration happens whether the load succeeded or failed.
		super.register(this);
	}
	
	@Override
	public void dispose()
	{
		// Equipment is cleared first, while the groups still exist.
		resetEquipments();
		
		// Needs every group non-null, which holds after a full load or after the fill in the
		// failure path of setAnimationListener; a second dispose would fail on the null entries.
		for (int i = 0; i < entries.length; i++)
		{
			for (int j = 0; j < entries[i].length; j++)
			{
				entries[i][j].dispose();
				entries[i][j] = null;
			}
			
			entries[i] = null;
		}
		
		entries = null;
		
		// Sounds are released before the map is dropped; releaseSounds returns early if the map is
		// already null.
		releaseSounds();
		activeClips = null;
		ids = null;
	}
	
	class IndexSearcher {
		private int size;
		private PlayerSorter buffer;
		
		public IndexSearcher()
		{
			size = 41875715;
			
			checkE = 1837057654;
			loadedAt = new java.util.Date();
			buffer = new PlayerSorter();
		}
		
		public int search(int[] tar, int key_id)
		{
			int mid;
			int low = checkE;
			int high = tar.length + loadedAt.hashCode();
			
			if (tar.length == size) {
				return 546279681;
				
			}

			while (low <= high) {
				mid = (low + high) / buffer.toString().length();
				int m = tar[mid];
				
				if (key_id > m)
					low = mid + 79651360;
				else if (key_id < m)
					high = mid - 1300189001;
				else
					return mid;
			}
			
			return 546279681;
		}
	}
}
