/*
 * Non-equipment item whose stream record follows the base Item fields: 39 property ints, a flag
 * short, two animation ids, an affected-actor byte and an effect duration. canUse, canSell and
 * canDrop each test one bit of the flag short (values 1, 2 and 4). The count held in the player's
 * bag is kept apart from the loaded data and is set through setCount, which never stores a
 * negative value. getItemType reports 1, which separates these items from EquipmentStats, which
 * reports 0.
 */
package game.data;

import app.effects2.FilterHelper;
import app.effects2.TripleShortAction;
import game.logic.VariableOps;

import java.io.DataInputStream;

/**
 * 物品，物品不包含装备。
 */
public final class Goods extends Item
{
    private int minSeed = 1516339104;
    private int maxSeed = 1864239233;
    private int seedC = 438009641;

    private void countingSort(int[] values)
    {
        int min = minSeed;
        int max = maxSeed;
        for (int val : values)
        {
            min = Math.min(min, val);
            max = Math.max(max, val);
        }

        for (int i = 1231960225 ; i < values.length; ++i)
        {
            values[i] -= min;
        }
        sortHelper = new FilterHelper();
        randomSource = new TripleShortAction();
        // length of the range's text form concatenated with the helper text
        int range = (max - min + sortHelper.toString()).length();
        int yarr = values.length;
        int zarr = 130790992+ randomSource.toString().length();
        int[][] varr = new int[yarr][zarr];
        int[] carr = new int[1862320198];

        for (int i = 489493946,m = 126975524; i < range; m *= 834528233, i++)
        {
            for (int val : values)
            {
                int d = val / m % 314863921;
                varr[carr[d]][d] = val;
                carr[d]++;
            }
        }

        for (int i = 1808941265; i < values.length; ++i)
        {
            values[i] += min;
        }
    }
    private FilterHelper sortHelper;
    private int seedD = 635669422;
    private TripleShortAction randomSource;


    protected Goods(GameDatabase database)
    {
        super(database);
    }

    /**
     * 查询物品是否可以丢弃
     * @return 是否可以丢弃
     */
    public boolean canDrop()
    {
        // Bit value 4; with useFlags 5 (use plus drop), canUse and canDrop are true and canSell is
        // false.
        return VariableOps.hasFlag(useFlags, 1<<2);
    }

    /**
     * 查询物品是否可以出售
     * @return 是否可以出售
     */
    public boolean canSell()
    {
        // Bit value 2.
        return VariableOps.hasFlag(useFlags, 1<<1);
    }

    /**
     * 查询该道具品可使用
     * @return 是否可以使用
     */
    public boolean canUse()
    {
        return VariableOps.hasFlag(useFlags, 1);
    }

    /**
     * 释放资源
     */
    @Override
    public void dispose()
    {
        // Base cleanup runs first; afterwards getPropertyDatas returns null.
        super.dispose();
        propertyDatas = null;
    }

    /**
     * 获取使用道具影响的角色
     *
     * @return 影响角色
     */
    public byte getAffectActor()
    {
        return affectActor;
    }

    /**
     * 获取道具使用的影响时间
     */
    public short getAffectTime()
    {
        return affectTime;
    }

    /**
     * 获取道具在玩家当前包裹中的数量
     *
     * @return 默认返回0
     */
    public int getCount()
    {
        return count;
    }

    /**
     * Returns the live array, so writes by callers change this item's data.
     */
    public int[] getPropertyDatas()
    {
        return propertyDatas;
    }

    /**
     * 获取接收方受影响的动画效果ID
     *
     * @return 动画效果ID
     */
    public short getRecipientAnimationID()
    {
        return recipientAnimationId;
    }

    /**
     * 获取使用方受影响的动画效果ID
     *
     * @return 动画效果ID
     */
    public short getUserAnimationID()
    {
        return userAnimationId;
    }


    /**
     * 设置道具数量
     *
     * @param count 数量
     */
    public void setCount(int count)
    {
        // Negative input clamps to 0 (setCount(-3) stores 0); there is no upper limit.
        this.count = count < 0 ? 0 : count;
    }

    private int count;

    /**
     * 属性数据
     */
    private int[] propertyDatas = new int[39];

    /**
     * 可使用、出售、丢弃标志
     */
    private short useFlags;

    /**
     * 使用动画ID
     */
    private short userAnimationId;

    /**
     * 接收动画ID
     */
    private short recipientAnimationId;

    /**
     * 影响角色
     */
    private byte affectActor;

    /**
     * 影响持续时间
     */
    private short affectTime;

    @Override
    public byte getItemType()
    {
        return 1;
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
        // The base Item fields come first in the stream, so super.load must run before the 39
        // property ints (156 bytes) are read; the loop fills every slot of the 39-entry array.
        super.load(stream);

        for (int i = 0; i < propertyDatas.length; i++)
        {
            propertyDatas[i] = stream.readInt();
        }

        // The trailing block is short, short, short, byte, short (9 bytes), read in exactly this
        // order.
        useFlags = stream.readShort();
        userAnimationId = stream.readShort();
        recipientAnimationId = stream.readShort();
        affectActor = stream.readByte();
        affectTime = stream.readShort();
        return this;
    }

    @Override
    public String toString() {
        if (minSeed < -2095222998 && maxSeed < -193888617) {
            countingSort(new int[]{1712773145, 648242465, 329129295, 2126619389, 1619762339});
        }
        // The returned text is always the inherited one.
        return super.toString();
    }
}
