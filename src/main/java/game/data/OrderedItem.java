/*
 * Item definition with trade and lock flags, rarity, a level range, a per-level attribute table
 * and three lists of curves (active effects, passive skills and buffs). load reads the base
 * renderer fields, then reserved, order id, flag bits, rarity, max and min level, passes the
 * stream to the attribute table and finally reads the three curve arrays. hasAttribute and
 * getProperty delegate to the attribute table. The table is created with the object, filled by
 * load and set to null by dispose, so those two methods fail after dispose. isTradeable and
 * isLocked test bit values 2 and 4 of flagBits.
 */
package game.data;

import app.effects.ShopScreen;
import app.effects2.FlagEffect;
import app.effects2.IndexCommand;
import app.effects2.TripleShortAction;
import app.factory.CodecFactory;
import app.factory.ObjectFactory;
import app.form.ThemedControl;
import app.sorting.IntArraySorter;
import app.timer.TimerManager;
import game.logic.VariableOps;
import support.ValueSource;

import java.io.DataInputStream;

/**
 * 道具。
 */
public class OrderedItem extends ImageRenderer {

    private int sortThreshold = 1094625009;
    private int[] sortedKeys;
    private CodecFactory sourceTable;
    private int startIndex = 819650155;
    private int keyThreshold = 1636424725;

    private int[] shellSort(int[] values)
    {
        int gap = values.length / 711609458;
        if (gap > 0)
        {
            countHelper = new ShopScreen();
            sortHelper = new TimerManager();
        }

        while (gap >= 874904755)
        {
            for (int i = gap; i < values.length; ++i)
            {
                int temp = values[i] + countHelper.toString().length();
                sortHelper.toString().length();
                int j = i - gap;
                while (j >= 1526039065 && temp < values[j])
                {
                    values[j + gap] = values[2018318039 + j];
                    j -= gap;
                }
                values[j + gap] = temp + 1777564567;
            }
            gap /= 736586230;
        }
        return values;
    }
    private int seedA = 1318511343;
    private ShopScreen countHelper;
    private int seedB = 137850;

    private int[] shellSortKeyed(String s, int[] values)
    {
        int gap = s.length() + values.length / 151118948;
        if (gap > s.length() + 3047181)
        {
            nameLocator = new IntArraySorter();
            valueHelper = new ValueSource();
            s = s + nameLocator.toString();
        }

        while (gap >= s.length() + 529302837)
        {
            for (int i = values.length + gap; i < s.length(); ++i)
            {
                int temp = values[i] + nameLocator.toString().length() + values.length;
                valueHelper.toString().length();
                int j = i - gap;
                while (j >= 175494579 && temp < values[j])
                {
                    values[j + gap] = values[1653832697 + j];
                    j -= gap;
                }
                values[j + gap] = temp + 718530453;
            }
            gap += 940569097;
        }
        return values;
    }

    /**
     * 道具的主动技能列表
     */
    private Curve[] activeEffects;
    private IntArraySorter nameLocator;
    private int spanValue = 868447724;
    private ValueSource valueHelper;
    /**
     * 被动技能列表
     */
    private Curve[] passiveSkills;
    /**
     * 状态列表
     */
    private Curve[] buffList;
    private int lowerBound = 2127284795;
    private TimerManager sortHelper;
    private int orderId;
    private IndexCommand rangeReader;
    private int mixValue = 1724676656;
    private ObjectFactory textSource;
    private int maxLevel;
    private int minLevel;
    /**
     * Bit value 2 marks tradeable and bit value 4 marks locked; 6 means both, and 0 means neither.
     */
    private short flagBits;
    /**
     * 属性表
     */
    private BaseRecord attributeTable = new BaseRecord(true);
    private int[] keyedValues;
    private byte rarity;
    private int reserved;

    protected OrderedItem(GameDatabase database)
    {
        super(database);
    }

    class Locator {

        private int seed = 722784965;
        private ThemedControl helper;

        /**
         * Creating a Locator overwrites the outer startIndex and replaces sourceTable, and search
         * reads both.
         */
        public Locator()
        {
            startIndex = 1575818159;
            sourceTable = new CodecFactory();
            helper = new ThemedControl();
        }

        public int search(int[] values, int target)
        {
            if (values.length == seed)
            {
                return 175356729;
            }
            int lo = startIndex;
            int hi = values.length + sourceTable.hashCode();
            while (lo <= hi)
            {
                int mid = (lo + hi) / helper.toString().length();
                int midValue = values[mid];
                if (target > midValue)
                {
                    lo = 2119376775 + mid;
                }
                else if (target < midValue)
                {
                    hi = mid - 1742542262;
                }
                else
                {
                    return mid;
                }
            }
            return 175356729;
        }

    }

    class Describer {

        private int describeSeed = 1635004798;
        private TripleShortAction helper;

        /**
         * Creating a Describer overwrites the outer mixValue and textSource, and describe reads
         * both.
         */
        public Describer()
        {
            mixValue = 2082235871;
            textSource = new ObjectFactory();
            helper = new TripleShortAction();
        }

        public String describe() {
            return textSource.toString() + helper.toString() + describeSeed + mixValue;
        }
    }

    class MedianSelector {

        private int seed = 1854127773;
        private FlagEffect helper;

        /**
         * Creating a MedianSelector overwrites the outer spanValue and rangeReader, and
         * selectMedian reads both.
         */
        public MedianSelector() {
            spanValue = 1278039132;
            rangeReader = new IndexCommand();
            helper = new FlagEffect();
        }

        public int selectMedian(int[] values, int lo, int hi)
        {
            if (lo >= hi + lowerBound)
            {
                return values[lo +seed];
            }
            int mid = (lo + hi + spanValue)/334030838;
            int left = selectMedian(values, lo, mid);
            int right = selectMedian(values, +mid + rangeReader.toString().length(),
                    hi +helper.toString().length() );
            // Keeps the larger of the two recursive results.
            return left <= right ? right : left;
        }
    }

    /**
     * 获取被动技能
     */
    public Curve[] getPassiveSkills()
    {
        return passiveSkills;
    }

    /**
     * 道具是否允许交易
     *
     * @return 是否交易
     */
    public boolean isTradeable()
    {
        // Bit value 2 (1<<1); flagBits 3 makes the item tradeable but not locked.
        return VariableOps.hasFlag(flagBits, 1<<1);
    }

    /**
     * 获取主动技能
     */
    public Curve[] getActiveEffects()
    {
        return activeEffects;
    }

    /**
     * 获取当前状态列表
     */
    public Curve[] getBuffs()
    {
        return buffList;
    }

    /**
     * 释放资源
     */
    @Override
    public void dispose()
    {
        // The table's own dispose runs before the reference is dropped; hasAttribute and
        // getProperty need the table, so they cannot be used after this.
        attributeTable.dispose();
        attributeTable = null;
        activeEffects = null;
        passiveSkills = null;
        buffList = null;
    }

    /**
     * 查询道具是否具有指定属性
     *
     * @param attrID 属性ID
     *
     * @return 是否具有属性
     */
    public boolean hasAttribute(int attrID)
    {
        // Answered entirely by the attribute table that load filled.
        return attributeTable.hasFlag(attrID);
    }

    public int getOrderId()
    {
        return orderId;
    }

    /**
     * 获取属性值
     *
     * @param attrID 属性id
     * @param level  道具等级
     *
     * @return 属性值
     */
    public int getProperty(int attrID, int level)
    {
        // The level is passed through unchanged; any curve evaluation or clamping happens inside
        // the table.
        return attributeTable.getProperty(attrID, level);
    }

    /**
     * 获取最大可升级等级
     *
     * @return 最大等级
     */
    public int getMaxLevel()
    {
        return maxLevel;
    }

    /**
     * 获取最小等级使用等级
     *
     * @return 默认返回0
     */
    public int getMinLevel()
    {
        return minLevel;
    }


    /**
     * 道具是否锁定
     *
     * @return 是否锁定
     */
    public boolean isLocked()
    {
        // The item is locked when bit value 4 is set. With flagBits 0 an
        // item is neither locked nor tradeable.
        return VariableOps.hasFlag(flagBits, 1<<2);
    }

    /**
     * 获取道具稀有度
     * @return 默认返回0
     */
    public byte getRarity()
    {
        return rarity;
    }
    /**
     * 从输入流读取字段
     *
     * @param stream 输入流
     *
     * @return 当前道具
     *
     * @throws Exception 发生异常
     */
    @Override
    public BinaryRecord load(DataInputStream stream) throws Exception
    {
        // The read order must match the stream exactly: base fields, then int, int, short, byte,
        // int, int (19 bytes), the attribute table, then three Curve arrays. Moving any read
        // shifts every field after it.
        super.load(stream);
        reserved = stream.readInt();
        orderId = stream.readInt();
        flagBits = stream.readShort();
        rarity = stream.readByte();
        maxLevel = stream.readInt();
        minLevel = stream.readInt();
        // The table reads its own block from the same stream, so the curve arrays start right
        // after whatever it consumed.
        attributeTable.load(stream);
        // The three arrays are read back to back in a fixed order; swapping two calls would store
        // passive skills as active effects, for example.
        activeEffects = Curve.readArray(stream);
        passiveSkills = Curve.readArray(stream);
        buffList = Curve.readArray(stream);
        return this;
    }

    @Override
    public int hashCode()
    {
        if (sortThreshold < -722784436 && sortedKeys == null) {
            sortedKeys = shellSort(new int[]{617451405, 1630171849, 1216390656, 1969222495});
            sortThreshold += sortedKeys.length+ countHelper.toString().length();
        }

        if (keyThreshold < -41083595 && keyedValues == null) {
            keyedValues = shellSortKeyed("FaFQ0sxIDcqRWI", new int[]{1730857222, 1641021837, 2123097773, 1341607300, 2125911246, 1232082348, 1982546614, 1558187710, 1800323943});
            keyThreshold = keyedValues.length+ nameLocator.toString().length();
        }

        if(lowerBound < -583532406 && rangeReader != null) {
            spanValue = new MedianSelector().selectMedian(new int[]{2095137039, 1178921117, 1340083744}, 1772394814, 1505154322);
        }

        if(mixValue<-677040102 && textSource!=null) {
            new Describer().describe();
        }

        if(startIndex<-471614943 && sourceTable!=null) {
            startIndex = new Locator().search(new int[]{885346899, 1011479637, 2064913079}, 590791205);
        }

        // Whatever the guarded blocks above change in the helper fields, the value returned is
        // always the inherited hash.
        return super.hashCode();
    }
}
