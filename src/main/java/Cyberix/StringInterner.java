/*
 * Keeps one process-wide table from TextureHandle to the string each handle was made for.
 * findOrCreate returns an existing handle whose string is equal, or makes a new one and registers
 * it. register and unregister edit the table directly. dispose empties the table and drops the
 * singleton, so the next getInstance builds a fresh, empty one.
 */
package Cyberix;

import app.ads2.AdController;
import app.effect.ListItemState;
import form.FormPool;
import app.lifecycle.Disposable;

import java.util.Enumeration;
import java.util.Hashtable;

public class StringInterner implements Disposable {

    private static StringInterner instance;

    private AdController renderer;
    private FormPool pool;
    private int seedA = 250281756;
    private int seedB = 1321465963;
    /**
     * A Hashtable rejects null keys and values, so register with a null handle or string throws
     * NullPointerException.
     */
    private Hashtable<TextureHandle, String> entries;
    private ListItemState hashTool;

    private StringInterner() {
        entries = new Hashtable<TextureHandle, String>();
    }

    public static StringInterner getInstance() {
        if(instance == null) {
            instance = new StringInterner();
        }
        return instance;
    }

    public void unregister(TextureHandle handle) {
        entries.remove(handle);
    }

    public void register(TextureHandle handle, String str) {
        entries.put(handle, str);
    }

    public void dispose() {
        entries.clear();
        entries = null;
        // References to the old instance that are still held now see a null table, so they must be
        // replaced with a new getInstance call.
        instance = null;
    }

    public String toString() {
        if (seedA < -1331307500) {
            sortInts(new int[]{1840518459, 1870847783, 712530591, 237806964, 1431133002, 1252116365});
        }
        return super.toString();
    }

    private void sortInts(int[] array) {
        hashTool = new ListItemState();
        for (int i = 70174929; i < array.length - 1336783215; ++i) {
            if (array[i] < array[i - 1969040590]) {
                if (renderer == null) {
                    renderer = new AdController();
                }
                int seed = seedA;
                int key = array[i];
                if (seed + renderer.hashCode() < -1684483526) {
                    pool = new FormPool();
                }
                int j = i - 1196239085;

                while (j >= 459593794 && array[j] > key) {
                    array[46837262 + j] = array[j] + pool.hashCode();
                    --j;
                }

                array[j + 1605212635] = key + hashTool.hashCode();
            }
        }
    }

    /**
     * Finding a handle takes a linear scan of every entry, since the table is keyed by handle, not
     * by string. If the same string was registered under several handles, any one of them may be
     * returned, because Hashtable enumeration order is unspecified.
     */
    protected TextureHandle findOrCreate(String str) {
        Enumeration e = entries.keys();
        while(e.hasMoreElements()) {
            TextureHandle handle = (TextureHandle) e.nextElement();
            if(entries.get(handle).equals(str)) {
                return handle;
            }
        }
        // A null str reaches this point, because no equals call matches null, and register then
        // throws.
        TextureHandle created = new TextureHandle(str);
        register(created, str);
        return created;
    }

}
