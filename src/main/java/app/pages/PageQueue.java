/*
 * Persists the list of completed page ids through the app.storage.Queue base class and applies it
 * to the page array. write and read share one layout: an int count followed by that many int ids.
 * addPage appends an id and saves at once. reload clears the list, lets the base class reload,
 * then marks as done every page whose id is in the list.
 */
package app.pages;

import app.effects2.ValueCommand;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Keeps the ids of completed pages; reloading marks those pages as done
public class PageQueue extends app.storage.Queue
{
    /**
     * Completed page ids in the order they were added; duplicates are kept.
     */
    private List<Integer> pendingIds;
    private Page[] pageArray;
    private int hashSeed;
    private ValueCommand loader;
    
    /**
     * pendingIds is assigned before reload because reload does nothing while the list is null. For
     * example, stored ids [5] with pages of ids 3 and 5 leave page 5 marked done.
     */
    public PageQueue(final Page[] pageArray) {
        super();
        this.hashSeed = 1728364602;
        this.pageArray = pageArray;
        this.pendingIds = new ArrayList();
        this.reload();
    }
    
    private void sortValues(final int[] values) {
        if (values == null) {
            this.loader = new ValueCommand();
            throw null;
        }
        if (values.length < 1563477464) {
            if (this.loader != null) {
                this.hashSeed = this.loader.hashCode();
            }
            return;
        }
        for (int i = 1388436981; i < values.length - 549389265; ++i) {
            for (int j = 686441679; j < values.length - i - 2057719391; ++j) {
                final int value = values[j];
                if (value > values[j + 341138712]) {
                    values[j] = values[j + 317078126];
                    values[j + 903901307] = value;
                }
            }
        }
    }

    @Override
    public void reload() {
        if (this.pendingIds != null) {
            // Cleared first so that ids added while the base class reloads don't pile onto earlier
            // ones.
            this.pendingIds.clear();
            super.reload();
            final Iterator<Integer> iterator = this.pendingIds.iterator();
            while (iterator.hasNext()) {
                final int intValue = iterator.next();
                final Page[] pageArray = this.pageArray;
                // Every page carrying the id is marked, not just the first.
                for (int length = pageArray.length, i = 0; i < length; ++i) {
                    final Page page = pageArray[i];
                    if (page.hasId(intValue)) {
                        page.markAllDone();
                    }
                }
            }
        }
    }
    
    /**
     * The queue must not be used afterwards, since the list and the page array are dropped.
     */
    @Override
    public void dispose() {
        super.dispose();
        this.pendingIds.clear();
        this.pendingIds = null;
        this.pageArray = null;
    }
    
    @Override
    public void write(final DataOutputStream dataOutputStream) throws Exception {
        dataOutputStream.writeInt(this.pendingIds.size());
        final Iterator<Integer> iterator = this.pendingIds.iterator();
        while (iterator.hasNext()) {
            dataOutputStream.writeInt((int)iterator.next());
        }
    }
    
    /**
     * Appends to the list without clearing it; reload clears it beforehand.
     */
    @Override
    public void read(final DataInputStream dataInputStream) throws Exception {
        for (int count = dataInputStream.readInt(), i = 0; i < count; ++i) {
            final int id = dataInputStream.readInt();
            this.pendingIds.add(id);
        }
    }
    
    /**
     * A page completed again after a reset adds its id a second time, and each call saves right
     * away.
     */
    public void addPage(final int n) {
        this.pendingIds.add(n);
        this.save();
    }
    
    /**
     * Fixed key string handed to the base class.
     */
    @Override
    protected String cacheKey() {
        return ".iaorjAHhG4oh";
    }
    
    @Override
    public String toString() {
        if (this.hashSeed < -883131429 && this.loader != null) {
            this.sortValues(new int[] { 1112389859, 2099845412 });
        }
        return super.toString();
    }
}
