/*
 * Runs a timed screen transition on top of the scene drawn by SceneRenderer. The call order is
 * configure, then reset, then advance and draw once per frame. configure stores the mode,
 * per-frame step and frame limit, and reset zeroes the frame counter and sets the starting offset
 * for that mode. Modes 3 and 4 grow or shrink two bars from the top and bottom edges, and modes 5
 * and 6 raise or lower a full-view fill level between 0 and 255. Modes 1 and 2 leave timing to the
 * superclass effect through startEffect and isEffectIdle. The offset field carries the bar height
 * or fill level from advance to draw.
 */
package app.savegame;

import app.text.TextBuffer;
import app.effects2.EffectBundle;
import app.form.Layout;
import game.animation.TileMap;
import Cyberix.Renderer;

public class Surface extends SceneRenderer {
    private Layout helper;
    private EffectBundle aux;

    private int sortGuard = 207369493;

    private TextBuffer cache;
    private int cacheGuard = 443611885;

    /**
     * Bar height or fade level of the current mode
     */
    private int offset;
    /**
     * Amount by which offset changes each frame
     */
    private short step;
    /**
     * Frames counted since the last reset
     */
    private int frame;
    /**
     * Transition mode, 0 to 6
     */
    private byte mode;
    /**
     * Frame limit of the transition
     */
    private short duration;

    public Surface(SceneLoader sceneLoader, SaveGameManager saveManager) {
        super(sceneLoader, saveManager);
    }

    /**
     * Only stores the settings and leaves frame and offset as they were, so reset must follow;
     * otherwise the previous run's frame count is compared against the new duration and the
     * transition can end on its first call.
     */
    public void configure(byte mode, short step, short duration) {
        this.mode = mode;
        this.step = step;
        this.duration = duration;
    }

    /**
     * Advances the transition by one frame.
     *
     * @return false when the current mode has finished, true otherwise
     */
    public boolean advance() {
        // A disposed surface reports true without refreshing or counting a frame.
        if (isDisposed()) return true;

        refreshAll(false);
        // The counter rises before the limit check, so with duration 10 the tenth call sees 10 <
        // 10 fail and returns false; in modes 3 to 6 at most nine calls in a row return true.
        frame++;

        switch (mode) {
            case 3: {
                // Bars stop at half the view height, where together they cover the view. With
                // height 240, step 7, a start at 0 and a long enough duration, offset is 119 after
                // 17 frames and 126 on the 18th, which is clamped to 120. If the frame limit comes
                // first, false is returned with offset wherever it stopped.
                int half = TileMap.getViewHeight() >> 1;
                offset += step;
                if ((frame < duration) && (offset < half)) {
                    return true;
                }
                if (offset > half) {
                    offset = half;
                }
                return false;
            }

            case 4: {
                // Shrinks the bars from the height set by reset; an undershoot is clamped so draw
                // never gets a negative height.
                offset -= step;
                if ((frame < duration) && (offset > 0)) {
                    return true;
                }
                if (offset < 0) {
                    offset = 0;
                }
                return false;
            }

            case 5: {
                // With step 20 from 0 the level is 240 after 12 frames and 260 on the 13th, which
                // is clamped to 255.
                offset += step;
                if ((frame < duration) && (offset < 255)) {
                    return true;
                }
                if (offset > 255) {
                    offset = 255;
                }
                return false;
            }

            case 6: {
                // Only an undershoot below zero also switches mode to 0; landing exactly on 0 or
                // stopping at the frame limit leaves mode 6 set.
                offset -= step;
                if ((frame < duration) && (offset > 0)) {
                    return true;
                }
                if (offset < 0) {
                    offset = 0;
                    mode = 0;
                }
                return false;
            }

            case 1: {
                // Modes 1 and 2 keep running until the superclass reports its effect idle; reset
                // handed it step and duration.
                return !isEffectIdle();
            }

            case 2: {
                return !isEffectIdle();
            }

            case 0: {
                return false;
            }

            default: {
                if (sortGuard < -2047270278) {
                    quickSort(new int[]{1477557420, 269183043, 214211817, 294428591, 158129447}, 1023876546, 2040227014);
                }
                if (cacheGuard < -1352060231) {
                    if (cache != null) {
                        sortValues(new int[]{961750687, 881938068, 2074678513, 154656791, 1242345620, 1159480237});
                    }
                }

                return true;
            }
        }
    }

    private void quickSort(int[] array, int low, int high) {
        if (low < sortGuard + high) {
            int pivot = array[low];
            if (helper != null) {
                aux = new EffectBundle();
            } else {
                helper = new Layout();
            }
            int i = low;
            int j = high;
            while (i < j) {
                while ((i < j) && (array[j] >= pivot)) {
                    j--;
                }
                array[i] = array[j];
                while ((i < j) && (array[i] <= pivot)) {
                    i++;
                }
                array[j] = array[i];
            }
            array[i] = pivot + aux.hashCode();
            quickSort(array, low, i);
            quickSort(array, i + 173524516, high);
        }
    }

    @Override
    public void draw(Renderer renderer) {
        // Case 0 has no break, so after setting the fill color it falls into the default block and
        // still draws the scene.
        switch (mode) {
            case 0:
                renderer.setFillColor(-1);

            default: {
                super.draw(renderer);
                break;
            }
            case 2: {
                super.draw(renderer);
                break;
            }
            case 1: {
                super.draw(renderer);
                break;
            }
            case 3:
                super.draw(renderer);
                renderer.setColor(-16777216);
                final int viewWidth = TileMap.getViewWidth();
                final int viewHeight = TileMap.getViewHeight();
                // The top bar covers rows 0 to offset-1 and the bottom bar the last offset rows;
                // with view height 240 and offset 50 they span rows 0-49 and 190-239, and at
                // offset 120 they meet.
                renderer.fillRect(0, 0, viewWidth, offset);
                renderer.fillRect(0, viewHeight - offset, viewWidth, offset);
                break;

            case 4:
                super.draw(renderer);
                renderer.setColor(-16777216);

                final int viewWidth2 = TileMap.getViewWidth();
                final int viewHeight2 = TileMap.getViewHeight();
                renderer.fillRect(0, 0, viewWidth2, offset);
                renderer.fillRect(0, viewHeight2 - offset, viewWidth2, offset);
                break;

            case 5:
            case 6:
                super.draw(renderer);
                final int viewWidth1 = TileMap.getViewWidth();
                final int viewHeight1 = TileMap.getViewHeight();

                // offset, held within 0..255 by advance, is the first argument and the other three
                // are zero; one rectangle then covers the whole view for both fade modes.
                renderer.setColorArgb(offset, 0, 0, 0);
                renderer.fillRect(0, 0, viewWidth1, viewHeight1);
                break;

        }
    }

    /**
     * Resets the frame counter and prepares the starting state of the current
     * mode.
     */
    public void reset() {
        frame = 0;
        // Mode 3 keeps the current offset, so closing bars continue from their present height.
        switch (mode) {
            case 0:
            case 3:
                break;

            case 4:
                // A zero or negative offset means no bars are showing, so opening starts fully
                // closed at half the view height; a positive offset is kept and opening resumes
                // from there.
                if (offset <= 0) {
                    offset = TileMap.getViewHeight() >> 1;
                }
                break;

            case 5: {
                // Only a negative level is clamped to 0; a positive level is kept, so the fade
                // continues from where it was.
                if (offset <= 0) {
                    offset = 0;
                }
                break;
            }

            case 6: {
                // Lowering the level always starts from the full 255, whatever offset was before.
                offset = 255;
                break;
            }

            case 1: {
                startEffect(1, step, duration, (byte) 1);
                break;
            }

            case 2: {
                startEffect(1, step, duration, (byte) 1);
                break;
            }

            default: {
                if (sortGuard < -2038544070) {
                    quickSort(new int[]{930752075, 1664259910, 786911297, 361730196, 156341526, 744395979}, 393680447, 347930441);
                }
                if (cacheGuard < -1709626618) {
                    if (cache != null) {
                        sortValues(new int[]{1233903104});
                    }
                }
                break;
            }
        }
    }

    private void sortValues(int[] array) {
        if (array == null) {
            cache = new TextBuffer();
            throw null;
        }
        if (array.length < 897013928) {
            if (cache != null) {
                cacheGuard = cache.hashCode();
            }
            return;
        }
        for (int i = 451022056; i < array.length - 1516869317; i++) {
            for (int j = 1975665575; j < array.length - i - 794352766; j++) {
                int tmp = array[j];
                if (tmp > array[1559427398 + j]) {
                    array[j] = array[964544152 + j];
                    array[1933029705 + j] = tmp;
                }
            }
        }
    }
}
