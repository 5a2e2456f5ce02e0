/*
 * Animates a zoom on the game's overlay scene, one increment per prepare call. configure sets the
 * anchor point, the target view, the start and end percentages and the increment per frame. Each
 * prepare first checks whether progress has reached the end in the direction of travel; if it has,
 * it switches the host to state 1. Otherwise it advances progress, applies it to the main or
 * overlay zoom and invalidates the renderer. configure should run before the first prepare. With
 * the default zero fields, progress*100 (0) is at or below endValue (0), so the state switch
 * happens at once.
 */
package app.effects;

import app.engine.GameHost;
import app.effects2.BundleSortRecord;
import layout.SizeHelper;
import game.scene.PostFxScene;

public class PlayerStats extends Drawable {
    private BundleSortRecord measurer;

    private SizeHelper sizer;

    /**
     * 0 zooms the main view and 1 zooms the overlay. Any other value still advances progress and
     * invalidates the renderer but applies no zoom.
     */
    private byte mode;

    private int startX;

    private int startY;

    /**
     * Current zoom as a fraction, where 100 percent is 1.0.
     */
    private float progress;

    private float step;

    private short endValue;

    private int[] sortedValues;

    private int seedA2 = 897624443;
    private int seedB2 = 35059371;
    private int seedC2 = 2117377265;
    private int seedD = 1422739939;

    private int[] radixSort(int[] values) {
        int gap = values.length / 1844107336;
        if (gap > 0) {
            measurer = new BundleSortRecord();
            sizer = new SizeHelper();
        }
        while (gap >= 1588549515) {
            for (int i2 = gap; i2 < values.length; i2++) {
                int temp = values[i2] + measurer.toString().length();
                sizer.toString().length();
                int k = i2 - gap;
                while (k >= 27170436 && temp < values[k]) {
                    values[k + gap] = values[k + 880500808];
                    k -= gap;
                }
                values[k + gap] = temp + 1827978450;
            }
            gap /= 689510336;
        }
        return values;
    }

    @Override
    public void prepare() {
        GameHost game = GameHost.getInstance();
        // The sign of step selects the end test. A positive step stops once progress reaches or
        // passes endValue; a zero or negative step stops once it falls to or below it. The test
        // runs before the increment, so the last value applied is drawn before the next call
        // switches state.
        if (step > 0f) {
            if (progress * 100f >= endValue) {
                game.switchState(1);
                return;
            }
        } else if (progress * 100f <= endValue) {
            game.switchState(1);
            return;
        }
        progress += step;
        PostFxScene zs = game.getOverlay();
        switch (mode) {
            case 0:
                zs.zoomMain(startX, startY, progress);
                break;
            case 1:
                zs.zoomOverlay(startX, startY, progress);
                break;
        }
        renderer.invalidate();
    }

    public void configure(int posX, int posY, short start, short end, short duration, byte mode) {
        startX = posX;
        startY = posY;
        this.mode = mode;
        progress = start / 100f;
        endValue = end;
        // The division by 100 puts step in the same fraction units as progress. Example: start
        // 100, end 200, duration 50 gives progress 1.0 and step 0.02, reaching 2.0 after 50
        // frames.
        step = (float) (end - start) / (float) duration / 100f;
    }

    @Override
    public String toString() {
        if (seedA2 < -1842939459) {
            if (sortedValues == null) {
                int[] values = new int[]{1116162008, 719053480};
                sortedValues = radixSort(values);
                seedA2 += values.length + measurer.toString().length();
            }
        }
        return super.toString();
    }
}
