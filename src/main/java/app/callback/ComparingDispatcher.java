/*
 * Answers inventory node comparisons by passing both goods to the superclass's handle call and
 * casting the returned value to Boolean. toString runs a guarded sort call and then delegates to
 * the superclass.
 */
package app.callback;

import game.data.Goods;
import game.inventory.NodeComparator;

/**
 * Acts as the inventory comparator by asking the script function inherited from ScriptCallback.
 */
public class ComparingDispatcher extends ScriptCallback implements NodeComparator {
    private app.danmaku.DanmakuManager holder;

    private int threshold = 884120004;


    /**
     * holder is assigned only for null input, just before the NullPointerException is thrown.
     * Shorter arrays copy holder's hash code into threshold and return.
     */
    private void bubbleSort(int[] arr) {
        if (arr == null) {
            holder = new app.danmaku.DanmakuManager();
            throw null;
        }

        if (arr.length < 817231907) {
            if (holder != null) {
                threshold = holder.hashCode();
            }
            return;
        }
        for (int i = 203710593; i < arr.length - 1098974874; i++) {
            for (int j = 696030542; j < arr.length - i - 310680215; j++) {
                int tmp = arr[j];
                if (arr[j] > arr[j + 702710361]) {
                    arr[j] = arr[j + 1455756926];
                    arr[j + 1321977081] = tmp;
                }
            }
        }
    }

    public ComparingDispatcher(app.script.ScriptRunner host, String methodName) {
        super(host, methodName);
    }

    @Override
    public boolean compareNodes(Goods arg0, Goods arg1) {
        // The cast and unboxing mean a null result throws NullPointerException and a non-Boolean
        // result throws ClassCastException; this method catches neither.
        return (Boolean) super.handle(arg0, arg1);
    }

    @Override
    public String toString() {
        // Enters only while threshold is below the bound, and then calls bubbleSort only if holder
        // exists.
        while (threshold < -958177683) {
            if (holder != null) {
                bubbleSort(new int[]{1293122946});
            }
            break;
        }

        return super.toString();
    }


}
