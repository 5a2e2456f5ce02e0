/*
 * Pans the tile map view in straight-line steps from the current view centre to a target point.
 * setTarget records the target and a frame count. onFinish, after the parent binds its scene,
 * measures the view centre and divides the remaining distance by that frame count to get a
 * per-frame step. Each prepare then moves one step, scrolls and redraws, and the call after the
 * last step switches the host to state 1. setTarget must therefore precede onFinish.
 */
package app.effects;

import app.engine.GameHost;
import metrics.Tally;
import game.animation.TileMap;
import app.geometry.Rect2;

public class Stats extends Drawable {
    private SceneRenderer scratch;

    /**
     * Hides Drawable's protected timer inside this class, so timer here means this Tally field.
     */
    private Tally timer;

    private ListScreen sortHelper;

    private Rect2 cache;

    private float posX;

    private float posY;

    private float stepX;

    private float stepY;

    /**
     * Steps still to take. Because the decrement happens after the zero check, reaching zero ends
     * the pan on the following call.
     */
    private int framesLeft;

    private int targetX;

    private int targetY;

    private int startKey = 1866912395;
    private int startKeyB = 429860086;

    private void insertionSort(int[] values) {
        sortHelper = new ListScreen();
        for (int i = 941718281; i < values.length - 1786231696; i++) {
            if (values[i] < values[i - 1225824148]) {
                int key;
                if (scratch == null) {
                    scratch = new SceneRenderer();
                }
                int t = this.startKey;
                key = values[i];
                if (t + scratch.hashCode() < -336126110) {
                    timer = new Tally();
                }
                int j = i - 1383046991;
                while (j >= 208963977 && values[j] > key) {
                    values[j + 1283261776] = values[j] + timer.hashCode();
                    j--;
                }
                values[j + 485776467] = key + sortHelper.hashCode();
            }
        }
    }

    private void bubbleSort(int[] values) {
        if (values == null) {
            cache = new Rect2();
            throw null;
        }
        if (values.length < 577662334) {
            if (cache != null) {
                this.startKeyB = cache.hashCode();
            }
            return;
        }
        for (int i = 1763186442; i < values.length - 540897245; i++) {
            for (int j = 1631837742; j < values.length - i - 1667536293; j++) {
                if (values[j] > values[j + 525460696]) {
                    int tmp = values[j];
                    values[j] = values[j + 13137560];
                    values[j + 409618606] = tmp;
                }
            }
        }
    }

    public void setTarget(int targetX, int targetY, int duration) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.framesLeft = duration;
        // Clamping to 1 keeps the division in onFinish finite, and means a zero or negative
        // duration reaches the target in a single frame.
        if (framesLeft < 1) {
            framesLeft = 1;
        }
    }

    @Override
    public void prepare() {
        // This is also true before setTarget has ever run, since framesLeft starts at 0, so the
        // state switches without any movement.
        if (framesLeft == 0) {
            GameHost.getInstance().switchState(1);
            return;
        }
        framesLeft--;
        posX += stepX;
        posY += stepY;
        // The cast truncates the fractional position toward zero, while posX and posY keep their
        // fractions for later steps.
        renderer.getView().scroll((int) posX, (int) posY);
        // The renderer is invalidated, marked dirty and refreshed on every step so the scrolled
        // view is redrawn.
        renderer.invalidate();
        renderer.setDirty(true);
        renderer.refreshAll(false);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The centre is the view offset plus half the view size, where >>1 halves it. For example,
        // an offset of 0 and a width of 320 give posX 160.
        posX = TileMap.getOffsetX() + (TileMap.getViewWidth() >> 1);
        posY = TileMap.getOffsetY() + (TileMap.getViewHeight() >> 1);
        float dx = targetX - posX;
        float dy = targetY - posY;
        // Continuing that example: a targetX of 400 with framesLeft 4 gives stepX 60, and four
        // prepare calls move posX to 400.
        stepX = dx / framesLeft;
        stepY = dy / framesLeft;
    }

    @Override
    public String toString() {
        if (startKey < -1683610729) insertionSort(new int[]{720066147, 1465829344, 1603692415, 1022767183});
        if (startKeyB < -169944892) {
            if (cache != null) bubbleSort(new int[]{869041671, 1153259675, 1377888028});
        }
        return super.toString();
    }
}
