/*
 * Moves a UiControl through a sequence of tile offsets, one per event, by adding the scaled offset
 * at the current stepIndex to the control's base position. Once the index passes the last offset,
 * it removes the pending step handler, clears it and posts a NotifyRunnable.
 */
package app.effect;

import app.form.UiManager;
import tiles.TileIndex;

class StepCallback extends MediaSortHandler {

    final UiControl outer;
    final TileIndex tileIndex;
    final QuickSortTask task;

    StepCallback(UiControl outer, TileIndex tileIndex, QuickSortTask task) {
        this.outer = outer;
        this.tileIndex = tileIndex;
        this.task = task;
    }

    @Override
    public void handleEvent(Object source, RenderContext context) {
        short[] xs = this.tileIndex.getXs();
        short[] ys = this.tileIndex.getYs();
        UiControl control = this.outer;
        // The increment comes before the bounds check. With stepIndex at 0 and three offsets, two
        // events apply offsets 1 and 2 and the third finishes. ys is indexed with the same value,
        // so it must be at least as long as xs.
        ++control.stepIndex;
        if (this.outer.stepIndex >= xs.length) {
            // all offsets applied: release the step and post the follow-up
            this.outer.removeHandler(this.outer.pendingStep);
            this.outer.pendingStep = null;
            UiManager.getInstance().postRunnable(new NotifyRunnable(this));
        } else {
            // The cast truncates toward zero: left 100, offset 7 and scaleX 1.5 give 110.
            int left = (int) (this.outer.getLeft() + xs[this.outer.stepIndex] * this.outer.scaleX);
            int top = (int) (this.outer.getTop() + ys[this.outer.stepIndex] * this.outer.scaleY);
            this.outer.setLeftInternal(left);
            this.outer.setTopInternal(top);
        }

    }
}
