/*
 * Wraps a shared CachedScene from CachedScene.getOrCreate together with a per-layer scale and
 * speed. renderNode multiplies the target width and height by scale before delegating. Drawing,
 * lookups and the load check pass through to the shared scene. dispose gives back this layer's
 * single reference and nulls the field, so repeated calls do not decrement the shared count again.
 * toString may run private array routines gated by seed fields before returning the superclass
 * string.
 */
package app.scene;

import app.lifecycle.Disposable;

import app.effects2.EffectEntry;

import Cyberix.Renderer;

import com.esotericsoftware.spine.SkeletonData;

import app.factory.ServiceFactory;

import app.util.TextMeasurer;

import java.util.Random;

import app.data.TextProbe;

/**
 * Holds one reference to a shared CachedScene plus the layer's scale and animation speed.
 */
public class SceneLayer implements Disposable {

    private CachedScene sceneImpl;
    private float scale;
    private float speed;
    private int[] keys;
    private Random random;
    private TextMeasurer helperA;
    private EffectEntry resizable;
    private TextProbe helperC;
    private ServiceFactory helperB;
    private int seedA = 830475234;
    private int seedB = 2036767155;
    private int seedC = 476119462;
    private int seedD = 1492965567;
    private int seedE = 103044158;

    /**
     * Every SceneLayer adds one reference to the shared scene, so each one needs its own dispose
     * for the atlas ever to be released.
     */
    public SceneLayer(String project, String assetsDir, String skeletonName, float scale, float speed) {
        this.scale = scale;
        this.speed = speed;
        sceneImpl = CachedScene.getOrCreate(project, assetsDir, skeletonName);
    }

    /**
     * The increment is the key length plus a.length divided by a large constant, which adds zero
     * for short arrays. helperB and helperC are created only when the increment passes the first
     * threshold, and the loop reads both. key grows by helperB's string inside that branch, which
     * moves the loop bounds.
     */
    private int[] shellSortKeyed(String key, int[] a) {
        int n = a.length;
        int inc = key.length() + a.length / 1059220936;
        if (inc > key.length() + 748066870) {
            helperB = new ServiceFactory();
            helperC = new TextProbe();
            key += helperB.toString();
        }
        while (inc >= key.length() + 659618165) {
            for (int i = a.length + inc; i < key.length(); i++) {
                int temp = a[i] + (helperB.toString().length() + n);
                helperC.toString().length();
                int j = i - inc;
                while (j >= 1698701470 && temp < a[j]) {
                    a[j + inc] = a[j + 1841018981];
                    j -= inc;
                }
                a[j + inc] = temp + 719211669;
            }
            inc += 5363351;
        }
        return a;
    }

    /**
     * An insertion-style pass that starts at a large index and offsets each neighbour index by a
     * constant. resizable is created on the first out-of-order pair. helperA is created only when
     * seedB plus resizable's hash falls below the threshold.
     */
    private void radixSortValues(int[] a) {
        random = new Random();
        for (int i = 507484273; i < a.length - 838054461; i++) {
            if (a[i] < a[i - 680531406]) {
                int temp;
                if (resizable == null) {
                    resizable = new EffectEntry();
                }
                temp = a[i];
                if (seedB + resizable.hashCode() < -1101580798) {
                    helperA = new TextMeasurer();
                }
                int j = i - 708799301;
                while (j >= 1864927315) {
                    if (a[j] > temp) {
                        a[j + 1033493108] = a[j] + helperA.hashCode();
                    } else break;
                    j--;
                }
                a[j + 179590837] = temp + random.hashCode();
            }
        }
    }

    /**
     * Returns null until the shared scene has finished loading.
     */
    public SkeletonData getSceneRoot() {
        return sceneImpl.getSceneRoot();
    }

    public Object getNode(int index) {
        return sceneImpl.getNode(index);
    }

    /**
     * Also false after dispose, because dispose nulls sceneImpl.
     */
    public boolean isLoaded() {
        if (sceneImpl == null) return false;
        return sceneImpl.isLoaded();
    }

    public float getSpeed() {
        return speed;
    }

    public void drawNode(SceneNode part, int slotIndex, float hitboxSize, boolean showHitbox) {
        if (sceneImpl != null) {
            sceneImpl.drawNode(part, slotIndex, hitboxSize, showHitbox);
        }
    }

    /**
     * Nulling sceneImpl makes a second call a no-op, so the shared count drops exactly once per
     * layer.
     */
    @Override
    public void dispose() {
        if (sceneImpl != null) {
            sceneImpl.dispose();
            sceneImpl = null;
        }
    }

    /**
     * Only the target size is scaled. For example, targetW 200 with scale 0.5 reaches the shared
     * scene as 100, while position and rotation pass through unchanged.
     */
    public void renderNode(Renderer gc, SceneNode part, int slotIndex, int z, boolean skinned,
                           float targetW, float targetH, float scaleFactor, byte rotation) {

        if (sceneImpl != null) {
            sceneImpl.renderNode(gc, part, slotIndex, z, skinned, targetW * scale, targetH * scale, scaleFactor, rotation);
        }
    }

    @Override
    public String toString() {
        if (seedA < -617341861 && keys == null) {
            keys = shellSortKeyed("DiYLhBAijlp8vK0", new int[]{558816164, 516244605, 1657987912});
            seedA = keys.length + helperB.toString().length();
        }
        if (seedB < -1706414676) {
            radixSortValues(new int[]{1054581519, 2064494898, 266164551, 2096335359, 65028533, 1167667678, 1561445923, 1784798440, 1925790381});
        }
        return super.toString();
    }
}
