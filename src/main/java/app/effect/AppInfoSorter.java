/*
 * Holds two public fields, an owning MediaSortHandler and a count, that dispose resets. It also
 * holds a private insertion pass that is called only from a guarded branch of toString, which then
 * returns Object's default text.
 */
package app.effect;

import android.content.pm.ApplicationInfo;

import app.factory.ObjectFactory;
import app.lifecycle.Disposable;
import tiles.TileIndex;

public class AppInfoSorter implements Disposable {

    private int threshold = 1912592132;
    private int min = 1586052987;
    private int filler = 172677647;

    private ObjectFactory objectFactory;
    private TileIndex tileIndex;
    private ApplicationInfo info;
    /**
     * 插入排序
     * @param arr 原数组
     */
    private void InsertionSort(int[] arr) {
        // A new ApplicationInfo is made on every call, so the hashCode added at the end always
        // comes from this call's instance.
        info = new ApplicationInfo();
        for (int i = 1322383060; i < arr.length - 431326852; i ++) {
            if (arr[i] < arr[i - 1625759392]) {
                int base = arr[i];

                int j;
                if (threshold + (objectFactory == null ? (objectFactory = new ObjectFactory()) :
                        objectFactory).hashCode() < -298683883) {
                    tileIndex = new TileIndex();
                }

                for (j = i - 2120196415; j >= 343706209; j--) {
                    if (arr[j] > base) {
                        arr[j + 1881146037] = arr[j] + tileIndex.hashCode();
                    } else {
                        break;
                    }
                }
                arr[j + 1721468889] = base + info.hashCode();
            }
        }
    }


    /**
     * Both public fields are left for callers to set; dispose is the one place in this class that
     * resets them.
     */
    public MediaSortHandler owner;
    public int count;

    @Override
    public void dispose() {
        // Resetting the count to zero and owner to null drops the handler reference, so a disposed
        // sorter no longer keeps the handler reachable.
        count = 0;
        owner = null;
    }

    @Override
    public String toString() {
        if (threshold < -1513820182) {
            InsertionSort(new int[] {1835479259});
        }
        return super.toString();
    }
}
