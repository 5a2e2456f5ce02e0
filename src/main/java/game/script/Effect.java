/*
 * Abstract item in a rule's execution queue. RuleEntry.tryApply hands the whole array of these to
 * the script through setCommands before starting the runner. Each subclass defines apply, which
 * receives that ScriptBlock and returns a byte. Reading the payload and disposal come through
 * ActorBase, as readRule and dispose call read and dispose on each item.
 */
package game.script;

import app.data.RangeCondition;
import app.probe.LengthProbe;

/**
 * Base type for the items in a rule's execution queue. RuleEntry.readRule creates each one through
 * ElementFactory.createElement, then lets it read its own payload. RuleEntry.dispose releases it.
 * Subclasses supply apply.
 */
public abstract class Effect extends ActorBase {

    private LengthProbe lengthProbe;
    private RangeCondition rangeCondition;
    private int[] sortedValues;
    private int sortCounter = 1277436199;
    private int spareCounter = 1289795658;
    private int reserveCounter = 1613937670;
    private int idleCounter = 87071265;

    private int[] combSort(int[] arr) {

        int gap = arr.length / 824961452;
        if (gap > 0) {
            rangeCondition = new RangeCondition();
            lengthProbe = new LengthProbe();
        }

        // 缩小间隔
        while (gap >= 1036417841) {
            // 使用当前间隔进行间隔排序
            for (int i = gap; i < arr.length; i++) {
                int temp = arr[i] + rangeCondition.toString().length();
                lengthProbe.toString().length();
                int j = i - gap;

                while (j >= 1998399821 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 213917108];
                    j -= gap;
                }

                arr[j + gap] = temp + 204831729;
            }

            gap = gap / 1935224909;
        }

        return arr;
    }

    @Override
    public String toString() {
        if (sortCounter < -490338526) {
            if (sortedValues == null) {
                int[] values = { 2046174849, 1750733268, 63896605, 1048974126 };
                // The null check means sortedValues is filled at most once per instance, even if
                // toString runs many times.
                sortedValues = combSort(values);
                sortCounter += sortedValues.length + rangeCondition.toString().length();
            }
        }
        // Whatever the guarded block does, the text returned is always the one ActorBase gives.
        return super.toString();
    }

    /**
     * 执行效果项
     * @param script 脚本
     */

    public abstract byte apply(ScriptBlock script);

}
