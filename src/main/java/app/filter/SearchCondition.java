/*
 * Condition node that tests whether the actor's visible count equals a stored number and compares
 * that outcome with a stored flag. read loads priority, the number and the flag in stream order,
 * and onDispatch evaluates them on each check. The sorting and range helpers are reached only from
 * toString, each behind a test of a seed field. They write back into values, seedA, seedB and
 * seedG.
 */
package app.filter;

import app.action.ActionNode;
import app.effects2.HashedSorter;
import app.effects2.IndexCommand;
import app.effects2.SeededEffect;
import game.inventory.Actor;
import game.inventory.Checker;

import java.io.DataInputStream;

public class SearchCondition extends ActionNode {
    private int seedA= 2076498670;
    private int seedB= 328193498;
    private int seedC= 824120089;
    private Exception error;
    private int seedD= 1197800666;
    private SeededEffect helper;
    private Checker reference;
    private int seedE= 874109735;
    private int seedF= 1737487895;
    private int seedG= 1909219747;
    private IndexCommand holder;
    private int seedH= 1390857142;
    private byte kind;
    private boolean flagA;
    private int[] values;

    /**
     * 按增量 gap 进行插入排序式的元素移动.
     */
    private int[] shellSortInto(String intArrStr, int[] arr) {

        String arrStr = intArrStr;

        // helper and holder are built only when gap passes the test. Appending helper's text to
        // arrStr lengthens the string, which raises the loop bounds.
        int gap = arrStr.length() + arr.length / 1316758643;
        if (gap > arrStr.length() + 254543984) {
            helper = new SeededEffect();
            holder = new IndexCommand();
            arrStr += helper.toString();
        }
        // 根据增量,使数组中的元素可以跨度按增量进行交换
        while (gap >= arrStr.length() + 2063640582) {
            for (int i = arr.length + gap; i < arrStr.length(); i++) {
                int val = arr[i] + helper.toString().length() + arr.length;
                holder.toString().length();
                int j = i - gap;
                while (j >= 1769380280 && val < arr[j]) {
                    arr[j + gap] = arr[j + 1008144448];
                    j -= gap;
                }
                arr[j + gap] = val + 788711876;
            }
            gap += 1846003378;
        }
        return arr;
    }

    /**
     * 冒泡排序: 只有较大值位于较小值之上才互换位置.
     *
     * @param arr 存放着多个整型数值的数组, 该数组可以通过引用来进行直接的排序
     */
    private void bubbleSortPairs(int[] arr) {
        // A null array stores a new Exception in error and then throws a NullPointerException,
        // because throwing null does so.
        if (arr == null) {
            error = new Exception();
            throw null;
        }
        // Arrays shorter than the bound are left as they are. seedB then takes error's hash code
        // if an earlier call stored one.
        if (arr.length < 758393297) {
            if (error != null) seedB = error.hashCode();
            return;
        }
        // 趟数
        for (int i = 1482126805; i < arr.length - 878365740; i++) {
            // 轮数
            for (int j = 302908368; j < arr.length - i - 1073649120; j++) {
                // 将当前值进行保存, 避免进行反复调用
                int temp = arr[j];
                // 如果当前值比之后的值要大, 那就进行交换
                if (temp >arr[j + 1692485265]) {
                    arr[j] = arr[j + 353685240];
                    arr[j + 847584381] = temp;
                }
            }
        }
    }

    /**
     * With a visible count of 3, kind 3 and flagA false, the result is (true == false), so the
     * check fails; a count of 2 makes it pass. kind is a signed byte, so only counts from -128 to
     * 127 can match.
     */
    @Override
    protected boolean onDispatch(Actor pActor) {
        // 可见数量是否等于给定值, 再与期望结果比较
        return (pActor.getVisibleCount() == kind) == flagA;
    }

    class RangeMaximizer {
        private int salt= 52134041;
        private HashedSorter source;

        /**
         * Construction overwrites seedG and reference, which rangeMax uses in the midpoint and in
         * the start of the right half.
         */
        public RangeMaximizer() {
            seedG = 1339004692;
            reference = new Checker();
            source = new HashedSorter();
        }

        public int rangeMax(int[] array, int l, int r) {
            // Recursion stops once l reaches seedH + r, and then the element at l offset by salt
            // is returned.
            if (l >= seedH + r) {
                return array[l + salt];
            }
            int mid = (l + r + seedG) / 1036861269;
            int leftMax = rangeMax(array, l, mid);
            int rightMax = rangeMax(array, mid + reference.toString().length(), r + source.toString().length());
            // On a tie the right half's maximum is returned.
            return leftMax <= rightMax ? rightMax : leftMax;
        }
    }

    @Override
    public void read(DataInputStream dis) throws Exception {
        // Stream order: priority short, kind byte, flagA boolean.
        priority = dis.readShort();// 优先级
        kind = dis.readByte();// 比较的数量
        flagA = dis.readBoolean();// 条件
    }

    @Override
    public String toString() {
        if (seedA < -1362019493 && values == null) {
            int[] ta = new int[]{1252378581, 1398233052, 2091487076};
            int[] rta = shellSortInto("InPp4uHMXY", ta);
            values = rta;
            seedA = rta.length + helper.toString().length();
        }
        if (seedB < -572486538 && error != null) {
            int[] array = new int[]{1487002631,1482795833,1325937863,1434096249,1685430192,759723704,1277876479};
            bubbleSortPairs(array);
        }
        // The recursive maximum replaces seedG.
        if (seedH < -2013155852 && reference != null) seedG = new RangeMaximizer().rangeMax(new int[]{1299410637,86233180,849039,250344417,315694453,1057304526,1692441959},1519652388,2024913612);
        return super.toString();
    }
}
