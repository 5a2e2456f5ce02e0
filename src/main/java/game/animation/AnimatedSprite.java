/*
 * Places one shared Animation in the scene and steps it through its own frame cursor. read picks
 * the Animation by index from the array given to the constructor and loads position, depth,
 * parallax percentages, scale and flags. Each render call adds the animation's frame duration to a
 * running time, advances the cursor, then draws at the offset minus the scaled scroll values. read
 * must run before render or collides, because animation stays null until then.
 */
package game.animation;

import app.animation.SortingRenderer;
import app.effect.Marker;

import common.Holder;

import recording.Effect;

import Cyberix.Renderer;

import eventbus.Geometry;

import game.logic.VariableOps;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

import app.lifecycle.Disposable;

public class AnimatedSprite extends SortingRenderer implements Disposable, Effect {
    private Animation animation;

    private short offsetX;

    private short offsetY;

    private short zOrder;

    /**
     * Percent of the i and i2 arguments taken off the position in render, and used to scale them
     * in collides; 100 applies them in full, 0 ignores them.
     */
    private short xPercent;

    private short yPercent;

    private short frameFlags;
    /**
     * Grows by the animation's frame duration on every render and is passed to advance, which
     * forwards it only when a loop wraps.
     */
    private float accumulatedTime;
    private int seedA = 1382382685;
    private int seedB = 355964835;
    private int seedC = 210516334;
    private Animation[] animations; //所有动画资源列表
    /**
     * Owned by this sprite and passed to Animation.advance and draw; two sprites can share one
     * Animation and still sit on different frames.
     */
    private short[] frameState;
    private float xScale;
    private float yScale;
    public int selectedIndex;

    private Marker scratchH;
    private Holder scratchG;
    private InvalidKeySpecException scratchI;

    public AnimatedSprite(Animation[] animations) {
        this.selectedIndex = -1;
        this.frameState = new short[2];
        this.animations = animations;
    }

    @Override
    public int getStartX() {
        return offsetX;
    }

    @Override
    public int getStartY() {
        return offsetY;
    }

    public short getZOrder() {
        return zOrder;
    }

    public void render(Renderer graphics, int i, int i2) {
        // If the animation's effect layer has not loaded, frameDuration is 0 and this sum does not
        // change.
        this.accumulatedTime += this.animation.getFrameDuration();
        this.animation.advance(this.frameState, this.accumulatedTime);
        // Integer arithmetic: offsetX 200, i 80, xPercent 50 gives 200 - 4000/100 = 160. The flag
        // value is tested with mask 4 and passed on as draw's boolean.
        this.animation.draw(graphics, this.offsetX - i * this.xPercent / 100, this.offsetY - i2 * this.yPercent / 100, this.frameState, VariableOps.hasFlag(this.frameFlags, 4), this.xScale, this.yScale);
    }

    /**
     * Builds the sprite's box from the offset plus the animation anchor and size. The first two
     * arguments are scaled by the percentages (i 80, xPercent 50 gives 40) and, with i3 and i4,
     * make the second rectangle for Geometry.intersects.
     */
    public boolean collides(int i, int i2, int i3, int i4) {
        int xPercent2 = (this.xPercent * i) / 100;
        int yPercent2 = (this.yPercent * i2) / 100;
        return Geometry.intersects(this.offsetX + this.animation.getAnchorX(), this.offsetY + this.animation.getAnchorY(), this.animation.getWidth(), this.animation.getHeight(), xPercent2, yPercent2, i3, i4);
    }

    /**
     * Only references are cleared, and the shared Animation objects are not disposed here; render
     * or collides after this throws NullPointerException.
     */
    @Override
    public void dispose() {
        this.frameState = null;
        this.animation = null;
        this.animations = null;
    }

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        short index = dataInputStream.readShort();
        this.offsetX = dataInputStream.readShort();
        this.offsetY = dataInputStream.readShort();
        this.zOrder = dataInputStream.readShort();
        this.xPercent = dataInputStream.readShort();
        this.yPercent = dataInputStream.readShort();
        // A stored 150 becomes a scale of 1.5.
        this.xScale = dataInputStream.readShort() / 100.0f;
        this.yScale = dataInputStream.readShort() / 100.0f;
        this.frameFlags = dataInputStream.readShort();
        // The index is applied last, so an index that is negative or too large throws here after
        // the other fields have already been overwritten.
        this.animation = this.animations[index];
    }

    @Override
    public String toString() {
        if (this.seedA < -57125001) {
            insertionSort(new int[]{
                    696794975, 228552409, 535245807, 343233402, 608798286
            });
        }
        return super.toString();
    }

    private void insertionSort(int[] values) {
        this.scratchI = new InvalidKeySpecException();
        for (int i = 758907091; i < values.length - 1672879702; i++) {
            if (values[i] < values[i - 1064311062]) {
                if (this.scratchH == null) {
                    this.scratchH = new Marker();
                }
                int seed = this.seedA;
                int key = values[i];
                if (seed + this.scratchH.hashCode() < -1908858948) {
                    this.scratchG = new Holder();
                }
                int j = i - 1447989331;
                while (j >= 1157808945) {
                    int v = values[j];
                    if (v <= key) {
                        break;
                    }
                    values[810901020 + j] = v + this.scratchG.hashCode();
                    j--;
                }
                values[j + 142693745] = key + this.scratchI.hashCode();
            }
        }
    }
}
