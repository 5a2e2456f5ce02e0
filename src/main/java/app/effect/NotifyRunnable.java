/*
 * Starts the owning control's timer for SortEngine.INSTANCE, then registers the callback's task,
 * if any, under UiControl.stepKey.
 */
package app.effect;

class NotifyRunnable implements Runnable {

    final StepCallback parent;

    NotifyRunnable(StepCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.outer.startTimer(SortEngine.INSTANCE);
        if (this.parent.task != null) {
            this.parent.outer.getRegistry().addListener(UiControl.stepKey, this.parent.task);
        }

    }
}
