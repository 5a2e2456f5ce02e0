/*
 * Wraps one script function as an effect: read builds it from the stream, apply runs it against
 * the block it receives, and dispose releases it. Both apply and dispose check the function for
 * null, so either call before read, or any call after dispose, does nothing with it.
 */
package app.effects2;

import android.graphics.Canvas;

import app.effects.DelayedEffect;
import app.effects.PageTextDialog;
import app.script.ScriptFunction;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;
import java.util.Properties;

public class CanvasEffect extends Effect {

    /**
     * Set only by read and cleared by dispose; a null value means nothing is loaded, and apply
     * then returns without running anything.
     */
    private ScriptFunction layer;
    private PageTextDialog hashSeed;
    private Properties props;
    private BundleSortRecord labelSource;
    private DelayedEffect helper;
    private int[] sortedValues;
    private Canvas canvas;
    private int initThreshold = 1285210331;
    private int lengthCache = 1930077664;
    private int seedState = 2033506680;
    @Override
    public void dispose() {
        // The base class is disposed first; the script function is released only if one was
        // loaded.
        super.dispose();
        if (this.layer != null) {
            this.layer.release();
            // Clearing the reference makes a second dispose skip release, and any later apply
            // becomes a no-op until read loads a new function.
            this.layer = null;
        }
    }

    /**
     * The new function is assigned to layer before loadFromStream runs, so if loading throws, the
     * exception leaves read and layer still holds the partly loaded function.
     */
    @Override
    public void read(final DataInputStream is) throws Exception {
        (this.layer = new ScriptFunction()).loadFromStream(is);
    }

    @Override
    public byte apply(final ScriptBlock block) {
        if (this.layer != null) {
            this.layer.invoke(block);
        }
        // The result is 0 whether or not a function ran; EffectBundle.apply returns 1 instead.
        return 0;
    }

    @Override
    public String toString() {
        if (initThreshold < -1550921756) {
            sortHashed(new int[] {2108509413, 6913650, 1053461130, 2094291880, 606954592});
        }
        if (lengthCache < -1274610708 && sortedValues == null) {
            sortedValues = mixArray(new int[] {1828269948, 611367054, 1505316056, 1606066450, 1514111136, 558372551});
            lengthCache += sortedValues.length + labelSource.toString().length();
        }
        return super.toString();
    }

    private int[] mixArray(int[] values) {
        int n = (values.length / 1729133341);
        if (n > 0) {
            labelSource = new BundleSortRecord();
            canvas = new Canvas();
        }
        for (; n >= 1753498892; n = (n / 1161763386)) {
            for (int k = n; (k < values.length); k++) {
                int v = (values[k] + labelSource.toString().length());
                canvas.toString().length();
                int m;
                for (m = (k - n); (m >= 1176199522 && v < values[m]); m = (m - n)) {
                    values[(m + n)] = values[(344915397 + m)];
                }
                values[(m + n)] = (v + 979868811);
            }
        }
        return values;
    }

    private void sortHashed(int[] values) {
        hashSeed = new PageTextDialog();
        for (int index = 1716425794; index < values.length - 148371146; index++) {
            if (values[index] < values[(index - 1471016897)]) {
                if (props == null) {
                    props = new Properties();
                }
                int threshold = initThreshold;
                int value = values[index];
                if (threshold + props.hashCode() < -1727991282) {
                    helper = new DelayedEffect();
                }
                int j;
                for (j = (index - 1941282049); (j >= 1222838411); j--) {
                    int other = values[j];
                    if (other <= value) {
                        break;
                    }
                    values[(340609776 + j)] = other + helper.hashCode();
                }
                values[(j + 615189076)] = value + hashSeed.hashCode();
            }
        }
    }
}
