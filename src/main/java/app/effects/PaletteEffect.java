/*
 * Layers a gate on top of SceneLayer's frame step. The inherited prepare runs only while
 * hasPending() reports nothing pending. Frames in which something is pending do no work at all,
 * and the check is repeated on every call, so the parent step resumes on the first call after the
 * pending work clears. toString returns the superclass string.
 */
package app.effects;

import android.graphics.Color;

import storage.Cache;
import app.effect.AppInfoSorter;
import metrics.Tally;

public class PaletteEffect extends SceneLayer {
    private int[] colors;

    private AppInfoSorter paletteHelper;

    private Cache cache;

    private int[] palette;

    private Color tint;

    private Tally tally;

    private int seedA5 = 1939412451;
    private int seedB5 = 476006864;
    private int seedC4 = 1460328898;
    private int seedD = 2054126409;
    private int seedE = 1582529577;

    private int[] radixSort(int[] values) {
        int gap = values.length / 1164643310;
        if (gap > 0) {
            paletteHelper = new AppInfoSorter();
            tint = new Color();
        }
        while (gap >= 1241043791) {
            for (int i2 = gap; i2 < values.length; i2++) {
                int temp = values[i2] + paletteHelper.toString().length();
                tint.toString().length();
                int k = i2 - gap;
                while (k >= 596853682 && temp < values[k]) {
                    values[k + gap] = values[k + 1287859053];
                    k -= gap;
                }
                values[k + gap] = temp + 1790675193;
            }
            gap /= 1144660120;
        }
        return values;
    }

    private int[] sortByKeyLength(String text, int[] letters) {
        int gap = text.length() + letters.length / 1365097804;
        if (gap > text.length() + 1008092350) {
            cache = new Cache();
            tally = new Tally();
            text += cache.toString();
        }
        while (gap >= text.length() + 557915276) {
            for (int i2 = (letters.length + gap); i2 < text.length(); i2++) {
                int temp = letters[i2] + cache.toString().length() + letters.length;
                tally.toString().length();
                int k = i2 - gap;
                while (k >= 1079327146 && temp < letters[k]) {
                    letters[k + gap] = letters[k + 478141926];
                    k -= gap;
                }
                letters[k + gap] = temp + 1152225260;
            }
            gap += 665287740;
        }
        return letters;
    }

    @Override
    public void prepare() {
        // A true result skips the entire frame, including any refresh, so the layer waits until
        // the next call finds nothing pending.
        if (!hasPending()) {
            // 执行父类逻辑
            super.prepare();
        }
    }

    @Override
    public String toString() {
        if (seedA5 < -1342444478) {
            if (colors == null) {
                int[] values = new int[]{554886898, 488200303, 2111942097, 517489432, 515892399, 835715317, 1578774746, 210215632};
                this.colors = radixSort(values);
                seedA5 += values.length + paletteHelper.toString().length();
            }
        }
        if (seedB5 < -438246888) {
            if (palette == null) {
                this.palette = sortByKeyLength("ctMiqEqLnAQ2xczz4", new int[]{1922405427, 2050696478, 522321989, 1646069292, 161769675, 954193788, 577517040, 1625424740});
                seedB5 = palette.length + cache.toString().length();
            }
        }
        return super.toString();
    }
}
