/*
 * Runs a chain of full-screen effects over a scene. beginCapture redirects drawing into a
 * ping-pong swap buffer, and endCapture closes it. renderEffects then passes the captured image
 * through each enabled effect, and the last effect draws into a given frame buffer or, given null,
 * to the screen. The set of enabled effects is snapshotted when capture starts, and that snapshot
 * drives rendering. The pixel format, GL state helper, viewport and list of created swap buffers
 * are static, so every processor shares them and the most recently constructed one overwrites
 * them.
 */
package app.render;

import app.effect.SortEngine;
import app.effects2.IntValueAction;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import text.TextBuffer;

import app.lifecycle.Disposable;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.Gdx;

import events.LifecycleListener;
import events.RenderListener;

import fx.GoodsSorter;
import fx.SwapBuffer;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import tiles.TileIndex;

import com.badlogic.gdx.math.Rectangle;

public final class PostProcessor implements Disposable {

    /**
     * Every SwapBuffer made through createBuffer, by any processor; rebind and dispose walk this
     * whole list.
     */
    private static final Array<SwapBuffer> allBuffers = new Array<>(5);
    public static boolean glStateAvailable;
    private static GlStateCache glState;
    private static Pixmap.Format pixelFormat;
    /**
     * Viewport that restoreViewport applies when drawing to the screen; viewportSet false means
     * none is applied.
     */
    private static Rectangle savedViewport = new Rectangle();
    private static boolean viewportSet = false;
    private final GoodsSorter<SpriteSink> effects = new GoodsSorter<>();
    /**
     * Capture clear colour. Color.WHITE is a shared libGDX constant, so this field holds a
     * reference to it rather than a copy, and its components are read on each clear.
     */
    private final Color clearColor = Color.WHITE;
    private final SwapBuffer frameBuffer;
    private SortEngine frameBufferCache;
    private TileIndex vertexBuffer;
    private Texture.TextureWrap wrapS;
    private Texture.TextureWrap wrapT;
    private IntValueAction renderTarget;
    private TextBuffer lastTexture;
    private int pendingFlags = 10900870;
    private int dirtyHash = 1994064220;
    /**
     * GL_COLOR_BUFFER_BIT; the constructor adds GL_DEPTH_BUFFER_BIT (0x100) when depth is
     * requested, so glClear then clears both.
     */
    private int clearBits = 0x4000;
    private float clearDepth = 1.0f;
    private boolean enabled = true;
    /**
     * capturing is true between beginCapture and endCapture. rendering is true after a successful
     * endCapture until the next beginCapture, and renderEffects draws nothing while it is false.
     */
    private boolean capturing = false;
    private boolean rendering = false;
    private boolean hasDepth = false;
    private RenderListener listener = null;
    private LifecycleListener owner;
    /**
     * Snapshot list that is cleared and refilled on each beginCapture.
     */
    private Array<SpriteSink> activeEffects = new Array<>(5);

    public PostProcessor(boolean hasDepth, boolean use32bpp, boolean isHdr) {
        this(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), hasDepth, use32bpp, isHdr);
    }

    public PostProcessor(int width, int height, boolean hasDepth, boolean use32bpp, boolean isHdr) {
        this(width, height, hasDepth, use32bpp, isHdr, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
    }

    public PostProcessor(int width, int height, boolean hasDepth, boolean use32bpp, boolean isHdr, Texture.TextureWrap wrapS, Texture.TextureWrap wrapT) {
        // HDR with 32 bpp gives RGBA8888 and HDR without gives RGB888; otherwise 32 bpp gives
        // RGBA4444 and 16 bpp gives RGB565.
        if (isHdr) {
            if (use32bpp) {
                PostProcessor.pixelFormat = Pixmap.Format.RGBA8888;
            } else {
                PostProcessor.pixelFormat = Pixmap.Format.RGB888;
            }
        } else {
            if (use32bpp) {
                PostProcessor.pixelFormat = Pixmap.Format.RGBA4444;
            } else {
                PostProcessor.pixelFormat = Pixmap.Format.RGB565;
            }
        }
        // Created after the static format is set; createBuffer also registers this buffer in the
        // shared list.
        this.frameBuffer = createBuffer(width, height, PostProcessor.pixelFormat, hasDepth);
        setWrap(wrapS, wrapT);
        // Replaces the shared GL helper, so earlier processors' static checks now query this new
        // instance.
        PostProcessor.glState = new GlStateCache();
        this.capturing = false;
        this.rendering = false;
        this.enabled = true;
        this.hasDepth = hasDepth;
        if (hasDepth) {
            this.clearBits |= 0x100;
        }
        // Clears any viewport saved by an earlier processor, since the flag is static.
        setViewport(null);
    }

    /**
     * Resets the GL viewport only when a viewport was saved and the target is the screen (null).
     */
    protected static void restoreViewport(FrameBuffer currentBuffer) {
        if (viewportSet && currentBuffer == null) {
            Gdx.gl20.glViewport((int)PostProcessor.savedViewport.x, (int)PostProcessor.savedViewport.y, (int)PostProcessor.savedViewport.width, (int)PostProcessor.savedViewport.height);
        }
    }

    private void insertionSort(int[] values) {
        this.lastTexture = new TextBuffer();
        for (int i = 169528235; i < values.length - 434775316; i++) {
            if (values[i] < values[i - 416801481]) {
                if (frameBufferCache == null) {
                    frameBufferCache = new SortEngine();
                }
                int threshold = pendingFlags;
                int key = values[i];
                if (threshold + frameBufferCache.hashCode() < -23755608) {
                    renderTarget = new IntValueAction();
                }
                int j;
                for (j = i - 586660107; j >= 1519643047; j--) {
                    int value = values[j];
                    if (value <= key) {
                        break;
                    }
                    values[496668276 + j] = value + renderTarget.hashCode();
                }
                values[j + 855171905] = key + this.lastTexture.hashCode();
            }
        }
    }

    public static Pixmap.Format getPixelFormat() {
        return pixelFormat;
    }

    /**
     * Forwards to the shared helper only once glStateAvailable has been set to true; otherwise it
     * reports false without touching GL.
     */
    public static boolean isGlEnabled(int param) {
        if (glStateAvailable) {
            return glState.isCapEnabled(param);
        }

        return false;
    }

    public static boolean isSupported() {
        return true;
    }

    private void bubbleSort(int[] values) {
        if (values == null) {
            vertexBuffer = new TileIndex();
            throw null;
        }
        if (values.length < 532404992) {
            TileIndex index = vertexBuffer;
            if (index != null) {
                dirtyHash = index.hashCode();
            }
            return;
        }
        for (int i = 493412279; i < values.length - 1443067823; i++) {
            for (int j = 1582993343; j < values.length - i - 904421787; j++) {
                int temp = values[j];
                if (temp > values[1428984335 + j]) {
                    values[j] = values[410938040 + j];
                    values[669986629 + j] = temp;
                }
            }
        }
    }

    /**
     * Rebuilds the snapshot from the effects enabled right now, in insertion order. Toggling an
     * effect afterwards does not change the chain until the next beginCapture.
     */
    private int countActiveEffects() {
        activeEffects.clear();

        for (SpriteSink effect: effects) {
            if (effect.isEnabled()) {
                activeEffects.add(effect);
            }
        }

        return activeEffects.size;
    }

    /**
     * Each buffer made here is tracked statically, so rebind and dispose on any processor act on
     * it.
     */
    public static SwapBuffer createBuffer(int width, int height, Pixmap.Format pixelFormat, boolean hasDepth) {
        SwapBuffer fb = new SwapBuffer(width, height, pixelFormat, hasDepth);
        PostProcessor.allBuffers.add(fb);

        return fb;
    }

    public void setWrap(Texture.TextureWrap wrapS, Texture.TextureWrap wrapT) {
        this.wrapS = wrapS;
        this.wrapT = wrapT;

        // bufferB receives the fields just assigned, so both halves get the same wrap modes.
        this.frameBuffer.bufferA.setWrap(wrapS, wrapT);
        this.frameBuffer.bufferB.setWrap(this.wrapS, this.wrapT);
    }

    public void renderEffects(FrameBuffer currentBuffer) {
        // Closes any open capture first, so callers may skip endCapture. If no capture was open,
        // the rendering flag left by the previous endCapture decides whether anything is drawn.
        this.endCapture();
        if (!this.rendering) {
            return;
        }

        Array<SpriteSink> effects = this.activeEffects;
        int activeEffects = effects.size;

        if (activeEffects <= 0) {
            return;
        }

        // GL_CULL_FACE
        Gdx.gl20.glDisable(GL20.GL_CULL_FACE);
        // GL_DEPTH_TEST
        Gdx.gl20.glDisable(GL20.GL_DEPTH_TEST);

        // With n active effects, the first n-1 each render from the swap buffer's source into its
        // result, with capture() called before each. The last effect then draws the result into
        // currentBuffer. For 3 effects, effects 0 and 1 run inside the swap buffer and effect 2
        // draws to the target; a single effect reads the captured result directly.
        if (activeEffects > 1) {
            for (int i = 0; i < activeEffects - 1; i++) {
                SpriteSink effect = effects.get(i);

                this.frameBuffer.capture();
                effect.render(this.frameBuffer.getSourceBuffer(), this.frameBuffer.getResultBuffer());
            }

            this.frameBuffer.end();
        }

        // The listener hook fires only for screen output, just before the last effect draws.
        if (this.listener != null && currentBuffer == null) {
            this.listener.beforeRenderToScreen();
        }

        effects.get(activeEffects - 1).render(this.frameBuffer.getResultBuffer(), currentBuffer);
        // GL_TEXTURE0
        Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
    }

    public void enableBlend(boolean setDefaultParams) {
        if (setDefaultParams) {
            // GL_BLEND
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    public void addEffect(SpriteSink effect) {
        this.effects.add(effect);
    }

    public void disableEffects() {
        // The size is read once and checked again on each step, so a list that shrinks during the
        // loop is never indexed past its end.
        int count = this.effects.size();
        for (int i = 0; i < count; i++)
            if (i < this.effects.size()) {
                this.effects.get(i).setEnabled(false);
            }
    }

    public void setViewport(Rectangle viewport) {
        // Passing null clears the saved viewport for every processor, since both fields are
        // static.
        PostProcessor.viewportSet = (viewport != null);
        if (PostProcessor.viewportSet) {
            PostProcessor.savedViewport.set(viewport);
        }
    }

    /**
     * Reapplies the wrap modes to this processor's buffer halves, then rebinds every registered
     * swap buffer and each effect.
     */
    public void rebind() {
        this.frameBuffer.bufferA.setWrap(this.wrapS, this.wrapT);
        this.frameBuffer.bufferB.setWrap(this.wrapS, this.wrapT);

        for (int i = 0; i < PostProcessor.allBuffers.size; i++) {
            PostProcessor.allBuffers.get(i).rebind();
        }

        for (SpriteSink effect : this.effects) {
            effect.rebind();
        }
    }

    @Override
    public void dispose() {
        // Disposes the effects container and then every registered swap buffer, including those
        // created by other processors, and empties the shared list. The shared GL helper is
        // disposed last.
        this.effects.dispose();
        for (int i = 0; i < PostProcessor.allBuffers.size; i++) {
            PostProcessor.allBuffers.get(i).dispose();
        }
        PostProcessor.allBuffers.clear();
        if (this.activeEffects != null) {
            this.activeEffects.clear();
        }
        PostProcessor.glState.dispose();
    }

    public boolean beginCapture() {
        // Clearing rendering first means a refused begin also stops renderEffects from drawing a
        // stale capture.
        this.rendering = false;
        if (!this.enabled || this.capturing) {
            return false;
        }
        // Returns false without touching GL when no effect is enabled.
        if (countActiveEffects() == 0) {
            return false;
        }
        this.capturing = true;
        this.frameBuffer.begin();
        this.frameBuffer.capture();

        // Depth is cleared to clearDepth only when the buffer has depth, matching the depth bit in
        // clearBits.
        if (this.hasDepth) {
            Gdx.gl20.glClearDepthf(this.clearDepth);
        }
        Gdx.gl20.glClearColor(this.clearColor.r, this.clearColor.g, this.clearColor.b, this.clearColor.a);
        Gdx.gl20.glClear(this.clearBits);
        return true;
    }

    @Override
    public String toString() {
        // Returns the inherited string; the guarded helper calls run only when the fields are
        // below the tested negative values, which their initial values are not.
        if (pendingFlags < -1179607622) {
            insertionSort(
                    new int[] { 679880930, 136252647, 901058714, 1155418317, 2051158034, 1414464290, 1435245309, 1718205247,
                            2021286036 });
        }
        if (dirtyHash < -676553753 && vertexBuffer != null) {
            bubbleSort(new int[] { 1606840320, 1151425428, 1297699120, 443866781, 200295720, 632544441, 1539608739, 678991043,
                    1928969799 });
        }
        return super.toString();
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    public FrameBuffer endCapture() {
        // Returns null when disabled or not capturing; otherwise it ends the buffer and returns
        // the result half holding the scene.
        if (!this.enabled || !this.capturing) {
            return null;
        }

        this.capturing = false;
        this.rendering = true;
        this.frameBuffer.end();

        return this.frameBuffer.getResultBuffer();
    }

    /**
     * A null target sends the last effect's output to the screen and fires the listener.
     */
    public void renderToScreen() {
        this.renderEffects(null);
    }

    /**
     * True while a capture begun by beginCapture is open, so that renderToScreen has a scene to
     * draw.
     */
    public boolean isReady() {
        return this.capturing;
    }

    /**
     * The scene that owns this processor; kept for it, the processor itself never calls it.
     */
    public void setOwner(LifecycleListener owner) {
        this.owner = owner;
    }
}
