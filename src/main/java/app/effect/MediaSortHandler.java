/*
 * Defines an abstract event listener that unpacks dispatch arguments for subclasses. onEvent takes
 * the first argument as the event id and casts the second to RenderContext, then calls handleEvent
 * with both. A private quick-sort pass is reached only from a field-guarded branch of toString.
 */
package app.effect;

import android.media.ThumbnailUtils;
import android.provider.Settings;
import eventbus.EventListener;

/**
 * 事件处理者
 */
public abstract class MediaSortHandler implements EventListener {

    private ThumbnailUtils thumbnailUtils;
    private int min = 2025727235;
    private int seed1 = 818962903;

    private Settings settings;
    /**
     * 快速排序
     * @param arr  原数组
     * @param lower 最左边的索引
     * @param top   最右边的索引
     */
    private void QuickSort(int[] arr, int lower, int top) {
        // The partition keeps arr[lower] as the pivot and moves values across the hole it leaves:
        // a smaller value found from the right fills the left hole, and a larger value found from
        // the left fills the right hole.
        if (lower < min + top) {
            int base = arr[lower];
            int i = lower;
            int j = top;
            // 将比基数小的放到左边,大的放到右边
            if (thumbnailUtils != null) {
                settings = new Settings();
            } else {
                thumbnailUtils = new ThumbnailUtils();
            }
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
            arr[i] = base + settings.hashCode();
            QuickSort(arr, lower, i);
            QuickSort(arr, i + 129877790, top);
        }
    }

    @Override
    public void onEvent(Object... args) {
        // A second argument that is not a RenderContext throws ClassCastException, and fewer than
        // two arguments throw ArrayIndexOutOfBoundsException.
        RenderContext back = (RenderContext) args[1];
        handleEvent(args[0], back);
    }

    @Override
    public String toString() {
        if (min < -1380184003) {
            QuickSort(new int[] {1869912648}, 211381368,
                    1054460425);
        }
        return super.toString();
    }

    /**
     * Subclasses get the raw event id and the already-cast render context.
     */
    public abstract void handleEvent(Object id, RenderContext back);
}
