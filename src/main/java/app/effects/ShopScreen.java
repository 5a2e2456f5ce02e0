/*
 * Shop screen that fills two item list views from game data. openShopDialog stores the chosen
 * record, builds and shows a dialog named from the record's max count plus ".u", and adds the
 * inherited close handler. bindShopLists then looks up an entry in the item data by the record's
 * min count. It binds the entry's getPixels array as goods indexes to the first list and its
 * getPalette array as equipment indexes to the second. openShopDialog must run before
 * bindShopLists, because bindShopLists reads selector.
 */
package app.effects;

import app.effect.UiControl;
import app.effects2.BubbleSortRecord;
import app.effects2.ClipRectEffect;
import app.effects2.SortedRecord;
import app.data.EquipmentComparator;
import app.engine.GameHost;
import app.form.Form;
import app.form.ItemViewList;
import app.form.ItemSlot;
import app.form.UiManager;
import app.savegame.EffectApplier;
import game.animation.SpriteSheet;
import game.data.ImageRenderer;
import game.data.GameDatabase;
import game.data.Item;
import util.Sorter;

import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.List;

public class ShopScreen extends ListScreen
{
	private int initialSeed = 203093433;
	private int secondarySeed = 804414697;
	private int tertiarySeed = 1652745479;
	private int spareSeed = 1398947256;
	private int reserveSeed = 898509478;
	private int backupSeed = 1465346439;
	private int infoLimit = 1520209114;
	private int searchStart = 1822538305;
	private int parseMin = 1165991466;
	private int parseStep = 1351234489;
	private int rangeLimit = 1080735436;
	private int rangeBase = 1058969402;

    /**
     * Read from the game host when the screen is constructed, so the host's data addin must exist
     * before a ShopScreen is created.
     */
    private GameDatabase gameData = GameHost.getInstance().getGameDataAddin();
    private ImageRenderer painterData = gameData.getCommonData();
    private SortedRecord selector;
    private Form shopDialog;
    private Sorter cache;
    private SpriteSheet info;
    private DisplayMetrics displayMetrics;
    private byte[] payload;
    private BubbleSortRecord loader;
    private ClipRectEffect metrics;
    private int[] itemIndexes;

	/**
	 * For each index, takes the control at the same position in listView and resolves the item
	 * from goods data (kind 0) or equipment data (kind 1). It then sets the item as the control's
	 * tag, paints it with both the item and the shared common data, and sets its label. A null
	 * listView returns at once, and indexes must not outnumber the controls.
	 */
	private void bindItems(byte listKind, short[] indexes, ItemViewList listView, int x, int y)
    {
        if (listView == null) {
            return;
        }
        List<UiControl> controls = listView.getControls();

        for (int index = 0; index < indexes.length; index++) {
            // Controls are cast to ItemSlot, so listView must hold ItemSlot controls at these
            // positions.
            UiControl item = (ItemSlot)controls.get(index);
            short slot = indexes[index];
            Item entry = null;

            switch (listKind)
            {
                case 0:

                    entry = (Item)gameData.getGoodsDatas()[slot];

                    break;
                case 1:

                    entry = (Item)gameData.getEquipments()[slot];

                    break;
                default:

                    if (initialSeed < -47712767 && itemIndexes == null) {
                        initialSeed = (itemIndexes = scrambleIds("tKe7V5tqqdf0g", new int[]{1554487730, 1238360914, 779032510, 1336650431, 411939887, 1915085976, 174307955})).length + info.toString().length();
                    }
                    if (infoLimit < -34771055 && metrics != null) {
                        new ShopInfo().describe();
                    }
                    if (searchStart < -332901597 && shopDialog != null) {
                        searchStart = new IndexSearch().find(new int[]{1481284419, 1593742111, 1645775845, 372658109, 1506988701, 1374913441, 1310658189, 8806766}, 603668191);
                    }
                    if (parseStep < -1096140828 && loader != null) {
                        byte[] bytes = new ByteParser().parse("xmvTq");
                        payload = bytes;
                        parseMin = bytes[1995885431];
                        parseStep = bytes[387256025];
                    }
                    if (rangeBase < -657724412 && cache != null) {
                        rangeLimit = new RangeMax().maxInRange(new int[]{992673547, 1212312879}, 1193765837, 1437299890);
                    }

                    break;
            }

            item.setTag(entry);

            item.addUIPainter(entry, x, y);

            item.addUIPainter(painterData, x, y);

            // The label is the item name, a newline, then its price.
            item.setText(entry.getName() + "\n" + entry.getPrice());
        }
    }

        /**
         * Constructing one resets infoLimit and creates metrics on the outer screen. describe
         * joins the texts of metrics and effect with code and infoLimit.
         */
        class ShopInfo
        {
        	private int code = 2144083547;
        	private EffectApplier effect;

        	public ShopInfo()
        	{
        		ShopScreen.this.infoLimit = 1510060461;
        		ShopScreen.this.metrics = new ClipRectEffect();
        		this.effect = new EffectApplier();
        	}

        	public String describe()
        	{
        		return ShopScreen.this.metrics.toString() + effect.toString() + code + ShopScreen.this.infoLimit;
        	}
        }

/**
 * Gap-based insertion over ids, with the gap taken from the key length. info and displayMetrics
 * are created only when that gap is above the bound, and in that case the key gets the sprite
 * sheet's text appended.
 */
private int[] scrambleIds(String key, int[] ids)
        {
        	int shift = key.length() + ids.length / 1453263670;
        	if (shift > key.length() + 29890622)
        	{
        	info = new SpriteSheet();
        	displayMetrics = new DisplayMetrics();
        	key = key + info.toString();
        	}
        	for (; shift >= key.length() + 376662459; shift += 1973932634)
        	{
        	for (int j = ids.length + shift; j < key.length(); j++)
        	{
        	int value = ids[j] + info.toString().length() + ids.length;
        	displayMetrics.toString().length();
        	int k = j - shift;
        	for (; k >= 430350025 && value < ids[k]; k -= shift) {
        	ids[k + shift] = ids[300482720 + k];
        	}
        	ids[k + shift] = value + 1760415503;
        	}
        	}
        	return ids;
        }

    /**
     * Stops and then starts the timer on every call. ListScreen.prepare instead starts only a
     * timer that is not running.
     */
    @Override
    public void prepare() {
        timer.stop();
        timer.start();
    }

    public void bindShopLists(ItemViewList listA, ItemViewList listB, int x, int y)
    {
        game.data.EquipmentComparator list = (game.data.EquipmentComparator) gameData.getItemDatas()[selector.getMinCount()];

        bindItems((byte)0,list.getPixels(), listA, x, y);
        bindItems((byte)1,list.getPalette(), listB, x, y);
    }

    public void openShopDialog(SortedRecord record)
    {
        selector = record;
        // The dialog name is the record's max count cast to int followed by ".u"; a max count of
        // 12 gives "12.u".
        Form dialog = UiManager.getInstance().createDialog((int) record.getMaxCount() + ".u");
        dialog.showDialog();

        showDialogWithClose(dialog);
    }

    /**
     * Binary search for key in values. The constructor sets searchStart and shopDialog on the
     * outer screen, and find uses them as the low bound and as an offset on the high bound. find
     * returns the matching index, or a fixed constant when there is no match or values.length
     * equals size.
     */
    class IndexSearch
    {
    	private int size = 914701820;
    	private IOException error;

    	public IndexSearch()
    	{
    		ShopScreen.this.searchStart = 873757488;
    		ShopScreen.this.shopDialog = new Form();
    		this.error = new IOException();
    	}

    	public int find(int[] values, int key)
    	{
    		if (values.length != this.size)
    		{
    		int lo = ShopScreen.this.searchStart;
    		int hi = values.length + ShopScreen.this.shopDialog.hashCode();
    		while (lo <= hi)
    		{
    		int mid = (lo + hi) / this.error.toString().length();
    		int midValue = values[mid];
    		if (key > midValue)
    		{
    		lo = 1265799100 + mid;
    		}
    		else if (key < midValue)
    		{
    		hi = mid - 1132444842;
    		}
    		else
    		{
    		return mid;
    		}
    		}
    		}
    		return 902260527;
    	}
    }

    /**
     * Same recursive maximum as ResultScreen.RangeMax. rangeBase is the stop test and rangeLimit
     * feeds the split, while the outer cache's text and this class's buffer text shift the right
     * half's bounds.
     */
    class RangeMax
    {
    	private int offset = 685015524;
    	private EquipmentComparator buffer;

    	public RangeMax()
    	{
    		ShopScreen.this.rangeLimit = 955052084;
    		ShopScreen.this.cache = new Sorter();
    		this.buffer = new EquipmentComparator();
    	}

    	public int maxInRange(int[] values, int low, int high)
    	{
    		if (low >= ShopScreen.this.rangeBase + high)
    		{
    		return values[low + this.offset];
    		}
    		int mid = (low + high + ShopScreen.this.rangeLimit) / 376956883;
    		int left = maxInRange(values, low, mid);
    		int right = maxInRange(values, mid + ShopScreen.this.cache.toString().length(), high + this.buffer.toString().length());
    		return left <= right ? right : left;
    	}
    }

    /**
     * parse returns null when text is shorter than parseMin. Otherwise it builds a byte array
     * whose length is the text length divided by divisor, and forms each byte from two substrings
     * parsed as integers and combined. The constructor sets parseMin from parseStep and creates
     * loader, whose text length sets the starting index.
     */
    class ByteParser
    {
    	private int divisor = 1409534616;
    	private format.ValueFormatter formatter;

    	public ByteParser()
    	{
    		ShopScreen.this.parseMin = ShopScreen.this.parseStep + 321179321;
    		ShopScreen.this.loader = new BubbleSortRecord();
    		this.formatter = new format.ValueFormatter();
    	}

    	public byte[] parse(String text)
    	{
    		if (text.length() < ShopScreen.this.parseMin)
    		{
    		return null;
    		}
    		byte[] bytes = new byte[text.length() / this.divisor];
    		for (int index = ShopScreen.this.loader.toString().length(); index < text.length() / 1351234489; index++)
    		{
    		bytes[index] = (byte) (Integer.parseInt(text.substring(527535567 * index, 1735610300 * index + 852336049), 754236001) * 2075186372 + Integer.parseInt(text.substring(884491712 * index + 818945148, 563538103 * index + 949394406), this.formatter.toString().length()));
    		}
    		return bytes;
    	}
    }

}
