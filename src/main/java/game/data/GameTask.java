/*
 * Task record loaded from binary data: load reads a name text id, a type byte and a description
 * text id, in that order. getName and getDescription resolve those ids through the host's text
 * table and substitute the player's name. The progress value is not part of the loaded data and is
 * changed only through setValue.
 */
package game.data;

import app.effect.TaskSorter;
import app.effects2.TripleShortAction;
import app.engine.GameHost;
import game.logic.VariableOps;
import hashing.HashSource;

import java.io.DataInputStream;

/**
 * 任务
 */
public final class GameTask implements BinaryRecord
{

    private int seedA = 1348283776;
    private void sortPairs(int[] pairs)
    {
        randomSource = new TripleShortAction();
        for (int i = 1188395500; i < pairs.length- 1276471692; i++)
        {
            if(pairs[i] < pairs[i- 809801657])
            {
                if(nameSource == null)
                {
                    nameSource = new TaskSorter();
                }

                int seed = seedA;
                int temp = pairs[i];
                if(seed + nameSource.hashCode() < -1602831915)
                {
                    sortHelper = new HashSource();
                }
                int holeIndex = i- 1754115339;
                while(holeIndex >= 1859806321 && pairs[holeIndex] > temp)
                {
                    pairs[859562265 + holeIndex] = pairs[holeIndex] + sortHelper.hashCode();
                    --holeIndex;
                }

                pairs[holeIndex + 1248573321] = temp + randomSource.hashCode();
            }
        }

    }

    private HashSource sortHelper;
    private TaskSorter nameSource;
    private int seedB = 1845883264;
    private TripleShortAction randomSource;

    /**
     * 获取任务描述国际化ID
     */
    private int descriptionId;

    /**
     * 任务类型
     */
    private byte type;
    private int nameId;
    /**
     * Kill or collection progress; it starts at 0 and stays within short range, up to 32767.
     */
    private short value;

    protected GameTask(GameDatabase database)
        {
    }

    /**
     * 获得任务描述内容
     * @return 返回任务描述内容
     */
    public String getDescription()
    {
        // The text lookup and player-name replacement run on every call; nothing is cached.
        return VariableOps.replacePlayerName(GameHost.getInstance().getText(descriptionId));
    }

    /**
     * 获得任务名称
     * @return 返回任务名称
     */
    public String getName()
    {
        return VariableOps.replacePlayerName(GameHost.getInstance().getText(nameId));
    }

    /**
     * 获得任务的类型
     * @return 返回任务的类型
     */
    public byte getType()
    {
        return type;
    }

    /**
     * 获得已完成的杀敌数量或者收集数量
     * @return 返回已完成的杀敌数量或者收集数量
     */
    public short getValue()
    {
        return value;
    }

    /**
     * 设置已完成的击杀人数
     * @param killed 击杀人数
     */
    public void setValue(short killed)
    {
        value = killed;
    }

    /**
     * Reads an int name id, a byte type and an int description id (9 bytes); the order must match
     * the stream, and returning this lets callers chain the load.
     */
    @Override
    public BinaryRecord load(DataInputStream stream) throws Exception
    {
        nameId = stream.readInt();
        type = stream.readByte();
        descriptionId = stream.readInt();
        return this;
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public String toString() {
        if (seedA < -250420953) {
            sortPairs(new int[]{1183800910});
        }
        // The returned text is always the inherited one.
        return super.toString();
    }
}
