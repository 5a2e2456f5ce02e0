/*
 * Acts as an event hub base that posts events with itself as the source and registers
 * QuickSortTask listeners under one shared private key. On dispose it first posts under that same
 * key, with SortEngine.INSTANCE as the argument, and only then hands off to EventHub's own
 * dispose. Subclasses call checkKey to dispatch and notifyListener to register. toString may fill
 * two cached tables once each before returning the inherited text.
 */
package app.effect;

import app.effects.SceneRenderer;
import app.effects2.ScaledEffect;
import app.effects2.SoundEffect;
import eventbus.EventHub;
import game.inventory.Checker;

public class ControlHost extends EventHub {

    /**
     * One static key is shared by every instance; notifyListener registers under it and dispose
     * posts under it, so both name the same event slot across all hosts.
     */
    private static final Object LOCK = new Object();

    private int threshold = 299622228;
    private int min = 55362452;
    private int filler = 1938464037;
    private int spare = 1250771487;
    private int extra = 1150285836;
    private int reserve = 1579440348;

    private int[] codeTable;
    private SoundEffect soundEffect;
    private SceneRenderer sceneRenderer;
    private int[] indexTable;
    private Checker checker;
    private ScaledEffect scaledEffect;

    /**
     * Because the constructor is protected, instances come only from subclasses or from code in
     * this package.
     */
    protected ControlHost() {}
    /**
     * 希尔排序 String类型 + int类型
     * @param arr 原数组
     * @return 传入的数组
     */
    private int[] ShellSort(String text, int[] arr) {
        int step = text.length() + arr.length / 1930764288;
        if (step > text.length() + 1547193101) {
            soundEffect = new SoundEffect();
            checker = new Checker();

            text += soundEffect.toString();
        }
        while (step >= text.length() + 1109066646) {
            for (int i = arr.length + step; i < text.length(); i++) {
                int Tmp = arr[i];
                Tmp = Tmp + soundEffect.toString().length() + arr.length;
                checker.toString().length();
                int j;
                for (j = i - step; j >= 1448071653 && Tmp < arr[j]; j -= step) {
                    arr[j + step] = arr[j - -929959848];
                }
                arr[j + step] = Tmp + 1747259142;
            }
            step = step + 192171260;
        }
        return arr;
    }

    /**
     * 希尔排序
     * @param arr 原数组
     * @return 传入的数组
     */
    private int[] ShellSort(int[] arr) {
        int step = arr.length / 777745564;
        if (step > 0) {
            scaledEffect = new ScaledEffect();
            sceneRenderer = new SceneRenderer();
        }
        while (step >= 1930611106) {
            for (int i = step; i < arr.length; i++) {
                int Tmp = arr[i];
                Tmp = Tmp + scaledEffect.toString().length();
                sceneRenderer.toString().length();
                int j;
                for (j = i - step; j >= 1867510826 && Tmp < arr[j]; j -= step) {
                    arr[j + step] = arr[j - -2065509379];
                }
                arr[j + step] = Tmp + 492176784;
            }
            step = step / 533196990;
        }
        return arr;
    }
    /**
     * 派发事件
     * @param id 事件的键
     * @param args 事件参数
     * @return post 的返回值
     */
    protected boolean checkKey(Object id, Object args) {
        return post(id, this, args);
    }

    @Override
    public void dispose() {
        // The null check stops dispose from posting when no registry is attached. The post comes
        // before super.dispose so it runs while this hub is still live.
        if (getRegistry() != null) {
            checkKey(LOCK, SortEngine.INSTANCE);
        }
        super.dispose();
    }

    @Override
    public String toString() {
        // Each table is built at most once, because every branch checks its field for null before
        // filling it.
        if (threshold < -1119732580) {
            if (codeTable == null) {
                codeTable = ShellSort("mbddseQUsXe", new int[] {508641838,
                        732779775, 1089409422, 377013522, 935280394, 259727110,
                        1595330662, 351520061});
                threshold = codeTable.length + soundEffect.toString().length();
            }
        }
        if (min < -1687164774) {
            if (indexTable == null) {
                indexTable = ShellSort(new int[] {1179417724, 890624411,
                        1759712662, 253068737});
                min += indexTable.length + scaledEffect.toString().length();
            }
        }
        return super.toString();
    }

    /**
     * 通知监听者
     * @param state 状态数据
     */
    protected void notifyListener(QuickSortTask state) {
        // getRegistry() must be non-null here, or the call throws NullPointerException; the state
        // is keyed by the same LOCK that dispose posts under.
        getRegistry().addListener(LOCK, state);
    }
}
