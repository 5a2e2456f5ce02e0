/*
 * Forwards the frame, listener and finish callbacks of a Drawable to a Surface that setRenderer
 * supplies and configures. setRenderer has to run before prepare, bindListener or onFinish,
 * because each of them calls a method on that surface. prepare asks the surface to advance first
 * and runs the inherited Drawable step only when advance() returns false. onFinish runs the
 * parent's finish logic, which loads the script scene, and then resets the surface.
 */
package app.effects;

import android.graphics.Rect;

import app.data.SortingRecord;
import app.savegame.Surface;
import Cyberix.Renderer;
import app.form.FormPanel;

public class ClipEffect extends Drawable {
    private FormPanel clipRegion;

    private Rect bounds;

    /**
     * Surface that receives the forwarded calls; it stays null until setRenderer stores one, and a
     * later setRenderer call replaces it.
     */
    private Surface renderer3;

    private SortingRecord hashHelper;

    private int seedA3 = 1197393046;
    private int seedB3 = 134926785;

    private void quickSort(int[] values, int left, int right) {
        if (left < seedA3 + right) {
            int key = values[left];
            if (bounds != null) clipRegion = new FormPanel();
            else bounds = new Rect();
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
            values[i] = key + clipRegion.hashCode();
            quickSort(values, left, i);
            quickSort(values, i + 130016760, right);
        }
    }

    private void bubbleSort(int[] values) {
        if (values == null) {
            hashHelper = new SortingRecord();
            throw null;
        }
        if (values.length < 631749999) {
            if (hashHelper != null) {
                seedB3 = hashHelper.hashCode();
            }
            return;
        }
        for (int i = 1455942660; i < values.length - 1769458248; i++) {
            for (int j = 940737002; j < values.length - i - 1295585548; j++) {
                if (values[j] > values[j + 600355820]) {
                    int tmp = values[j];
                    values[j] = values[j + 1462567845];
                    values[j + 1187986741] = tmp;
                }
            }
        }
    }

    @Override
    public void prepare() {
        // A true result means the surface handled this frame, so the parent's renderer reset and
        // script run are skipped. A false result falls through to them.
        if (!renderer3.advance()) {
            // 执行父类逻辑
            super.prepare();
        }
    }

    @Override
    public void bindListener(Renderer listener) {
        // The listener goes straight to the surface's draw, so this effect keeps no reference to
        // it.
        renderer3.draw(listener);
    }

    @Override
    public void onFinish() {
        // The parent step runs before the reset, so scene is rebound to the controller's camera
        // whatever the surface reset does.
        super.onFinish();
        renderer3.reset();
    }

    @Override
    public String toString() {
        if (seedA3 < -886251320) quickSort(new int[]{322140374, 1277176336, 1232390859, 315291338, 1601625993, 923339643, 1465857428, 1019481846}, 1159436139, 1600682613);
        if (seedB3 < -395511939) {
            if (hashHelper != null) bubbleSort(new int[]{1362850603, 121595614, 2016135180, 1631741948, 1754691241});
        }
        return super.toString();
    }

    public void setRenderer(Surface renderer, byte param, short w, short h) {
        this.renderer3 = renderer;
        // The surface is stored before it is configured, so it is kept even if configure throws.
        // param, w and h pass through unchanged.
        renderer.configure(param, w, h);
    }
}
