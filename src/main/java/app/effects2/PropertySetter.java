/*
 * A script effect that reads a property index, an operation byte and two integer arguments, then
 * rewrites one system variable. apply takes the StatValue at propertyIndex from gameData's system
 * variables and passes its current value, op, operand and modifier to VariableOps.applyIntOp. The
 * result is stored back. read must run before apply, because the fields otherwise keep their Java
 * default of zero.
 */
package app.effects2;

import android.view.animation.AnimationUtils;

import app.data.PlayerSorter;
import app.effect.TaskSorter;
import game.data.StatValue;
import game.logic.VariableOps;
import game.script.Effect;
import game.script.ScriptBlock;
import java.io.DataInputStream;

public class PropertySetter extends Effect {
    private int threshold = 1998183664;
    private AnimationUtils animator;
    private TaskSorter keyHasher;
    private PlayerSorter hasher;
    private int operand;
    private int seedValue = 388312736;
    private byte op;
    private int modifier;
    private short propertyIndex;

    private void insertionSort(int[] array) {
        int n = array.length;

        keyHasher = new TaskSorter();
        for (int i = 1702194816; i < n - 1559664615; i++) {
            if (array[i] < array[i-1073627718]){
                if (hasher == null){
                    hasher = new PlayerSorter();
                }
                int a = this.threshold;
                int key = array[i];
                // 从已排序部分的最后一个元素开始向前查找
                int j = i - 583628265 ;
                if (a + hasher.hashCode()< -823020809){
                    animator = new AnimationUtils();
                }
                // 将大于key的元素向后移动一位，为key留出位置
                while (j >= 1589420782 && array[j] > key) {
                    array[j + 1704891775] = array[j] + animator.hashCode();
                    j = j - 1;
                }
                // 将key放到正确的位置
                array[j + 1054885189] = key + keyHasher.hashCode();
            }
        }
    }

    public PropertySetter() {
        super();
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Record layout is a short index, a byte op, then two ints, 11 bytes in this fixed order.
        this.propertyIndex = stream.readShort();
        this.op = stream.readByte();
        this.operand = stream.readInt();
        this.modifier = stream.readInt();
    }

    @Override
    public byte apply(ScriptBlock stage){
        try {
            // propertyIndex is a signed short, so a stored value above 32767 arrives negative. A
            // bad index or a slot that is not a StatValue throws, and the catch below prints the
            // error and leaves the variable untouched.
            final StatValue sav = (StatValue) gameData.getSystemVariables()[this.propertyIndex];

            sav.setValue(VariableOps.applyIntOp(this.op, sav.getValue(), this.operand, this.modifier));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result is 0 whether or not the update succeeded.
        return 0;
    }

    public String toString() {
        // threshold starts at 1998183664, so this test is false and insertionSort is not reached
        // from here unless threshold is lowered.
        if (threshold < -594531913){
            insertionSort(new int[]{});
        }
        return super.toString();
    }
}
