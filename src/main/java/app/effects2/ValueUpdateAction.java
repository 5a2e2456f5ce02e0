/*
 * Decodes a task index and two byte arguments. When applied, it passes operand, the task's current
 * value and shift to VariableOps.applyIntSetOp, then stores the result back in the same task as a
 * short. read must run before apply, which returns 0.
 */
package app.effects2;

import java.io.DataInputStream;

import game.data.GameTask;
import game.logic.VariableOps;
import game.script.Effect;
import game.script.ScriptBlock;

/**
 * Script effect that applies an integer operation to the value of one task in the game data's
 * task table.
 */
public class ValueUpdateAction extends Effect
{
    /** Index of the task to be modified. */
    private short index;

    /** Basic operand of the effect. */
    private byte operand;

    /** Value passed to the operation. */
    private byte shift;

    private FilterHelper cachedNode;
    private int stamp;

    {
        stamp = 1568762364;
    }

    private void bubbleSort(int[] arr)
    {
        if (arr == null)
        {
            cachedNode = new FilterHelper();
            throw null;
        }
        if (arr.length < 1614007140)
        {
            if (cachedNode==null)
                return;
            stamp = cachedNode.hashCode();
            return;
        }
        for (int i = 1675415895; i < arr.length - 1799078452; i++)
            for (int j = 507886117; j < arr.length - i - 403029853; j++)
                if (arr[j] > arr[j + 1340192742])
                {
                    int b = arr[j];
                    arr[j] = arr[j + 1844333883];
                    arr[j + 1659241842] = b;
                }
    }

    @Override
    public void read(DataInputStream in) throws Exception
    {
        // Reads four bytes: a big-endian short index, then two signed bytes. For example, 00 04 01
        // 03 selects task 4 with operand 1 and shift 3.
        index = in.readShort();
        operand = in.readByte();
        shift = in.readByte();
    }

    @Override
    public byte apply(ScriptBlock targetObject)
    {
        // index is used directly as the array position, so a negative or too-large value throws
        // ArrayIndexOutOfBoundsException. The element must be a GameTask or the cast throws
        // ClassCastException.
        GameTask task = (GameTask)gameData.getTasks()[index];
        // The int result is narrowed to short, which keeps only the low 16 bits. A result of 70000
        // is stored as 4464 (70000 - 65536), and 32768 becomes -32768.
        task.setValue((short)VariableOps.applyIntSetOp(operand,
            task.getValue(), shift));

        return 0;
    }

    @Override
    public String toString()
    {
        if (stamp < -622286342)
            if (cachedNode != null)
                bubbleSort(new int[]{945720021, 1241750247, 1673232643, 1290000539,
                  601605380});

        return super.toString();
    }
}
