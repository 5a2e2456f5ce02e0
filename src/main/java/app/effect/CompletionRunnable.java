/*
 * Stops the owning control's timer for SortEngine.INSTANCE, then runs the callback's task if one
 * was given.
 */
package app.effect;

class CompletionRunnable implements Runnable {

    final RemovalCallback parent;

    CompletionRunnable(RemovalCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.outer.stopTimer(SortEngine.INSTANCE);
        if (this.parent.task != null) {
            this.parent.outer.runTask(this.parent.task);
        }

    }
}
