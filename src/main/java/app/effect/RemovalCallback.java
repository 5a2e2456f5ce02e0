/*
 * Per-event handler that waits for the sorter's count to reach index. It then removes the owner's
 * handler, disposes the sorter, drops the task from pending items and posts a CompletionRunnable.
 */
package app.effect;

import app.form.UiManager;

class RemovalCallback extends MediaSortHandler {

    final UiControl outer;
    final AppInfoSorter appSorter;
    final int index;
    final QuickSortTask task;

    RemovalCallback(UiControl outer, AppInfoSorter appSorter, int index, QuickSortTask task) {
        this.outer = outer;
        this.appSorter = appSorter;
        this.index = index;
        this.task = task;
    }

    @Override
    public void handleEvent(Object source, RenderContext context) {
        // count is checked before it is incremented. With count at 0 and index 3, the fourth event
        // triggers the teardown. The increment still runs on that call, so the match cannot repeat
        // unless count changes elsewhere.
        if (this.appSorter.count == this.index) {
            this.outer.removeHandler(this.appSorter.owner);
            this.appSorter.dispose();
            this.outer.pendingItems.remove(this.task);
            UiManager.getInstance().postRunnable(new CompletionRunnable(this));
        }

        ++this.appSorter.count;
    }
}
