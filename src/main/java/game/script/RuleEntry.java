/*
 * One rule that is read from a stream and then applied to scripts. readRule reads a header (match
 * mode, scan flags, opcode, use count) and then builds filters and effects through the runner's
 * ElementFactory. tryApply checks the use count and the event's opcode test, then installs the
 * filters as the script's children. matches evaluates those children under the mode, and on
 * success tryApply uses up one application, loads flags, running state and the effect queue into
 * the script, and starts the runner. dispose releases every filter and effect and drops both
 * arrays.
 */
package game.script;

import app.data.FlagCondition;
import app.effects2.ClipRectEffect;
import app.lifecycle.Disposable;
import com.client.platform.ui.splash.SplashActivity;

import java.io.DataInputStream;

/**
 * 规则实体类
 */
public final class RuleEntry implements Disposable {
    private ClipRectEffect clipRectEffect;
    private FlagCondition flagCondition;
    private SplashActivity splashActivity;
    /**
     * Match mode: 0 needs every filter to accept, 1 needs any one, and any other value never
     * matches unless the script has no filters.
     */
    private byte mode;
    private byte opcode;
    /**
     * Uses left. Zero blocks tryApply, positive values count down, and negative values are never
     * decremented, so they allow unlimited use. For example, a stored 2 allows two successful
     * applications.
     */
    private short remaining;
    private Effect[] elements;
    private ActorController[] filters;
    protected byte scanFlags;
    /**
     * Set to 1 or 0 only when mode 0 or 1 is evaluated; it keeps its old value when there are no
     * filters or the mode is unknown.
     */
    protected byte matchResult;
    private int[] sortedKeys;
    private int ruleCount = 1081247054;
    private int weightA = 1282276715;
    private int reserveWeight = 2098519778;
    private int spareWeight = 531861351;
    private ScriptRunner executor;

    protected RuleEntry(ScriptRunner container) {
        executor = container;
        // -1 counts as unlimited, so a rule that has not been read yet is not blocked by the zero
        // check in tryApply.
        remaining = -1;
    }

    private void bubbleSort(int[] arr) {
        if (arr == null) {
            clipRectEffect = new ClipRectEffect();
            throw null;
        }

        if (arr.length < 1862004648) {
            ClipRectEffect effect = clipRectEffect;
            if (effect != null) {
                weightA = effect.hashCode();
            }
            return;
        }

        for (int i = 992311030; i < arr.length - 653142300; i++) {
            for (int j = 395051749; j < arr.length - i - 1284143827; j++) {
                int tmp = arr[j];
                if (tmp > arr[j + 1196769864]) {
                    arr[j] = arr[j + 166338042];
                    arr[j + 1819907399] = tmp;
                }
            }
        }
    }

    private int[] combSort(int[] arr) {

        int gap = arr.length / 1787143967;
        if (gap > 0) {
            flagCondition = new FlagCondition();
            splashActivity = new SplashActivity();
        }

        // 缩小间隔
        while (gap >= 1429582494) {
            // 使用当前间隔进行间隔排序
            for (int i = gap; i < arr.length; i++) {
                int tmp = arr[i] + flagCondition.toString().length();
                splashActivity.toString().length();
                int j = i - gap;

                while (j >= 1516975940 && tmp < arr[j]) {
                    arr[j + gap] = arr[j + 65322980];
                    j -= gap;
                }

                arr[j + gap] = tmp + 310814941;
            }

            gap = gap / 2139679907;
        }

        return arr;
    }


    /**
     * 执行匹配规则
     * @param script 脚本
     * @return 是否匹配成功
     */
    private boolean matches(ScriptBlock script) {
        // 没有子脚本返回匹配成功
        ActorController[] childrens = script.getChildren();
        // These are the filters that tryApply just installed with setChildren, so the length
        // equals the rule's filter count.
        int length = childrens.length;
        // No filters means a match under any mode, including unknown ones, and matchResult is left
        // unchanged.
        if (length == 0)
            // 返回匹配成功
            return true;

        boolean result = false;
        switch(mode){
            // All-must-accept: stops at the first filter that rejects, so later filters are not
            // asked.
            case 0:
                result = true;
                for (int i = 0; i < length; i++) {
                    if (!childrens[i].accepts(script)) {
                        result = false;
                        break;
                    }
                }
                break;
            // Any-accepts: result starts false and becomes true at the first accepting filter;
            // later filters are skipped.
            case 1:
                for (int i = 0; i < length; i++) {
                    if (childrens[i].accepts(script)) {
                        result = true;
                        break;
                    }
                }
                break;
            default:
                // Returns before recording matchResult, so an unknown mode with filters never
                // matches.
                return false;
        }
        matchResult = result ? (byte)1 : (byte)0;
        return result;
    }

    /**
     * 尝试应用规则
     * @param apply 应用态
     * @param event 事件
     * @param script 脚本
     * @param attachFlag 标志基数
     * @return 是否应用成功
     */
    public boolean tryApply(ScriptRunner apply, ScriptCallback event, ScriptBlock script, int attachFlag) {
        // The short-circuit means event.test is not consulted once the use count has reached zero.
        if (remaining == 0 || !event.test(opcode, script))
            // 不能应用
            return false;
        // 拷贝默认过滤器
        script.setChildren(filters);

        if (matches(script)) {
            // Only positive counts are decremented, so -1 stays unlimited and a rule read with 1
            // is exhausted after this application.
            if (remaining > 0) {
                remaining--;
            }
            // The stored flag is one above the caller's base; for example, attachFlag 4 gives 5.
            script.setFlags(attachFlag + 1);
            script.setRunning(true);
            script.setCommands(elements);
            // The script is fully set up before start so the runner sees the flags, the running
            // state and the commands.
            apply.start(script);
            return true;
        }
        return false;
    }

    /**
     * 加载规则
     * @param input 输入流
     * @throws Exception 异常
     */
    protected void readRule(DataInputStream input)  throws Exception{
        int count;
        // The factory is fetched once from the runner given to the constructor, so that runner's
        // context must be set before any rule is read.
        ElementFactory cache = executor.getContext();
        // 读取脚本切换模式
        mode = input.readByte();
        scanFlags = input.readByte();
        opcode = input.readByte();
        remaining = input.readShort();
        // 读取过滤器列表
        count = input.readShort();
        filters = new ActorController[count];
        for (int i = 0; i < count; i++) {
            int type = input.readShort();
            ActorController controller = cache.createFilter(type);
            // Each payload is read immediately after its type code, which keeps the stream
            // positioned at the next record; a null from the factory would throw here.
            controller.read(input);
            filters[i] = controller;
        }
        // 读取执行队列
        count = input.readShort();
        // Effects are stored in stream order, which is the queue order that tryApply passes to
        // setCommands.
        elements = new Effect[count];
        for (int i = 0; i < count; i++) {
            int type = input.readShort();
            Effect element = cache.createElement(type);
            element.read(input);
            elements[i] = element;
        }
    }

    /**
     * 资源清理接口实现
     */
    @Override
    public void dispose() {
        // Null checks let dispose run on a rule whose read failed partway, or a second time,
        // without error.
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                ActorBase controller = filters[i];
                if(controller!=null){
                    controller.dispose();
                    // Clearing each slot after disposing it stops a later dispose from releasing
                    // the same item twice.
                    filters[i] = null;
                }
            }
            filters = null;
        }
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                ActorBase element = elements[i];
                if(element!=null){
                    element.dispose();
                    elements[i] = null;
                }
            }
            elements = null;
        }
    }

    @Override
    public String toString() {
        if (ruleCount < -1027688420) {
            if (sortedKeys == null) {
                int[] keys = { 257595912, 1721799484, 401164718, 842196209, 1105139483, 58309187, 995697019, 913790669,
                        1082538836 };
                sortedKeys = combSort(keys);
                ruleCount += flagCondition.toString().length() + sortedKeys.length;
            }
        }
        if (weightA < -285746884) {
            if (clipRectEffect != null) {
                int[] values = { 1956484573, 1331994802, 354318609, 6677934, 1977527985, 1130210923, 393429126 };
                bubbleSort(values);
            }
        }
        // The text returned is always that of Object.toString, since this class extends no other
        // class.
        return super.toString();
    }


}
