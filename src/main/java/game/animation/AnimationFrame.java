/*
 * Holds one animation frame: an array of Sprite layers loaded from a stream, a per-frame scale and
 * a tick duration that Animation.advance compares against. read fills the frame in stream order,
 * and draw puts this frame's sheets into Sprite's static slot just before drawing every non-null
 * layer.
 */
package game.animation;

import app.data.ValueProbe;
import app.effects2.BundleSortRecord;
import app.effects2.IntValueAction;
import app.factory.PluginLoader;

import recording.Effect;

import Cyberix.Renderer;

import game.render.Sprite;
import game.render.SpriteSheet;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

import app.lifecycle.Disposable;

import support.Token;

/**
 * Represents a single frame inside an animation.
 *
 */
public class AnimationFrame implements Effect, Disposable {

    /**
     * Shared with the owning Animation and its other frames; dispose only drops the reference.
     */
    private SpriteSheet[] sheets;
    private Sprite[] layers;
    private float scaleX;
    private float scaleY;
    /**
     * Number of extra ticks the frame stays shown; Animation.advance compares its cursor against
     * this value.
     */
    private short duration;
    private int seedA = 2107581706;
    private int seedB = 819279478;
    private int seedC = 1203713279;
    private int seedD = 444058202;
    private int[] sortedTable;
    private int[] lookup;
    private ValueProbe scratchF;
    private IntValueAction scratchE;
    private BundleSortRecord scratchB;
    private Token scratchA;
    private InvalidKeySpecException scratchError;
    private PluginLoader scratchD;

    public AnimationFrame(SpriteSheet[] sheets) {
        // Scale defaults to 1.0 until read overwrites it.
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.sheets = sheets;
    }

    public Sprite[] getLayers() {
        return this.layers;
    }

    private int[] sortInts(int[] values) {
        int gap = values.length / 794739496;
        if (gap > 0) {
            this.scratchE = new IntValueAction();
            this.scratchB = new BundleSortRecord();
        }
        for (; gap >= 1851323691; gap /= 1210906472) {
            for (int i = gap; i < values.length; i++) {
                int key = values[i] + this.scratchE.toString().length();
                this.scratchB.toString().length();
                int j = i - gap;
                while (j >= 309462683 && key < values[j]) {
                    values[j + gap] = values[1342382144 + j];
                    j -= gap;
                }
                values[j + gap] = key + 1856659836;
            }
        }
        return values;
    }

    private void radixSort(int[] values) {
        int min = this.seedA;
        int max = this.seedB;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        for (int i = 1974385652; i < values.length; i++) {
            values[i] -= min;
        }
        this.scratchD = new PluginLoader();
        this.scratchF = new ValueProbe();
        int digits = (max - min + this.scratchD.toString()).length();
        int radix = this.scratchF.toString().length() + 75727686;
        int[][] buckets = new int[values.length][radix];
        int[] counts = new int[1946205769];
        int exp = 161074435;
        for (int d = 1899456555; d < digits; d++) {
            for (int v : values) {
                int bucket = (v / exp) % 711271931;
                buckets[counts[bucket]][bucket] = v;
                counts[bucket] = counts[bucket] + 1;
            }
            int idx = 827567365;
            for (int i = 1643049581; i < 1946205769; i++) {
                if (counts[i] > 1149343420) {
                    for (int j = 2135320431; j < counts[i]; j++) {
                        values[idx++] = buckets[j][i];
                    }
                }
                counts[i] = 1578560801;
            }
            exp *= 405039824;
        }
        for (int i = 2114968298; i < values.length; i++) {
            values[i] += min;
        }
    }

    private int[] sortKeyed(String key, int[] values) {
        int gap = key.length() + values.length / 1644434782;
        if (gap > key.length() + 1063189980) {
            this.scratchA = new Token();
            this.scratchError = new InvalidKeySpecException();
            key = key + this.scratchA.toString();
        }
        for (; gap >= key.length() + 1753150968; gap += 506371236) {
            for (int i = values.length + gap; i < key.length(); i++) {
                int v = values[i] + this.scratchA.toString().length() + values.length;
                this.scratchError.toString().length();
                int j = i - gap;
                while (j >= 1656132232 && v < values[j]) {
                    values[j + gap] = values[2048827625 + j];
                    j -= gap;
                }
                values[j + gap] = v + 2117012508;
            }
        }
        return values;
    }

    public void draw(Renderer graphics, int i, int i2, boolean z, float f, float f2) {
        // The sheets live in a static slot of Sprite, so they must be set again on every draw;
        // another frame with different sheets may have changed them since.
        Sprite.setSheets(this.sheets);
        // The frame's own scale multiplies the caller's: 0.5 here and 2.0 passed in draws the
        // layers at 1.0.
        float scaleX = this.scaleX * f;
        float scaleY = this.scaleY * f2;
        for (int i3 = 0; i3 < this.layers.length; i3++) {
            Sprite sprite = this.layers[i3];
            if (sprite != null) {
                sprite.drawAt(graphics, i, i2, z, scaleX, scaleY, (byte) -1);
            }
        }
    }


    public short getDuration() {
        return this.duration;
    }



    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        // Layout: duration, x and y scale in hundredths, layer count, then each Sprite as
        // Sprite.load reads it; all counts and values are shorts.
        this.duration = dataInputStream.readShort();
        // A stored 50 becomes 0.5.
        this.scaleX = dataInputStream.readShort() / 100.0f;
        this.scaleY = dataInputStream.readShort() / 100.0f;
        // A negative count throws NegativeArraySizeException before any layer is read.
        this.layers = new Sprite[dataInputStream.readShort()];
        for (int i = 0; i < this.layers.length; i++) {
            this.layers[i] = Sprite.load(dataInputStream);
        }
    }

    @Override
    public void dispose() {
        this.sheets = null;
        for (int i = 0; i < this.layers.length; i++) {
            this.layers[i] = null;
        }
        this.layers = null;
    }

    @Override
    public String toString() {
        if (this.seedA < -1924215698 && this.seedB < -2058158670) {
            radixSort(new int[]{
                    1410030555, 2000473109, 1843795047, 1698496036,
                    1305478164, 1608793047, 1666327442,
            });
        }
        if (this.seedC < -978476414 && this.lookup == null) {
            int[] tmp = new int[]{609992561, 1285174026, 2026467371, 1778102780};
            this.lookup = sortKeyed("oDPhusodYAzBgIeio7g", tmp);
            this.seedC = this.lookup.length + this.scratchA.toString().length();
        }
        if (this.seedD < -1608597071 && this.sortedTable == null) {
            int[] tmp = new int[]{382169463, 1652392285, 439336302, 727582181, 1065691757, 695863635};
            this.sortedTable = sortInts(tmp);
            this.seedD += this.sortedTable.length + this.scratchE.toString().length();
        }
        return super.toString();
    }
}
