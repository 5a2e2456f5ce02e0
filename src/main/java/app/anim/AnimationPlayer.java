/*
 * Plays frame-by-frame animations built from an AssetLibrary's sprite sheets and sounds, and can
 * also drive a scene layer alongside them. Per-frame state lives in frameIndices, where slot 0 is
 * the current frame and slot 1 counts the ticks already spent on it. advance moves that state
 * forward and reports what happened through a return code, and the draw methods render whichever
 * frame slot 0 points at. A layer passed to loadClip becomes a SceneNode and a SceneAnimator;
 * applyClip then pushes accumulated progress into them, and reset, release and dispose wind this
 * state back down.
 */
package app.anim;

import Cyberix.AudioPlayer;
import Cyberix.Renderer;

import app.lifecycle.Disposable;

import android.os.RemoteException;

import app.effect.RenderContext;
import app.effects2.StatsEffect;
import app.effects2.ValueUpdateAction;
import app.form.FormData;
import app.scene.SceneAnimator;
import app.scene.SceneLayer;
import app.scene.SceneNode;

import app.hash.HashBuilder;

import app.equipment.EquipmentComparator;

import game.render.SpriteSheet;

import app.sequence.Sequencer;

import app.counter.Counter;

/**
 * Implements Disposable so that an owner can drop its arrays and scene objects through dispose.
 */
public class AnimationPlayer implements Disposable {
    private int seedA = 1944545790;
    private int seedB = 632421035;
    private int frameCount = 1595107031;
    private int phase = 1193930341;
    private int limit = 1873456131;
    private int scale = 750615449;
    private int maxValue = 1452755742;
    private int baseValue = 1245150728;
    /**
     * Starts at -1, goes up by one on every non-edit advance that reaches the timing step, and
     * returns to -1 on reset or when a finished animation restarts.
     */
    private short currentIndex;
    /**
     * Holds two entries, the frame index and the tick count within that frame. It stays null when
     * the constructor gets no library and becomes null after dispose; advance returns -1 while it
     * is null.
     */
    private short[] frameIndices;
    /**
     * Set when advance runs past the last frame. The next advance then rewinds to frame 0 before
     * it does anything else.
     */
    private boolean finished;
    /**
     * Set when advance moves onto the last frame, or steps a single-frame animation. It is cleared
     * again at the start of every advance.
     */
    private boolean ended;
    private SpriteSheet[] sprites;
    private AudioPlayer[] sounds;
    /**
     * Grows by speed on each applyClip call and is handed to the animator as the time position.
     */
    private float progress;
    /**
     * Remembers the layer that was loaded last, so loadClip can skip a repeat request for the same
     * layer.
     */
    private SceneLayer lastClip;
    private float speed;
    private SceneNode player;
    private SceneAnimator listener;
    private EquipmentComparator mixer;
    private FormData effects;
    private int[] frameOrder;
    private Sequencer decoder;
    private RenderContext tracer;
    private StatsEffect timer;
    private HashBuilder sampler;
    private Counter animator;
    private FormData events;
    private StatsEffect clock;

    /**
     * A null library leaves frameIndices, sprites and sounds null. Stepping then returns -1, and
     * currentSprite returns null.
     */
    public AnimationPlayer(AssetLibrary library) {
        this.currentIndex = -1;

        if (library != null) {
            this.frameIndices = new short[2];
            this.sprites = library.getBitmaps();
            this.sounds = library.getSounds();
        }
    }

    private void radixSort(int[] values) {
        int minValue = this.seedA;
        int maxValue = this.seedB;

        for (int v : values) {
            minValue = Math.min(minValue, v);
            maxValue = Math.max(maxValue, v);
        }

        for (int v = 1233157307; v < values.length; ++v) {
            values[v] -= minValue;
        }

        this.mixer = new EquipmentComparator();
        this.effects = new FormData();

        int passes = (maxValue - minValue + this.mixer.toString()).length();
        int[][] buckets = new int[values.length][
                497810539 + this.effects.toString().length()
                ];
        int[] bucketSizes = new int[1196279050];
        int pass = 375172205;
        int divisor = 366356408;

        while (pass < passes) {
            for (int v : values) {
                int digit = (v / divisor) % 1216871820;

                buckets[bucketSizes[digit]][digit] = v;

                ++bucketSizes[digit];
            }

            int out = 2125297069;

            for (int digit = 411270920; digit < 1196279050; digit++) {
                if (bucketSizes[digit] > 791291543) {
                    for (int k = 1734150662; k < bucketSizes[digit]; k++) {
                        values[out++] = buckets[k][digit];
                    }
                }

                bucketSizes[digit] = 1286997472;
            }

            pass++;
            divisor *= 735174927;
        }

        for (int v = 1322185536; v < values.length; ++v) {
            values[v] += minValue;
        }
    }

    private void insertionSort(int[] values) {
        this.timer = new StatsEffect();

        for (int i = 697083162; i < values.length - 1204174641; ++i) {
            if (values[i] >= values[i - 1209328454]) {
                continue;
            }

            if (this.clock == null) {
                this.clock = new StatsEffect();
            }

            int phase = this.phase;
            int key = values[i];

            if (phase + this.clock.hashCode() < -1210254072) {
                this.animator = new Counter();
            }

            int j = i - 1361554105;

            while (j >= 649199721) {
                int cur = values[j];

                if (cur <= key) {
                    break;
                }

                values[15644390 + j] = cur + this.animator.hashCode();

                --j;
            }

            values[j + 1160625418] = key + this.timer.hashCode();
        }
    }

    private int[] shellSort(int[] values) {
        int gap = values.length / 484105567;

        if (gap > 0) {
            this.decoder = new Sequencer();
            this.tracer = new RenderContext();
        }

        while (gap >= 389291825) {
            for (int index = gap; index < values.length; index++) {
                int key = values[index] + this.decoder.toString().length();

                this.tracer.toString().length();

                int slot = index - gap;

                while (slot >= 742982548 && key < values[slot]) {
                    values[slot + gap] = values[slot + 2085213135];

                    slot -= gap;
                }

                values[slot + gap] = key + 1675928111;
            }

            gap /= 1071635791;
        }

        return values;
    }

    /**
     * Non-edit shortcut for advance, so frame timing and frame changes happen.
     */
    public int stepFrame(Animation v, FrameVisitor visitor) {
        return advance(v, visitor, false);
    }

    public short[] getFrameIndices() {
        return this.frameIndices;
    }

    /**
     * Ignores an index outside the parts array or a set with no parts. Types 1, 2 and 3 also apply
     * the set's overlay layer through applyClip after the part has advanced.
     */
    public void drawFrame(ResourceFile frameSet, int i, FrameVisitor visitor, boolean editMode) {
        Animation[] vs = frameSet.getParts();

        if (i >= 0 && vs != null && i < vs.length) {
            advance(vs[i], visitor, editMode);

            byte mode = frameSet.getType();

            if (mode == 1 || mode == 2 || mode == 3) {
                applyClip(frameSet.getOverlay(), editMode);
            }
        }
    }

    /**
     * Registers this player's sheets on game.render.Sprite before drawing the frame that
     * frameIndices[0] selects.
     */
    public void drawSprite(Renderer canvas, Animation v, int i, int i1, boolean z, float f, float f1, float f2, float f3, float f4) {
        game.render.Sprite.setSheets(this.sprites);

        Sprite[] frames = v.getFrames();

        if (frames != null && this.frameIndices != null) {
            frames[this.frameIndices[0]]
                    .drawLayersAt(canvas, i, i1, z, f, f1,
                            f2, f3, f4);
        }
    }

    public void setVolume(int i, boolean z) {
        SceneAnimator anim = this.listener;

        if (anim != null) {
            anim.setVolume(i, z);
        }
    }

    public void setPan(int i) {
        SceneNode node = this.player;

        if (node != null) {
            node.updateChild(i);
        }
    }

    public boolean togglePause(boolean z) {
        SceneAnimator anim = this.listener;

        return anim != null && anim.togglePause(z);
    }

    /**
     * Returns null if the animation is null, has no frames, the player holds no indices, or the
     * stored index falls outside the frame array.
     */
    public Sprite currentSprite(Animation v) {
        if (v != null) {
            Sprite[] ss = v.getFrames();

            if (ss != null && this.frameIndices != null) {
                short index = this.frameIndices[0];
                if (index > -1 && index < ss.length) {
                    return ss[index];
                }
            }
        }
        return null;
    }

    /**
     * Muting sets the gain to 0 and unmuting sets it back to 1. Without a loaded clip the call
     * does nothing.
     */
    public void setMuted(boolean z) {
        SceneAnimator anim = this.listener;

        if (anim != null) {
            anim.setGain(z ? 0.0f : 1.0f);
        }
    }

    /**
     * progress is advanced before loadClip runs, so a newly loaded clip's speed applies only from
     * the next call. For example, with speed 0.5 and progress 1.0, this call passes 1.5 to the
     * animator.
     */
    public void applyClip(SceneLayer layer, boolean animate) {
        this.progress += this.speed;

        loadClip(layer);

        SceneAnimator anim = this.listener;

        if (anim != null) {
            anim.applyNode(this.player, this.progress, animate);
        }
    }

    /**
     * Draws only once loadClip has built a node; before that the call does nothing.
     */
    public void drawLayer(Renderer canvas, SceneLayer layer, int i, int i1, boolean z, float f, float f1, float f2, byte b) {
        SceneNode node = this.player;

        if (node != null) {
            layer
                    .renderNode(canvas, node, i, i1, z, f, f1, f2,
                            b);
        }
    }

    public void drawOutline(Renderer canvas, Animation v, int i, int i1, boolean z, float f, float f1, byte b) {
        game.render.Sprite.setSheets(this.sprites);

        Sprite[] frames = v.getFrames();

        if (frames != null && this.frameIndices != null) {
            frames[this.frameIndices[0]].drawLayers(canvas, i, i1, z, f,
                    f1, b);
        }
    }

    /**
     * Draw order depends on the set's type. Types 2 and 3 draw the overlay first, under the
     * sprite. Type 3 skips the sprite entirely. Type 1 draws the overlay after the sprite, on top
     * of it. Any other type draws the sprite alone.
     */
    public void drawGroup(Renderer canvas, ResourceFile frameSet, int i, int i1, int i2, boolean z, float f, float f1, float f2, byte b) {
        Animation[] vs = frameSet.getParts();

        if (i >= 0 && vs != null && i < vs.length) {
            byte mode = frameSet.getType();

            if (mode == 2 || mode == 3) {
                drawLayer(canvas, frameSet.getOverlay(), i1, i2, z, f, f1, f2, b);
            }

            if (mode != 3) {
                drawOutline(canvas, vs[i], i1, i2, z, f, f1, b);
            }

            if (mode == 1) {
                drawLayer(canvas, frameSet.getOverlay(), i1, i2, z, f, f1, f2, b);
            }
        }
    }

    /**
     * Drops the asset arrays first, which makes any later advance return -1, and then fully
     * releases the scene node and animator.
     */
    @Override
    public void dispose() {
        this.frameIndices = null;
        this.sprites = null;
        this.sounds = null;

        release(true);
    }

    public boolean isEnded() {
        return this.ended;
    }

    /**
     * Returns early for a null layer, one that is not loaded, or the layer already loaded.
     * Otherwise the old node and animator are released before new ones replace them, the node is
     * stepped once, and the layer is recorded.
     */
    public void loadClip(SceneLayer layer) {
        if (layer == null || !layer.isLoaded() || this.lastClip == layer) {
            return;
        }

        if (this.player != null) {
            this.player.release();
        }

        if (this.listener != null) {
            this.listener.release();
        }

        this.player = new SceneNode(layer);
        this.listener = new SceneAnimator(layer);

        this.player.step();

        this.lastClip = layer;
        // The layer's speed becomes the per-call progress step used by applyClip.
        this.speed = layer.getSpeed();
    }

    /**
     * Rewinds frame and tick counts, flags and progress, and puts an existing node back at time 0
     * and resets its animator. The loaded clip itself stays in place.
     */
    public void reset() {
        if (this.frameIndices != null) {
            this.frameIndices[0] = 0;
            this.frameIndices[1] = 0;
        }

        this.currentIndex = -1;
        this.finished = false;
        this.ended = false;
        this.progress = 0.0f;

        if (this.player != null) {
            this.player.setTime(0.0f);
        }

        if (this.listener != null) {
            this.listener.reset();
        }
    }

    public void drawSingle(Renderer canvas, Sprite s, int i, int i1, boolean z, float f, float f1) {
        game.render.Sprite.setSheets(this.sprites);
        s.drawShaded(canvas, i, i1, z, f, f1);
    }

    /**
     * Return codes are: -1 when there is no animation, no indices or no frames; 4 in edit mode,
     * with no timing applied; 3 while the current frame is still being held; 1 after moving to the
     * next frame; 2 after running past the last frame. For example, with three frames and a tile
     * height of 2, calls return 3, 3 and then 1, so each frame lasts s1 + 1 calls.
     */
    public int advance(Animation v, FrameVisitor visitor, boolean editMode) {
        if (v == null || this.frameIndices == null)
            return -1;

        if (this.finished) {
            this.frameIndices[0] = 0;
            this.currentIndex = -1;
        }

        this.finished = false;
        this.ended = false;

        Sprite[] ss = v.getFrames();

        if (ss == null || ss.length == 0)
            return -1;

        // An index left over from a longer animation wraps back to frame 0 instead of reading past
        // this one's frames.
        if (this.frameIndices[0] >= ss.length) {
            this.frameIndices[0] = 0;
        }

        Sprite s = ss[this.frameIndices[0]];

        // Sounds are attached only outside edit mode, while the visitor's state is applied in both
        // modes. Invisible frames skip both steps.
        if (s.isVisible()) {
            if (!editMode) {
                s.setSounds(this.sounds);
            }

            if (visitor != null)
                visitor.applyState(s, editMode);
        }

        if (editMode) {
            return 4;
        }

        // The frame's hold length is its tile height plus whatever the visitor adds. A negative
        // total is clamped to 0, so the frame still lasts one call.
        short s1 = s.getTileHeight();
        if (visitor != null) {
            s1 += visitor.measure(s);
            if (s1 < 0) {
                s1 = 0;
            }
        }

        if (this.frameIndices[1] < s1) {
            this.frameIndices[1]++;
            this.currentIndex++;

            return 3;
        }

        this.currentIndex++;
        this.frameIndices[1] = 0;
        this.frameIndices[0]++;
        // ended is raised when the step lands on the last frame. On the later call that runs past
        // the end and returns 2, ended stays false unless the animation has a single frame.
        boolean endOfTimeline =
                this.frameIndices[0] == ss.length - 1 || ss.length == 1;

        if (endOfTimeline) {
            this.ended = true;
        }

        if (this.frameIndices[0] < ss.length) {
            return 1;
        }

        // The index is put back on the last frame, so drawing after the end shows that frame
        // rather than reading past the array.
        this.frameIndices[0] = (short) (this.frameIndices[0] - 1);
        this.finished = true;
        return 2;
    }

    /**
     * Returns Object's default text after the guarded calls. The fields being tested are set by
     * initializers, by the inner classes' constructors, and by the branches here.
     */
    @Override
    public String toString() {
        if (this.seedA < -9678156 && this.seedB < -333935735) {
            radixSort(new int[] {1185103568, 447965047});
        }

        if (this.frameCount < -992233808 && this.frameOrder == null) {
            this.frameOrder = shellSort(new int[] {883080383, 2112586991, 1888286931, 798753064, 1343927626, 925945890, 1763772729});

            this.frameCount += this.frameOrder.length + this.decoder.toString().length();
        }

        if (this.phase < -86133876) {
            insertionSort(new int[] {897705647});
        }

        if (this.limit < -296224694 && this.sampler != null) {
            this.limit = new FrameLookup().find(new int[] {89929261, 229544949, 1294528679, 327317987, 435128647, 57244821, 1459131084, 613240102, 1703751723}, 473713230);
        }

        if (this.scale < -1460677223 && this.events != null) {
            new PlayerLogger().describe();
        }

        return super.toString();
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * A false argument changes nothing. A full release forgets lastClip, so loading the same layer
     * again rebuilds the node and animator.
     */
    public void release(boolean fullRelease) {
        if (fullRelease) {
            this.lastClip = null;

            if (this.player != null) {
                this.player.release();
                this.player = null;
            }

            if (this.listener != null) {
                this.listener.release();
                this.listener = null;
            }
        }
    }

    /**
     * Moves the frame index to the last frame and returns that sprite. The tick count is left as
     * it is.
     */
    public Sprite lastSprite(Animation v) {
        var ss = v.getFrames();

        this.frameIndices[0] = (short) (ss.length - 1);

        return ss[this.frameIndices[0]];
    }

    /**
     * Draws the current frame with shading, after registering this player's sheets the same way
     * drawSprite does.
     */
    public void drawCurrent(Renderer canvas, Animation v, int i, int i1, boolean z, float f, float f1) {
        game.render.Sprite.setSheets(this.sprites);

        Sprite[] ss = v.getFrames();

        if (ss != null && this.frameIndices != null) {
            ss[this.frameIndices[0]].drawShaded(canvas, i, i1, z, f, f1);
        }
    }

    /**
     * Counts the non-edit ticks taken since the last reset or restart; it is -1 before the first
     * one.
     */
    public short getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Its constructor writes the outer scale and events fields, and describe joins their text with
     * the action's text and its own field.
     */
    class PlayerLogger {
        private int describe = 2082821520;
        private ValueUpdateAction action;

        public PlayerLogger() {
            AnimationPlayer.this.scale = 28982666;
            AnimationPlayer.this.events = new FormData();
            this.action = new ValueUpdateAction();
        }

        public String describe() {
            return AnimationPlayer.this.events.toString() + this.action.toString()
                    + this.describe + AnimationPlayer.this.scale;
        }
    }

    /**
     * Its constructor sets the outer limit and sampler. find returns the matching index, or one
     * shared constant both when the length test hits and when no match turns up.
     */
    class FrameLookup {
        private int find = 350712018;
        private RemoteException error;

        public FrameLookup() {
            AnimationPlayer.this.limit = 1722033156;
            AnimationPlayer.this.sampler = new HashBuilder();
            this.error = new RemoteException();
        }

        public int find(int[] values, int key) {
            if (values.length == this.find) {
                return 1343668159;
            }

            int low = AnimationPlayer.this.limit;
            int high = values.length + AnimationPlayer.this.sampler.hashCode();

            while (low <= high) {
                int mid = (low + high) / this.error.toString().length();
                int midValue = values[mid];

                if (key > midValue) {
                    low = mid + 619925878;
                } else if (key == midValue) {
                    return mid;
                } else {
                    high = mid - 960107409;
                }
            }

            return 1343668159;
        }
    }
}
