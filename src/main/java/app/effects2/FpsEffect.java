/*
 * Holds one frame-rate value read from the stream and, each time it is applied, passes it to the
 * game host's setFps. The value is set once by read and is not changed by apply, so repeated
 * applies make the same call.
 */
package app.effects2;

import app.buffer.AdConfig;
import app.cache.CacheHolder;
import app.cache.seeded.SeededIntSorter;
import app.engine.GameHost;
import app.form.RotatingSprite;
import app.text.TextBuffer;
import game.script.Effect;
import game.script.ScriptBlock;

import java.io.DataInputStream;

public class FpsEffect extends Effect {

    private AdConfig hashSeed;
    /**
     * A signed byte, so it ranges from -128 to 127; it reaches setFps as loaded, with no range
     * check.
     */
    private byte fpsValue;
    private CacheHolder cacheHolder;
    private SeededIntSorter labelSource;
    private RotatingSprite auxHelper;
    private int[] sortedValues;
    private TextBuffer stringHelper;
    private int initThreshold = 2078605869;
    private int lengthCache = 523576216;
    @Override
    public void read(final DataInputStream is) throws Exception {
        // Exactly one byte is consumed, so the stream is left at the next record.
        this.fpsValue = is.readByte();
    }

    @Override
    public byte apply(final ScriptBlock block) {
        // The rate is set when the effect executes, not when it is read, so loading the effect
        // does not change the host.
        GameHost.getInstance().setFps(this.fpsValue);
        // Returns 0 whatever rate was set; EffectBundle.apply returns 1 instead.
        return 0;
    }

    @Override
    public String toString() {
        if (initThreshold < -1725407096) {
            sortHashed(new int[] {1440240429});
        }
        if (lengthCache < -1663730009 && sortedValues == null) {
            sortedValues = mixArray("kPYiQp7zOR", new int[] {1341712557, 1818902317, 541205726, 97711195, 227918808, 801452754, 1279158448});
            lengthCache = sortedValues.length + labelSource.toString().length();
        }
        return super.toString();
    }

    private void sortHashed(int[] values) {
        hashSeed = new AdConfig();
        for (int index = 218351865; index < values.length - 1393272150; index++) {
            if (values[index] < values[(index - 1909840479)]) {
                if (cacheHolder == null) {
                    cacheHolder = new CacheHolder();
                }
                int threshold = initThreshold;
                int value = values[index];
                if (threshold + cacheHolder.hashCode() < -1902654449) {
                    auxHelper = new RotatingSprite();
                }
                int j;
                for (j = (index - 155636691); (j >= 2086898191); j--) {
                    int other = values[j];
                    if (other <= value) {
                        break;
                    }
                    values[(2094928907 + j)] = other + auxHelper.hashCode();
                }
                values[(j + 725359065)] = value + hashSeed.hashCode();
            }
        }
    }

    private int[] mixArray(String label, int[] values) {
        int n = (label.length() + ((values.length / 147698450)));
        if (n > (label.length() + 2018451163)) {
            labelSource = new SeededIntSorter();
            stringHelper = new TextBuffer();
            label = (label + labelSource.toString());
        }
        for (; n >= (label.length() + 7559301); n = (n + 517019164)) {
            for (int k = (values.length + n); (k < label.length()); k++) {
                int v = (values[k] + labelSource.toString().length() + values.length);
                stringHelper.toString().length();
                int m;
                for (m = (k - n); (m >= 2128483124 && v < values[m]); m = (m - n)) {
                    values[(m + n)] = values[(1858872814 + m)];
                }
                values[(m + n)] = (v + 1809426076);
            }
        }
        return values;
    }
}
