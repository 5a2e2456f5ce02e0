/*
 * Loads one Spine texture atlas and skeleton data per distinct project, assetsDir and skeletonName
 * triple, and shares that instance through a static table with reference counting. getOrCreate
 * adds a reference on every call, and each one has to be balanced by dispose. The last dispose
 * removes the table entry and posts the atlas release to the render thread. Loading runs at once
 * on GameRenderer.renderThread and is otherwise posted, so isLoaded can stay false for a while
 * after construction. drawNode poses a SceneNode's skeleton from an animation, and renderNode
 * places, tints and draws it with the shared SkeletonRenderer.
 */
package app.scene;

import app.graphics.ActivityResultListener;
import Cyberix.Storage;
import Cyberix.Renderer;
import Cyberix.GlCanvas;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.utils.TwoColorPolygonBatch;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import app.lifecycle.Disposable;

import app.effect.CountingSorter;

import app.ui2.GameRenderer;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

import app.tracking.Tracker;

import java.io.File;
import java.util.Hashtable;

public class CachedScene implements Disposable {

    /**
     * Shared by every instance; after clearCache, it is recreated when another CachedScene is
     * constructed or when renderNode next runs.
     */
    private static SkeletonRenderer storage;
    private TextureAtlas sceneHandle;
    private SkeletonData sceneRoot;
    private int refCount = 0;
    private String cacheKey = null;

    private static Hashtable<String, CachedScene> instances;

    private int[] keys;
    private CountingSorter helperA;
    private Tracker helperB;
    private int seedA = 307392564;
    private int seedB = 288076606;
    private int seedC = 1336877863;
    private int seedD = 1481376729;
    private int seedE = 1576754626;

    /**
     * A TextureAtlas uploads textures, which libGDX requires on the GL thread. Off that thread,
     * loading is queued with Gdx.app.postRunnable and sceneRoot stays null until the queued run
     * completes.
     */
    public CachedScene(String project, String assetsDir, String skeletonName) {
        if (storage == null) {
            storage = new SkeletonRenderer();
        }

        if (GameRenderer.renderThread == Thread.currentThread()) {
            loadScene(project, assetsDir, skeletonName);
        } else {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    loadScene(project, assetsDir, skeletonName);
                }
            });
        }
    }

    /**
     * Builds each path as project, headers[15], then the name, and tries the cache directory first
     * as an absolute file. If that file is missing, it swaps the cache prefix for headers[0] and
     * adds an internal-asset source. The atlas and the skeleton JSON are located independently, so
     * one can come from the cache and the other from the assets.
     */
    private void loadScene(String project, String assetsDir, String skeletonName) {
        StringBuilder sb = new StringBuilder(project);
        sb.append(Storage.headers[15]);
        StringBuilder archivePath = Storage.appendTagString(sb, assetsDir);
        archivePath.insert(0, Storage.getCacheDirPath());
        Files.FileType root = Files.FileType.Absolute;

        ActivityResultListener sceneArchive = new ActivityResultListener(new File(archivePath.toString()), root);
        if (!sceneArchive.exists()) {
            // Deletes exactly the length of the prefix inserted above, leaving the relative part
            // unchanged for the fallback.
            archivePath.delete(0, Storage.getCacheDirPath().length());
            archivePath.insert(0, Storage.headers[0]);
            // Intentamos cargar de assets normales
            sceneArchive.addSource(new File(archivePath.toString()), Files.FileType.Internal);
        }

        sceneHandle = new TextureAtlas(sceneArchive);
        // SkeletonJson resolves attachments against this atlas, so the atlas must be built before
        // the skeleton data is read.
        SkeletonJson sceneLoader = new SkeletonJson(sceneHandle);
        // sb is cleared before reuse so the skeleton path does not carry the atlas path text.
        sb.delete(0, sb.length());
        sb.append(project);
        sb.append(Storage.headers[15]);
        StringBuilder skeletonPath = Storage.appendSeparated(sb, skeletonName);
        skeletonPath.insert(0, Storage.getCacheDirPath());

        ActivityResultListener archive = new ActivityResultListener(new File(skeletonPath.toString()), root);
        if (!archive.exists()) {
            skeletonPath.delete(0, Storage.getCacheDirPath().length());
            skeletonPath.insert(0, Storage.headers[0]);
            archive.addSource(new File(skeletonPath.toString()), Files.FileType.Internal);
        }
        sceneRoot = sceneLoader.readSkeletonData(archive);
        sb.delete(0, sb.length());
    }

    /**
     * Only the shared renderer is dropped; cached instances and their loaded data stay in the
     * table.
     */
    public static void clearCache() {
        storage = null;
    }

    /**
     * The gap is a.length divided by a large constant, so it is 0 for short arrays. helperA and
     * helperB are created only for a positive gap, and the loop reads them.
     */
    private int[] shuffleKeys(int[] a) {
        int i289 = a.length / 941761910;
        if (i289 > 0) {
            helperA = new CountingSorter();
            helperB = new Tracker();
        }
        while (i289 >= 2136456663) {
            for (int i = i289; i < a.length; i++) {
                int temp = a[i] + helperA.toString().length();
                helperB.toString().length();
                int j = i - i289;
                while (j >= 1086282816 && temp < a[j]) {
                    a[j + i289] = a[j + 1838186493];
                    j -= i289;
                }
                a[j + i289] = temp + 504654263;
            }
            i289 /= 14833132;
        }
        return a;
    }

    /**
     * The key is plain concatenation, so different triples can collide. For example, "ab"+"c"+"d"
     * and "a"+"bc"+"d" both give "abcd" and share one instance. refCount is incremented for both
     * new and found entries, so a fresh instance starts at 1.
     */
    public static CachedScene getOrCreate(String project, String assetsDir, String skeletonName) {
        if (instances == null) {
            instances = new Hashtable<String, CachedScene>();
        }
        String key = project + assetsDir + skeletonName;
        CachedScene cs = instances.get(key);
        if (cs == null) {
            cs = new CachedScene(project, assetsDir, skeletonName);
            cs.cacheKey = key;
            instances.put(key, cs);
        }
        cs.refCount++;
        return cs;
    }

    /**
     * Does nothing until loading finishes. It applies the animation at slotIndex with both the
     * previous time and the current time set to hitboxSize, looping, at full alpha with setup
     * blending. It then advances the skeleton by the frame's delta time.
     */
    public void drawNode(SceneNode part, int slotIndex, float hitboxSize, boolean showHitbox) {
        if (sceneRoot != null) {
            Animation element = (Animation) sceneRoot.getAnimations().get(slotIndex);
            Skeleton body = part.getBody();
            element.apply(body, hitboxSize, hitboxSize, true, null, 1.0F, Animation.MixBlend.setup, Animation.MixDirection.in);
            body.update(Gdx.graphics.getDeltaTime());
        }
    }

    public Object getNode(int index) {
        return sceneRoot.getAnimations().get(index);
    }

    /**
     * Extra dispose calls push refCount below zero, after which it never equals 0 again and the
     * entry stays cached. The atlas holds GL textures, so its disposal is posted to the render
     * thread while sceneRoot is cleared at once.
     */
    @Override
    public void dispose() {
        refCount--;
        if (refCount == 0) {
            instances.remove(cacheKey);
            cacheKey = null;
            this.sceneRoot = null;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (sceneHandle != null) {
                        sceneHandle.dispose();
                        sceneHandle = null;
                    }
                }
            });
        }
    }

    /**
     * slotIndex is the x position and z is a distance from the top. y is virtualHeight - z -
     * offsetY, so a virtualHeight of 480, z = 100 and offset 0 gives y = 380. skinned mirrors the
     * skeleton horizontally, and scaleFactor becomes the root bone rotation.
     */
    public void renderNode(Renderer gc, SceneNode part, int slotIndex, int z, boolean skinned,
                           float targetW, float targetH, float scaleFactor, byte rotation) {

        Skeleton skeleton = part.getBody();
        part.setScale(targetW, targetH);
        part.setRotation(scaleFactor);

        GlCanvas batchGc = (GlCanvas) gc;
        skeleton.setX(slotIndex + batchGc.getOffsetX());
        skeleton.setY(GlCanvas.virtualHeight - z - batchGc.getOffsetY());
        skeleton.setScaleX(skinned ? -1.0F : 1.0F);
        skeleton.updateWorldTransform();
        SpriteBatch batch = batchGc.getSpriteBatch();

        // basePaint is the skeleton's own colour object, so the original channels are saved here
        // and written back after drawing. Without that, the red multiplication below would
        // compound on every frame.
        Color basePaint = skeleton.getColor();
        float brO = basePaint.r;
        float bgO = basePaint.g;
        float bbO = basePaint.b;
        float btO = basePaint.a;
        boolean modified = false;

        // -1 means no tint. Any other byte scales red by (byte & 255) / 255; for example, (byte)
        // 128 gives about 0.502 times the original red.
        if (rotation != -1) {
            byte tda = (byte) rotation;
            basePaint.r = (tda & 255) / 255.0F * brO;
            skeleton.setColor(basePaint);
            modified = true;
        }

        int layerColor = gc.getColor();
        // A non-white layer colour scales red by its top byte and replaces green, blue and alpha
        // with the lower three bytes, each divided by 255.
        if (layerColor != Color.WHITE.toIntBits()) {
            byte f309 = (byte) (layerColor >> 24 & 255);
            basePaint.r *= (f309 & 0xFF) / 255.0F;
            basePaint.g = ((byte) (layerColor >> 16 & 255) & 0xFF) / 255.0F;
            basePaint.b = ((byte) (layerColor >> 8 & 255) & 0xFF) / 255.0F;
            basePaint.a = ((byte) (layerColor & 255) & 0xFF) / 255.0F;
            skeleton.setColor(basePaint);
            modified = true;
        }

        // Recreates the renderer if clearCache dropped it since this instance was built.
        if (storage == null) {
            storage = new SkeletonRenderer();
        }
        // Mesh skeletons are drawn through the two-colour polygon batch. The sprite batch is ended
        // first and restarted after, so that only one batch is drawing at a time.
        if (part.isMirrored()) {
            TwoColorPolygonBatch tb = batchGc.getTextBatch();
            batchGc.end();
            tb.begin();
            storage.draw(tb, skeleton);
            tb.end();
            batchGc.beginBatch();
        } else {
            storage.draw(batch, skeleton);
        }

        if (modified) {
            basePaint.r = brO;
            basePaint.g = bgO;
            basePaint.b = bbO;
            basePaint.a = btO;
            skeleton.setColor(basePaint);
        }
    }

    public SkeletonData getSceneRoot() {
        return sceneRoot;
    }

    @Override
    public String toString() {
        if (seedA < -1542541913 && keys == null) {
            keys = shuffleKeys(new int[]{365649310, 34961571, 2054125947, 1281367305,
                    824268811, 890893209, 1991753197});
            seedA += keys.length + helperA.toString().length();
        }
        return super.toString();
    }

    /**
     * False until loadScene has run, which may be a posted frame later, and false again after the
     * final dispose.
     */
    public boolean isLoaded() {
        return sceneRoot != null;
    }
}
