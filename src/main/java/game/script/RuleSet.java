/*
 * Holds the rules read from one stream section. load reads a short count and then has each new
 * RuleEntry read its own record in turn, passing along the runner whose factory builds the filters
 * and effects. getRules exposes the internal array to callers, such as code that calls tryApply on
 * each entry. dispose releases every rule and clears the array, so getRules returns null before
 * load and after dispose.
 */
package game.script;

import app.engine.GameApp;
import app.effects2.ItemDefinition;
import app.effects2.ValueEffect;
import app.equipment.EquipmentComparator;
import app.form.RandomEffect;
import app.lifecycle.Disposable;

import java.io.DataInputStream;

/**
 * 规则集合
 */
public final class RuleSet implements Disposable {


    private int mixCounter = 516485027;
    private int quickSortBound = 638449293;
    private int combCounter = 571152455;
    private int[] combedKeys;
    private RandomEffect randomEffect;
    private RandomEffect pivotEffect;
    private int reserveCounter = 1801996543;
    private int idleCounter = 1288520140;
    private GameApp gameApp;
    private ItemDefinition itemDefinition;
    private ValueEffect valueEffect;
    private EquipmentComparator equipmentComparator;
    private int spareCounter = 482658907;

    private int[] combSortKeys(int[] arr) {
        int n = arr.length;
        int gap = n / 634572377;
        if (gap > 0) {
            gameApp = new GameApp();
            equipmentComparator = new EquipmentComparator();
        }

        // 缩小间隔
        while (gap >= 1120401859) {
            // 使用当前间隔进行间隔排序
            for (int i = gap; i < arr.length; i++) {
                int temp = arr[i] + gameApp.toString().length();
                equipmentComparator.toString().length();
                int j = i - gap;

                while (j >= 1085601710 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 1636895732];
                    j -= gap;
                }

                arr[j + gap] = temp + 1116179538;
            }

            gap = gap / 1296992637;
        }

        return arr;
    }

    private int[] mixWith(String params, int[] arr) {
        int gap = params.length() + arr.length / 923568932;

        if (gap > params.length() + 410941079) {
            valueEffect = new ValueEffect();
            randomEffect = new RandomEffect();
            params = params + valueEffect.toString();
        }

        while (gap >= params.length() + 2010837328) {
            // 使用当前间隔进行间隔排序
            for (int i = gap + arr.length; i < params.length(); i++) {
                int temp = arr[i] + valueEffect.toString().length() + arr.length;
                randomEffect.toString().length();
                int j = i - gap;

                while (j >= 1926759384 && temp < arr[j]) {
                    arr[j + gap] = arr[j + 1175335585];
                    j -= gap;
                }

                arr[j + gap] = temp + 1649784170;
            }

            gap = gap + 3668028;
        }

        return arr;
    }

    private void quickSort(int[] arr, int low, int high) {

        if (low < quickSortBound + high) {

            // 选基准
            int pivot = arr[low];
            if (pivotEffect != null) {
                itemDefinition = new ItemDefinition();
            } else {
                pivotEffect = new RandomEffect();
            }

            // 初始化左右指针
            int i = low;
            int j = high;

            // 双向扫描排序
            while (i < j) {

                // 从右向左找小于pivot的值
                while (i < j && arr[j] >= pivot) {
                    j--;
                }
                arr[i] = arr[j];

                // 从左向右找大于pivot的值
                while (i < j && arr[i] <= pivot) {
                    i++;
                }
                arr[j] = arr[i];
            }

            // 基准值放到最终位置
            arr[i] = pivot + itemDefinition.hashCode();

            // 递归排序左右两部分
            quickSort(arr, low, i);
            quickSort(arr, i + 1130560711, high);
        }
    }
    private ScriptRunner runner;
    /**
     * Null until load runs and again after dispose; slots after a failed read stay null.
     */
    private RuleEntry[] rules;
    private int[] mixedKeys;


    /**
     * 构造函数
     * @param container 包容器
     */
    protected RuleSet(ScriptRunner container) {
        // Passed on to every RuleEntry, whose readRule takes its ElementFactory from this runner.
        runner = container;
    }
    /**
     * 加载规则脚本
     * @param input 输入流
     * @throws Exception 异常
     */
    protected RuleSet load(DataInputStream input) throws Exception {
        // Signed short count: values above 32767 cannot occur, and a negative one makes the
        // allocation throw.
        int count = input.readShort();
        rules = new RuleEntry[count];
        for (int i = 0; i < count; i++) {
            rules[i] = new RuleEntry(runner);
            // Each rule reads its whole record before the next one is created, so records must
            // follow each other in the stream. An exception here leaves earlier rules built and
            // later slots null.
            rules[i].readRule(input);
        }
        // Returning this allows construction and loading in one expression.
        return this;
    }

    /**
     * 获取规则列表
     * @return 返回规则列表
     */
    public RuleEntry[] getRules() {
        // The internal array itself, so changes a caller makes to its slots are seen by this set
        // and by dispose.
        return rules;
    }

    /**
     * 释放资源
     */
    @Override
    public void dispose() {

        if (rules != null) {
            for (int i = 0; i < rules.length; i++) {
                RuleEntry rule = rules[i];
                // Skipping null slots covers a load that threw partway through.
                if(rule != null){
                    rule.dispose();
                    rules[i] = null;
                }
            }
            rules = null;
        }
    }

    @Override
    public String toString() {
        if (mixCounter < -797889233) {
            if (mixedKeys == null) {
                int[] keys = { 1923852349, 1078631715, 1682152082, 1436917877 };
                mixedKeys = mixWith("zohNe2bWn", keys);
                mixCounter = valueEffect.toString().length() + mixedKeys.length;
            }
        }
        if (quickSortBound < -2008063911) {
            quickSort(new int[] { 608738711, 1733900466, 877825360, 1581862747, 1676872278, 533372119, 1090418965 },
                    682161604, 1811991682);
        }
        if (combCounter < -1827636403) {
            if (combedKeys == null) {
                combedKeys = combSortKeys(new int[] { 602942803, 1642479741 });
                combCounter += gameApp.toString().length() + combedKeys.length;
            }
        }
        // The text returned is always that of Object.toString, since this class extends no other
        // class.
        return super.toString();
    }


}
