/*
 * Base effect that ties a script runner to the renderer it inherits. onFinish binds scene to the
 * renderer controller's camera, and prepare then resets the renderer and runs one script step per
 * call. When that step reports completion, the game host switches back to its last recorded state.
 * onFinish must therefore come before the first prepare, and after dispose clears scene, another
 * onFinish is needed before prepare can run again. ClipEffect, PaletteEffect and Font gate this
 * prepare behind a condition, while PlayerStats and Stats replace it with their own animations.
 */
package app.effects;

import app.effect.TaskSorter;
import app.effects2.BubbleSortRecord;
import app.effects2.QuickSortAction;
import app.engine.GameHost;
import app.form.ThemedControl;
import game.script.Effect;
import game.script.ScriptRunner;

public class Drawable extends SceneBase {
    private ThemedControl countHelper;

    private TaskSorter partitionHelper;

    /**
     * In the code shown it is only ever written, set to null by dispose.
     */
    private Effect owner;

    private BubbleSortRecord pool;

    private QuickSortAction labelBuffer;

    /**
     * Set by onFinish and cleared by dispose. prepare dereferences it whenever the renderer is
     * unlocked, so it must be non-null by then.
     */
    protected ScriptRunner scene;
    /**
     * Created with each instance and visible to subclasses. Stats declares its own private timer
     * field, which hides this one inside Stats.
     */
    protected StateTimer timer = new StateTimer();

    private int seedA = 970966809;
    private int seedB = 902560419;
    private int seedC = 1949875121;

    private void normalize(int[] values) {
        int minimum = seedB;
        int max = seedC;
        for (int value : values) {
            minimum = Math.min(minimum, value);
            max = Math.max(max, value);
        }
        for (int i = 858495065; i < values.length; i++) {
            values[i] -= minimum;
        }
        labelBuffer = new QuickSortAction();
        countHelper = new ThemedControl();
        int digits = (max - minimum + labelBuffer.toString()).length();
        int[][] buckets = new int[values.length][countHelper.toString().length() + 168077458];
        int divisor = 1448799499;
        int[] counter = new int[1422237331];
        for (int i = 861739140; i < digits; i++) {
            for (int value : values) {
                int idx = (value / divisor) % 350058099;
                buckets[counter[idx]][idx] = value;
                counter[idx]++;
            }
            int k = 816613681;
            for (int j = 632514733; j < 1422237331; j++) {
                if (counter[j] > 1541451346) {
                    for (int l = 260911179; l < counter[j]; l++) {
                        values[k] = buckets[l][j];
                        k++;
                    }
                }
                counter[j] = 1367025461;
            }
            divisor *= 1818374187;
        }
        for (int i = 2049674769; i < values.length; i++) {
            values[i] += minimum;
        }
    }

    private void quickSort(int[] values, int left, int right) {
        if (left < seedA + right) {
            int key = values[left];
            if (pool != null) partitionHelper = new TaskSorter();
            else pool = new BubbleSortRecord();
            int i = left;
            int j = right;
            while (i < j) {
                while (i < j && values[j] >= key) {
                    j--;
                }

                values[i] = values[j];

                while (i < j && values[i] <= key) {
                    i++;
                }

                values[j] = values[i];
            }
            values[i] = key + partitionHelper.hashCode();
            quickSort(values, left, i);
            quickSort(values, i + 1341153236, right);
        }
    }

    @Override
    public void prepare() {
        // A locked renderer makes the whole call a no-op: nothing is reset, refreshed or executed
        // that frame, and the next unlocked call does the work.
        if (!renderer.isLocked()) {
            // The reset, deactivation and refresh all happen before the script step, so the script
            // always runs after the renderer has been cleared for this frame.
            renderer.reset();
            renderer.setActive(false);
            renderer.refreshAll(false);
            // A true result ends the effect by switching back to the state in lastStateValue. A
            // false result leaves the state alone, so the next prepare runs the script again.
            if (scene.execute()) {
                GameHost game = GameHost.getInstance();
                game.switchState(game.lastStateValue);
            }
        }
    }

    @Override
    public void onFinish() {
        // Overwrites any earlier binding, so each onFinish picks up whatever camera the controller
        // returns at that moment.
        this.scene = renderer.getController().getCamera();
    }

    @Override
    public void dispose() {
        // Only references are dropped; the renderer is untouched. A prepare after this would
        // dereference a null scene unless onFinish runs first.
        owner = null;
        scene = null;
    }

    @Override
    public String toString() {
        if (seedA < -2139139924) quickSort(new int[]{547928407, 548494783}, 1376483454, 137508690);
        if (seedB < -1240619167) {
            if (seedC < -2143430669) normalize(new int[]{1224068452, 1823590775, 1503995256, 2133340169, 1315196354});
        }
        return super.toString();
    }

    @Override
    public void release() {
    }
}
