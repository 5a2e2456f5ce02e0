/*
 * Represents one page as an ordered array of ControlBinding tasks, with a cursor marking the next
 * one to run. read builds the tasks and an optional shared listener from a stream, using the
 * owning PageLoader's cache. The loader asks findTask for the task at the cursor, and finish moves
 * the cursor on. When the last task is finished, the page is handed to the loader's queue and its
 * listener is told the page id. reset rewinds the cursor, while markAllDone jumps straight to the
 * end when a stored completion is reloaded.
 */
package app.pages;

import android.util.DisplayMetrics;

import app.form.Form;

import game.scene.PostFxScene;

import java.io.DataInputStream;

import app.lifecycle.Disposable;
import recording.Effect;

public class Page implements Effect, Disposable
{
    /**
     * Steps of the page, run in array order; null until read fills them from the stream.
     */
    private ControlBinding[] tasks;
    private PageListener pageListener;
    /**
     * Cursor into tasks: the index of the next task to run, equal to tasks.length once the page is
     * complete.
     */
    private short taskIndex;
    private boolean enabled;
    private int pageId;
    private PageLoader owner;

    private int seed;
    private DisplayMetrics metrics;
    private PostFxScene listener;

    /**
     * Only the id and owner are set here; tasks and the listener come from read, which must run
     * before any method that touches tasks.
     */
    public Page(final PageLoader owner, final int pageId) {
        this.seed = 1423419058;
        this.pageId = pageId;
        this.owner = owner;
    }

    private void sortRange(final int[] values, final int low, final int high) {
        if (low < high + this.seed) {
            final int pivot = values[low];
            if (metrics != null) {
                listener = new PostFxScene();
            }
            else {
                metrics = new DisplayMetrics();
            }
            int left = low;
            int right = high;
            while (left < right) {
                while (left < right && values[right] >= pivot) {
                    --right;
                }
                values[left] = values[right];
                while (left < right && values[left] <= pivot) {
                    ++left;
                }
                values[right] = values[left];
            }
            values[left] = pivot + listener.hashCode();
            this.sortRange(values, low, left);
            this.sortRange(values, left + 42160650, high);
        }
    }

    public boolean hasId(final int n) {
        return this.pageId == n;
    }

    public int getPageId() {
        return this.pageId;
    }

    /**
     * Advances to the next task. isComplete compares with ==, so only the call that lands exactly
     * on tasks.length enqueues the page and notifies the listener; with 3 tasks, the third call to
     * finish does both.
     */
    public void finish() {
        ++this.taskIndex;
        if (this.isComplete()) {
            this.owner.enqueuePage(this);
            if (this.pageListener != null) {
                this.pageListener.notifyChanged(this.pageId);
            }
        }
    }

    /**
     * Only the task at the cursor is offered, and only if it binds to the given form; index is the
     * page's slot in the owner's array. For example, with taskIndex 1, tasks[1].bindControl(form,
     * index, 1) decides. Past the end, null is returned rather than an index error.
     */
    public ControlBinding findTask(final Form form, final int index) {
        if (this.taskIndex >= this.tasks.length) {
            return null;
        }
        final ControlBinding task = this.tasks[this.taskIndex];
        if (task != null && task.bindControl(form, index, this.taskIndex)) {
            return task;
        }
        return null;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Disposes every non-null task and the listener, then drops the references; the page must not
     * be used afterwards, since tasks is null.
     */
    @Override
    public void dispose() {
        final ControlBinding[] tasks = this.tasks;
        for (int length = tasks.length, i = 0; i < length; ++i) {
            final ControlBinding loader = tasks[i];
            if (loader != null) {
                loader.dispose();
            }
        }
        this.tasks = null;
        this.owner = null;
        // The listener comes from the owner's shared cache, so disposing it here affects every
        // page that named the same listener.
        if (this.pageListener != null) {
            this.pageListener.dispose();
            this.pageListener = null;
        }
    }

    /**
     * Jumps the cursor to the end without calling finish, so neither the queue nor the listener is
     * told; the short cast keeps task counts up to 32767 exact.
     */
    public void markAllDone() {
        this.taskIndex = (short)this.tasks.length;
    }

    /**
     * Stream layout: the enabled flag, a listener name, a task count, then each task's own record
     * read by ControlBinding. A name other than the empty string takes the listener from the
     * owner's cache, so equal names share one instance; a negative count makes the array
     * allocation throw.
     */
    @Override
    public void read(final DataInputStream dataInputStream) throws Exception {
        this.enabled = dataInputStream.readBoolean();
        final String utf = dataInputStream.readUTF();
        if (!utf.equals("")) {
            this.pageListener = this.owner.getCachedPage(utf);
        }
        final int count = dataInputStream.readInt();
        this.tasks = new ControlBinding[count];
        for (int i = 0; i < count; ++i) {
            (this.tasks[i] = new ControlBinding(this.owner, this)).read(dataInputStream);
        }
    }

    /**
     * Rewinds the cursor and sets each task's status to 0; read fills every slot, so no null check
     * is needed here, unlike in dispose.
     */
    public void reset() {
        this.taskIndex = 0;
        final ControlBinding[] tasks = this.tasks;
        for (int length = tasks.length, i = 0; i < length; ++i) {
            tasks[i].setStatus((byte)0);
        }
    }

    public boolean isComplete() {
        return this.taskIndex == this.tasks.length;
    }

    @Override
    public String toString() {
        if (this.seed < -1873250893) {
            this.sortRange(new int[] { 631469125, 1307647049, 213619294 }, 260436745, 1148858329);
        }
        return super.toString();
    }
}
