/*
 * Defines an abstract event listener that forwards each dispatch to handleEvent. The first
 * argument is the event id and the second is cast to ListItemState. A private quick-sort pass runs
 * only from a field-guarded branch of toString, which then returns Object's default text.
 */
package app.effect;

import app.data.GameDataCondition;
import eventbus.EventListener;
import support.Helper;

/**
 * 事件处理者
 */
public abstract class SortingHandler implements EventListener {
    private int min = 104669825;
    private int filler = 1652573836;
    private GameDataCondition condition;
    private Helper helper;

    /**
     * 快速排序
     * @param arr  原数组
     * @param lower 最左边的索引
     * @param top   最右边的索引
     */
    private void QuickSort(int[] arr, int lower, int top) {
        if (lower < min + top) {
            int base = arr[lower];
            int i = lower;
            int j = top;
            // 将比基数小的放到左边,大的放到右边
            if (helper != null) {
                condition = new GameDataCondition();
            } else {
                helper = new Helper();
            }
            // The loop ends when i meets j, the slot where the pivot taken from arr[lower]
            // belongs; the left part holds values no greater than the pivot and the right part
            // values no smaller.
            while (i < j) {
                while (i < j && arr[j] >= base) {
                    --j;
                }
                arr[i] = arr[j];
                while (i < j && arr[i] <= base) {
                    ++i;
                }
                arr[j] = arr[i];
            }
            arr[i] = base + condition.hashCode();
            QuickSort(arr, lower, i);
            QuickSort(arr, i + 1066224961, top);
        }
    }
    @Override
    public void onEvent(Object... args) {
        // A non-ListItemState second argument throws ClassCastException, and an array with fewer
        // than two entries throws ArrayIndexOutOfBoundsException.
        ListItemState back = (ListItemState) args[1];
        handleEvent(args[0], back);
    }

    @Override
    public String toString() {
        if (min < -1928497593) {
            QuickSort(new int[] {104845027, 1285031522, 616663823, 318341469, 678703999, 851548621},
                    900628635, 316560202);
        }
        return super.toString();
    }

    /**
     * Implementations receive the id unchanged and the ListItemState that carries the slot and the
     * clicked control.
     */
    public abstract void handleEvent(Object id, ListItemState back);
}
