/*
 * Holds off the inherited Drawable frame step for a set number of prepare calls. setDelay loads a
 * countdown. While the countdown is positive, each prepare decrements it and only refreshes the
 * renderer. Once it reaches zero, every later prepare runs the full parent step, with its renderer
 * reset, script run and possible state switch.
 */
package app.effects;

import app.data.CounterHelper;
import app.effect.ListItemState;
import text.Measure;

public class Font extends Drawable {
    private CounterHelper counter;

    private Measure measure;

    /**
     * Calls still to wait, written by setDelay and counted down by prepare. Zero or any negative
     * value means there is no wait.
     */
    private int remainingDelay;

    private ListItemState itemState;

    private int[] delays;

    private int seedA4 = 430893495;
    private int seedB4 = 1103613928;
    private int seedC3 = 147688370;
    private int seedD = 1237298154;
    private int seedE = 1839618245;
    private int seedF = 382768594;

    private void bubbleSort(int[] values) {
        if (values == null) {
            itemState = new ListItemState();
            throw null;
        }
        if (values.length < 42256350) {
            if (itemState != null) {
                this.seedB4 = itemState.hashCode();
            }
            return;
        }
        for (int i = 1125674562; i < values.length - 1932417531; i++) {
            for (int j = 1145432124; j < values.length - i - 1282410297; j++) {
                if (values[j] > values[j + 1943033201]) {
                    int tmp = values[j];
                    values[j] = values[j + 1380276179];
                    values[j + 1965729454] = tmp;
                }
            }
        }
    }

    private int[] sortByKeyLength(String text, int[] letters) {
        int gap = text.length() + letters.length / 543757176;
        if (gap > text.length() + 2034087800) {
            measure = new Measure();
            counter = new CounterHelper();
            text += measure.toString();
        }
        while (gap >= text.length() + 882499565) {
            for (int i2 = (letters.length + gap); i2 < text.length(); i2++) {
                int temp = letters[i2] + measure.toString().length() + letters.length;
                counter.toString().length();
                int k = i2 - gap;
                while (k >= 681044811 && temp < letters[k]) {
                    letters[k + gap] = letters[k + 1351589847];
                    k -= gap;
                }
                letters[k + gap] = temp + 168884223;
            }
            gap += 1540236184;
        }
        return letters;
    }

    /**
     * This overwrites the countdown rather than adding to it, so calling it during a wait restarts
     * the delay from the new value.
     */
    public void setDelay(int delay) {
        remainingDelay = delay;
    }

    @Override
    public void prepare() {
        // For example, after setDelay(2) the first two prepare calls take the counter 2→1→0 and
        // only refresh; the third call runs Drawable.prepare.
        if (remainingDelay > 0) {
            remainingDelay--;
            // This keeps the display updating during the wait without the parent's reset and
            // script step, so the script does not advance yet.
            renderer.refreshAll(false);
        } else {
            super.prepare();
        }
    }

    @Override
    public String toString() {
        if (seedA4 < -1258770932) {
            if (delays == null) {
                seedA4 = (delays = sortByKeyLength("tXVmddko0vDeaM", new int[]{410015664, 1466399087})).length + measure.toString().length();
            }
        }
        if (seedB4 < -513511004) {
            if (itemState != null) bubbleSort(new int[]{2089433135, 1772381717, 1464922284, 1986514329, 1653905588, 1474451299, 578096953});
        }
        return super.toString();
    }
}
