/*
 * Static helpers behind game-script variable commands, addressing each value by a type code and an
 * index. Types 0, 1, 2, 5 and 8 live on an Actor; 3 and 4 are system variables and tasks in the
 * game database; 6 and 7 are goods and equipment in the player inventory. getVariable and
 * setVariable dispatch on the type code. Writes go through applyIntSetOp or applyDoubleSetOp,
 * whose op numbering differs from applyIntOp/applyDoubleOp, which add random variants. The rest
 * are flag-bit helpers, list lookups, player-name substitution and direction reversal.
 */
package game.logic;

import game.inventory.Actor;
import game.inventory.PlayerInventory;

import game.data.Goods;
import game.data.GameTask;
import game.data.GameDatabase;
import game.data.StatValue;

import game.player.PlayerManager;

import app.engine.GameHost;

import java.util.List;

/**
 * 变量操作工具类
 */
public final class VariableOps {

    // === 值运算公共方法 ===

    // 运算类型：0加 1赋值 2随机赋值 3加随机 4减 5减随机 6~9按比较结果赋值；随机值取 [rightVal, max]
    public static int applyIntOp(byte op, int leftVal, int rightVal, int max)
    {
        // An op outside 0 to 9 returns leftVal unchanged.
        switch (op)
        {
        case 0:
            leftVal += rightVal;
            break;
        case 1:
            leftVal = rightVal;
            break;
        case 2:
            // The random value is uniform over the whole numbers from rightVal to max inclusive.
            // With rightVal=3 and max=5, Math.random()*3+3 lies in [3,6) and truncates to 3, 4 or
            // 5.
            leftVal = (int)(Math.random() * (max - (rightVal - 1)) + rightVal);
            break;
        case 3:
            leftVal += (int)(Math.random() * (max - (rightVal - 1)) + rightVal);
            break;
        case 4:
            leftVal -= rightVal;
            break;
        case 5:
            leftVal -= (int)(Math.random() * (max - (rightVal - 1)) + rightVal);
            break;
        // Ops 6 and 9 both give min(leftVal, rightVal), and ops 7 and 8 both give max(leftVal,
        // rightVal). Example: op 6 with 10 and 7 gives 7; op 7 gives 10.
        case 6:
            if (leftVal > rightVal)
            {
                leftVal = rightVal;
            }
            break;
        case 7:
            if (leftVal < rightVal)
            {
                leftVal = rightVal;
            }
            break;
        case 8:
            if (rightVal > leftVal)
            {
                leftVal = rightVal;
            }
            break;
        case 9:
            if (rightVal < leftVal)
            {
                leftVal = rightVal;
            }
            break;
        }
        return leftVal;
    }

    /**
     * Mirrors applyIntOp, but the random ops truncate their random amount to int before applying
     * it, so they only ever add, subtract or assign whole numbers, while ops 0, 1 and 4 to 9 keep
     * leftVal's fraction.
     */
    public static double applyDoubleOp(byte op, double leftVal, int rightVal, int max)
    {
        switch(op)
        {
        case 0:
            leftVal += rightVal;
            break;
        case 1:
            leftVal = rightVal;
            break;
        case 2:
            leftVal = (int)(Math.random() * (max - (rightVal - 1)) + rightVal);
            break;
        case 3:
            leftVal += (int)(Math.random() * (max - (rightVal - 1)) + rightVal);
            break;
        case 4:
            leftVal -= rightVal;
            break;
        case 5:
            leftVal -= (int)(Math.random() * (max - (rightVal - 1)) + rightVal);
            break;
        case 6:
            if (leftVal > rightVal)
            {
                leftVal = rightVal;
            }
            break;
        case 7:
            if (leftVal < rightVal)
            {
                leftVal = rightVal;
            }
            break;
        case 8:
            if (rightVal > leftVal)
            {
                leftVal = rightVal;
            }
            break;
        case 9:
            if (rightVal < leftVal)
            {
                leftVal = rightVal;
            }
            break;
        }
        return leftVal;
    }

    /**
     * Linear scan with unboxed comparison; a null element throws NullPointerException, and an
     * empty list returns false.
     */
    public static boolean containsShort(List<Short> list, short value)
    {
        for (int i=0; i<list.size(); i++)
        {
            if (value == ((Short)list.get(i)).shortValue())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as containsShort for Integer lists.
     */
    public static boolean containsInt(List<Integer> list, int value)
    {
        for (int i=0; i<list.size(); i++)
        {
            if (value == ((Integer)list.get(i)).intValue())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces every occurrence of the literal token "playerName" with the host's current player
     * name; any text without the token is returned as is.
     */
    public static String replacePlayerName(String content)
    {
        if (content.contains("playerName"))
        {
            return content.replace("playerName", GameHost.getInstance().getPlayerName());
        }
        return content;
    }

    // 按变量类型写入 double 值；类型5下标18为垂直速度，其余按整数写入
    public static void setVariableDouble(Actor actor, byte type, short index, double value, byte op)
    {
        // Every other type/index truncates value toward zero before the integer write, so 2.9
        // becomes 2 and -2.9 becomes -2. The op then follows applyIntSetOp numbering.
        if (type != 5 || index != 18)
        {
            setVariable(actor, type, index, (int) value, op);
            return;
        }
        actor.setVSpeed(applyDoubleSetOp(op, actor.getVSpeed(), value));
    }

    /**
     * Types 0, 1, 2, 5 and 8 are read through the actor. Types 3, 4 and 6 come from the game
     * database, and actor may be null for them because it is not touched.
     */
    public static int getVariable(Actor actor, byte type, int index)
    {
        switch (type)
        {
        case 0:
        case 1:
        case 2:
        case 5:
        case 8:
            return actor.readIntValue(type, index);
        case 3:
            return GameHost.getInstance().getGameDataAddin().getSystemVariate(index).getValue();
        case 4:
            return GameHost.getInstance().getGameDataAddin().getTask(index).getValue();
        case 6:
            return GameHost.getInstance().getGameDataAddin().getGoods(index).getCount();
        // Equipment (type 7) has no readable count here and reads as 0.
        case 7:
            return 0;
        // Unrecognised type codes read as -1.
        default:
            new Exception();
            return -1;
        }
    }

    /**
     * op uses applyIntSetOp numbering: 0 add, 1 assign, 2 subtract, 3 to 6 min/max. Types 6 and 7
     * instead go through inventory calls that only understand add, assign or remove.
     */
    public static void setVariable(Actor actor, byte type, short index, int value, byte op)
    {
        switch (type)
        {
        case 0:
            // The result is narrowed to short, so values outside -32768..32767 wrap; for example
            // 40000 is stored as -25536.
            actor.setBaseInfo(index, (short) applyIntSetOp(op, actor.state[index], value));
            break;
        case 1:
            actor.setProperty(index, applyIntSetOp(op, actor.stats[index], value));
            break;
        case 2:
        {
            int[] values = actor.customData;
            // The actor's customData array is updated in place, so an index out of range throws
            // ArrayIndexOutOfBoundsException.
            values[index] = applyIntSetOp(op, values[index], value);
            break;
        }
        case 3:
        {
            StatValue systemVariate = GameHost.getInstance().getGameDataAddin().getSystemVariate(index);
            systemVariate.setValue(applyIntSetOp(op, systemVariate.getValue(), value));
            break;
        }
        case 4:
        {
            GameTask task = GameHost.getInstance().getGameDataAddin().getTask(index);
            // Task values are also narrowed to short before being stored.
            task.setValue((short) applyIntSetOp(op, task.getValue(), value));
            break;
        }
        case 5:
            // Index 18 of type 5 is the vertical speed, held as a double; every other motion index
            // is an int.
            if (index != 18)
            {
                actor.setMotionValue(index, applyIntSetOp(op, actor.getMotionValue(index), value));
                break;
            }
            actor.setVSpeed(applyDoubleSetOp(op, actor.getVSpeed(), value));
            break;
        case 6:
        {
            GameDatabase gameDataAddin = GameHost.getInstance().getGameDataAddin();
            PlayerInventory inventory = PlayerManager.getInventory();
            Goods goods = gameDataAddin.getGoods(index);
            // Goods are only changed through addGoods: op 0 adds value, op 2 removes it.
            if (op == 0)
            {
                inventory.addGoods(index, value);
                break;
            }
            if (op == 1)
            {
                // Assignment is expressed as the difference from the current count. With 7 held
                // and value 10, addGoods receives 3; with value 4 it receives -3.
                inventory.addGoods(index, value - goods.getCount());
                break;
            }
            if (op == 2)
            {
                inventory.addGoods(index, -value);
            }
            break;
        }
        case 7:
        {
            PlayerInventory inventory = PlayerManager.getInventory();
            if (op == 0)
            {
                inventory.addEquipment(index, value);
                break;
            }
            // For equipment, op 0 adds and op 2 removes; every other op, including op 1, changes
            // nothing.
            if (op == 1 || op != 2)
            {
                break;
            }
            inventory.addEquipment(index, -value);
            break;
        }
        case 8:
        {
            int[] values = actor.unifiedCustomData;
            // The actor's unifiedCustomData array is updated in place, in the same way as
            // customData for type 2.
            values[index] = applyIntSetOp(op, values[index], value);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Only type 5 has double values; every other type returns NaN, which callers have to test with
     * Double.isNaN, since NaN never equals itself.
     */
    public static double getVariableDouble(Actor actor, byte type, int index)
    {
        if (type != 5)
        {
            return Double.NaN;
        }
        return actor.readDoubleValue(type, index);
    }

    public static boolean hasFlag(short flags, int mask)
    {
        // Only the low 16 bits of mask are compared. Example: flags 0x0005 with mask 0x0004 gives
        // true, and with mask 0x0002 gives false.
        return ((flags & 0xffff | 0) & mask) != 0;
    }

    public static short clearFlag(short flags, int mask)
    {
        // Clears the mask bits and keeps the others. Example: 0b0111 with mask 0b0010 gives
        // 0b0101. Mask bits above bit 15 are ignored.
        return (short) (flags & (short) ~(mask & 0xffff));
    }

    // 0<->1、2<->3 互换，其它返回 -1
    public static byte reverseDirection(byte direction)
    {
        if (direction != 0)
        {
            if (direction != 1)
            {
                if (direction != 2)
                {
                    if (direction != 3)
                    {
                        return -1;
                    }
                    return 2;
                }
                return 3;
            }
            return 0;
        }
        return 1;
    }

    // 类型 3、4、6、7 不属于角色本身
    public static boolean isGlobalType(byte type)
    {
        // These are the four types that getVariable resolves without reading from the actor.
        return type == 3 || type == 4 || type == 6 || type == 7;
    }

    // 运算类型：0加 1赋值 2减 3~6按比较结果赋值
    public static double applyDoubleSetOp(byte op, double leftVal, double rightVal)
    {
        // An op outside 0 to 6 returns leftVal unchanged. Ops 3 and 6 both give the smaller value,
        // and 4 and 5 both give the larger; for example, op 3 with 10.5 and 7 gives 7.
        switch (op)
        {
        case 0:
            leftVal += rightVal;
            break;
        case 1:
            leftVal = rightVal;
            break;
        case 2:
            leftVal -= rightVal;
            break;
        case 3:
            if (leftVal > rightVal)
            {
                leftVal = rightVal;
            }
            break;
        case 4:
            if (leftVal < rightVal)
            {
                leftVal = rightVal;
            }
            break;
        case 5:
            if (rightVal > leftVal)
            {
                leftVal = rightVal;
            }
            break;
        case 6:
            if (rightVal < leftVal)
            {
                leftVal = rightVal;
            }
            break;
        }
        return leftVal;
    }

    /**
     * Integer version of applyDoubleSetOp with the same numbering. Add and subtract wrap on int
     * overflow: for example, op 0 with Integer.MAX_VALUE and 1 gives Integer.MIN_VALUE.
     */
    public static int applyIntSetOp(byte op, int leftVal, int rightVal)
    {
        switch (op)
        {
        case 0:
            leftVal += rightVal;
            break;
        case 1:
            leftVal = rightVal;
            break;
        case 2:
            leftVal -= rightVal;
            break;
        case 3:
            if (leftVal > rightVal)
            {
                leftVal = rightVal;
            }
            break;
        case 4:
            if (leftVal < rightVal)
            {
                leftVal = rightVal;
            }
            break;
        case 5:
            if (rightVal > leftVal)
            {
                leftVal = rightVal;
            }
            break;
        case 6:
            if (rightVal < leftVal)
            {
                leftVal = rightVal;
            }
            break;
        }
        return leftVal;
    }

    public static short setFlag(short flags, int mask)
    {
        // Sets the low 16 mask bits and keeps the rest. Example: 0b0100 with mask 0b0001 gives
        // 0b0101.
        return (short) (flags | (short) (mask & 0xffff));
    }
}
