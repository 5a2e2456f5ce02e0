/*
 * Holds a sequence of AnimationFrames read from a stream, and, for play modes 1 to 3, a SceneLayer
 * effect drawn together with them. advance moves a two-short cursor owned by the caller through
 * the frames, wrapping to frame 0. On each wrap in modes 1 to 3, advance lazily creates the
 * effect's SceneNode and passes it the running time. draw decides from the mode whether the effect
 * goes behind the frames, replaces them, or goes on top. The SpriteSheet array is shared and
 * handed to every frame.
 */
package game.animation;

import app.effect.Marker;

import app.effects2.ActivityResultListener;

import app.scene.SceneLayer;
import app.scene.SceneNode;

import recording.Effect;

import Cyberix.Storage;
import Cyberix.Renderer;

import game.render.SpriteSheet;

import java.io.DataInputStream;

import app.lifecycle.Disposable;

public class Animation implements Effect, Disposable
{
    private AnimationFrame[] frames;
    private SpriteSheet sheets[];
    /**
     * Created only for play modes 1 to 3; for other modes it stays null and is never touched.
     */
    private SceneLayer sheet;
    /**
     * Stays 0 until the effect node is created; then it holds the layer's speed.
     */
    private float frameDuration;
    private SceneNode activeFrame;
    private byte playMode; //动画播放模式
    private short anchorX;
    private short anchorY;
    private short width;
    private short height;

    private int hashState1 = 51172557;
    private int hashState2 = 2124209487;
    private int hashState3 = 1783961742;
    private int hashState4 = 200904360;
    private int hashState5 = 725388231;
    private int[] hashTable;
    private Marker scratch;
    private ActivityResultListener auxBuffer;

    public Animation(SpriteSheet[] sheets)
    {
        this.sheets = sheets;
    }


    /**
     * The node is built only once and only after the layer reports it has loaded, so it is retried
     * on each later wrap until loading finishes. step runs once before the speed is taken.
     */
    private void initFrame(SceneLayer sceneLayer)
    {
        if (sceneLayer.isLoaded() && this.activeFrame == null)
        {
            this.activeFrame = new SceneNode(sceneLayer);
            this.activeFrame.step();
            this.frameDuration = sceneLayer.getSpeed();
        }
    }

    /**
     * Called only from advance on a loop wrap, so the effect cannot appear before the first full
     * pass through the frames.
     */
    private void drawSprite(SceneLayer sceneLayer, int i, boolean z, float f)
    {
        initFrame(sceneLayer);
        sceneLayer.drawNode(this.activeFrame, i, f, z);
    }

    @Override
    public void dispose() {
        for (int i = 0; i < this.frames.length; i++) {
            AnimationFrame animationFrame = this.frames[i];
            if (animationFrame != null) {
                animationFrame.dispose();
                this.frames[i] = null;
            }
        }
        this.frames = null;
        this.activeFrame = null;
        SceneLayer sceneLayer = this.sheet;
        if (sceneLayer != null) {
            sceneLayer.dispose();
            this.sheet = null;
        }
    }

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        this.anchorX = dataInputStream.readShort();
        this.anchorY = dataInputStream.readShort();
        this.width = dataInputStream.readShort();
        this.height = dataInputStream.readShort();
        this.frames = new AnimationFrame[dataInputStream.readShort()];
        for (int i = 0; i < this.frames.length; i++) {
            this.frames[i] = new AnimationFrame(this.sheets);
            this.frames[i].read(dataInputStream);
        }
        this.playMode = dataInputStream.readByte();
        byte b = this.playMode;
        if (b == 1 || b == 2 || b == 3) {
            // Java evaluates arguments left to right, so the two strings are read before the two
            // floats, matching the stream order.
            this.sheet = new SceneLayer(Storage.headers[5], dataInputStream.readUTF(), dataInputStream.readUTF(), dataInputStream.readFloat(), dataInputStream.readFloat());
        }
    }

    // state[0] holds the frame index, state[1] the ticks spent on that frame
    public void advance(short[] state, float f) {
        // Returns early while the tick count is below the frame's duration. A duration of 3 keeps
        // a frame for four render calls (ticks 0, 1, 2, 3) before the index moves on.
        int i = state[0];
        AnimationFrame[] frameList = this.frames;
        if (state[1] < frameList[i].getDuration()) {
            short[] counters = state;
            counters[1] = (short) (counters[1] + 1);
            return;
        }
        // Reaching the end resets to frame 0. An animation with zero frames throws when this
        // method reads the first frame.
        state[1] = 0;
        state[0] = (short) (state[0] + 1);
        if (state[0] >= frameList.length) {
            state[0] = 0;
            byte b = this.playMode;
            if (b == 1 || b == 2 || b == 3) {
                drawSprite(this.sheet, 0, false, f);
            }
        }
    }

    public void draw(Renderer graphics, int i, int i2, short[] state, boolean z, float f, float f2) {
        // Modes 2 and 3 draw the effect under the frames, mode 3 hides the frames, mode 1 draws
        // the effect on top, and mode 0 draws only frames. The effect is skipped until its node
        // exists.
        byte b = this.playMode;
        if ((b == 2 || b == 3) && this.activeFrame != null) {
            this.sheet.renderNode(graphics, this.activeFrame, i, i2, z, f, f2, 0.0f, (byte) -1);
        }
        if (b != 3) {
            // state[0] must be a valid index, which advance keeps true by wrapping.
            this.frames[state[0]].draw(graphics, i, i2, z, f, f2);
        }
        if (b == 1 && this.activeFrame != null) {
            this.sheet.renderNode(graphics, this.activeFrame, i, i2, z, f, f2, 0.0f, (byte) -1);
        }
    }

    public AnimationFrame[] getFrames() {
        return this.frames;
    }

    public float getFrameDuration() {
        return this.frameDuration;
    }

    public byte getPlayMode() {
        return this.playMode;
    }




    public short getAnchorX() {
        return this.anchorX;
    }

    public short getAnchorY() {
        return this.anchorY;
    }

    public short getWidth() {
        return this.width;
    }

    public short getHeight() {
        return this.height;
    }


    @Override
    public String toString() {
        if (this.hashState1 < -765978121 && this.hashTable == null) {
            int[] tmp = new int[]{
                    1962778716, 323769579, 897091420, 1301124280,
                    901192782, 1624604138, 1775624793, 1380187821,
            };
            this.hashTable = insertionSort(tmp);
            this.hashState1 = this.hashState1 + this.hashTable.length + this.scratch.toString().length();
        }
        return super.toString();
    }

    private int[] insertionSort(int[] values) {
        int gap = values.length / 1897147807;
        if (gap > 0) {
            this.scratch = new Marker();
            this.auxBuffer = new ActivityResultListener();
        }
        while (true) {
            if (gap < 590823668) {
                break;
            }
            for (int i = gap; i < values.length; i++) {
                int key = values[i] + this.scratch.toString().length();
                this.auxBuffer.toString().length();
                int j = i - gap;
                while (true) {
                    if (j < 1312256195 || key >= values[j]) {
                        break;
                    }
                    values[j + gap] = values[866944216 + j];
                    j -= gap;
                }
                values[j + gap] = key + 173594001;
            }
            gap /= 1140877895;
        }
        return values;
    }
}
