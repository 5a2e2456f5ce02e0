/*
 * Reads an overlay element from a DataInputStream, then draws it either as a bar from an actor's
 * stats or from animation parts. load reads a shared header and then one of two tails, chosen by
 * the decoded group index. Animation parts are not built in load. getGroup resolves the clip from
 * the asset library, and the private getters pick parts out of that clip on first use and cache
 * them. The draw methods fetch the cached part, advance it one frame and draw it. drawTop and
 * drawRight clip the part to a fraction of its width.
 */
package game.data;

import Cyberix.Renderer;

import app.anim.Animation;
import app.anim.AnimationPlayer;
import app.anim.AssetLibrary;
import app.anim.ResourceFile;
import app.anim.Sprite;
import app.data.TimestampSorter;
import app.effects2.StatusEffect;
import game.inventory.Actor;

import java.io.DataInputStream;
import java.io.FileNotFoundException;

/**
 * One overlay element. When groupIndex is -1 it is drawn as a filled bar from colors and a size.
 * Otherwise it draws up to four animations from one ResourceFile in the asset library.
 */
public class SceneNode implements BinaryRecord {

    /**
     * Set only in the animation branch of load, from the database's animator; it stays null for
     * bar records.
     */
    private AssetLibrary resource;
    /**
     * Filled lazily by getGroup. The part getters read this field directly, so getGroup must have
     * returned non-null before any draw method reaches a part with an index other than -1.
     */
    private ResourceFile group;
    /**
     * Zero-based clip index into resource.getClips(); -1 selects the bar form.
     */
    private short groupIndex;
    /**
     * The four part indices are zero-based into group.getParts(), and -1 means that part is absent
     * and is never drawn.
     */
    private short topIndex;
    private short bottomIndex;
    private short topChildIndex;
    private short rightIndex;
    private short frameCount;
    /**
     * Kept only so load can ask it for the animator. dispose clears it, so load must not run again
     * after dispose on an animation record.
     */
    private GameDatabase painter;
    private short offsetX;
    private short offsetY;
    private byte flags;
    /**
     * In the bar form this is passed to fillRect and drawRect as the bar height.
     */
    private short alpha;
    private short width;
    /**
     * In the bar form clipStart is the fill color and clipEnd the outline color, each read as a
     * full int from the stream.
     */
    private int clipStart;
    private int clipEnd;
    private Animation right;
    private Animation top;
    private Animation bottom;
    private Animation topChild;
    private int hashGateA = 541798822;
    private int hashGateB = 691085459;
    private int hashGateC = 788336448;
    private int hashGateD = 1350883255;
    private int hashGateE = 1864473405;
    private FileNotFoundException pendingError;
    private StatusEffect label;
    /**
     * Full bar width in the bar form; render centers the bar on the actor by half of it.
     */
    private short scale;

    /**
     * The database is stored so that load can later reach its animator.
     */
    protected SceneNode(GameDatabase app) {
        this.painter = app;
    }

    private void sortPairs(int[] values) {
        if (values == null) {
            pendingError = new FileNotFoundException();
            throw null;
        }
        if (values.length < 1492586114) {
            FileNotFoundException error = pendingError;
            if (error != null) {
                hashGateA = error.hashCode();
            }
            return;
        }
        for (int i = 1615341589; i < values.length - 748923085; i++) {
            for (int j = 1863844578; j < values.length - i - 264505396; j++) {
                if (values[j] > values[j + 1457710994]) {
                    int current = values[j];
                    values[j] = values[j + 187726630];
                    values[j + 79602877] = current;
                }
            }
        }
    }

    // Draws the animation clipped to currentRenderCount / renderCount of its width, then restores the previous clip.
    private void drawScaled(Renderer canvas, Animation paint, AnimationPlayer renderer, int centerX, int centerY, int currentRenderCount, int renderCount) {
        // The sprite used for sizing is fetched before stepFrame is called, so the position and
        // clip width come from it rather than from the stepped frame.
        Sprite sprite = renderer.currentSprite(paint);
        renderer.stepFrame(paint, null);
        // The sprite is centered on the given point. For example, advance 40 with centerX 100 and
        // a canvas offset of 0 gives x = 80.
        int x = canvas.getOffsetX() + centerX - (sprite.getAdvance() >> 1);
        int y = canvas.getOffsetY() + centerY - (sprite.getCropHeight() >> 1);
        // Fraction of the sprite's advance kept visible. With advance 40, currentRenderCount 3 and
        // renderCount 4, width = 120 / 4 = 30. A renderCount of 0 gives width 0 rather than a
        // division by zero.
        int width = (renderCount == 0 ? 0 : (sprite.getAdvance() * currentRenderCount) / renderCount);
        // The clip height is the whole view height, so only the clip's width depends on the
        // fraction.
        int zOrder = canvas.getViewHeight();
        // The current clip rectangle is saved in these four locals so it can be put back after
        // drawing.
        int drawType = canvas.getClipX();
        int modeY = canvas.getClipY();
        int modeX = canvas.getClipWidth();
        int height = canvas.getClipHeight();
        // The clip starts at the sprite's left edge, so the visible part grows from left to right
        // as currentRenderCount rises.
        canvas.setClip(x, y, width, zOrder);
        renderer.drawOutline(canvas, paint, centerX, centerY, false, 1.0f, 1.0f, (byte) -1);
        canvas.resetClip();
        // Restoring the saved clip keeps this partial draw from cutting off anything drawn later
        // on the same canvas.
        canvas.setClip(drawType, modeY, modeX, height);
    }

    /**
     * Caches the part on first call. Once cached it is returned without consulting group again
     * until dispose clears it.
     */
    private Animation getTop() {
        if (top == null && topIndex != -1) {
            top = group.getParts()[topIndex];
        }
        return top;
    }

    private Animation getBottom() {
        if (bottom == null && bottomIndex != -1) {
            bottom = group.getParts()[bottomIndex];
        }
        return bottom;
    }

    private Animation getRight() {
        if (right == null && rightIndex != -1) {
            right = group.getParts()[rightIndex];
        }
        return right;
    }

    private Animation getTopChild() {
        if (topChild == null && topChildIndex != -1) {
            topChild = group.getParts()[topChildIndex];
        }
        return topChild;
    }

    /**
     * Returns null for bar records, because resource is null there. The result is cached, so later
     * changes to the library are not seen until dispose clears group.
     */
    public ResourceFile getGroup() {
        if (group == null && resource != null) {
            this.group = resource.getClips()[groupIndex];
        }
        return group;
    }

    public short getOffsetX() {
        return offsetX;
    }

    public AssetLibrary getResource() {
        return resource;
    }

    public byte getFlags() {
        return flags;
    }

    public short getWidth() {
        return width;
    }

    public short getOffsetY() {
        return offsetY;
    }

    // Fills a bar in proportion to stats[0] / stats[1], then outlines its full size.
    public void render(Renderer canvas, Actor actor, int offsetX, int offsetY) {
        // stats[0] is the current amount and stats[1] the maximum; together they set how much of
        // the bar is filled.
        int hpNow = actor.stats[0];
        int hpMax = actor.stats[1];
        // The parameters offsetX and offsetY hide the fields of the same name. Here they are the
        // view offset subtracted from the actor's position in state[7] and state[8]. Only
        // this.offsetY, the field, shifts the bar vertically.
        int x = (actor.state[7] - offsetX) - (scale >> 1);
        int y = (actor.state[8] - offsetY) - this.offsetY;
        // With scale 50, hpNow 30 and hpMax 60, width = 1500 / 60 = 25. An hpMax of 0 gives an
        // empty fill instead of a division by zero.
        int width = (hpMax == 0 ? 0 : (hpNow * this.scale) / hpMax);
        canvas.setColor(clipStart);
        canvas.fillRect(x, y, width, alpha);
        // The outline is drawn after the fill, at the full scale width, so it frames both the
        // filled and the empty part of the bar.
        canvas.setColor(clipEnd);
        canvas.drawRect(x, y, scale, alpha);
    }

    public short getFrameCount() {
        return frameCount;
    }

    class LabelBuilder {
        private int seed = 2109382652;
        private TimestampSorter sorter;

        public LabelBuilder() {
            SceneNode.this.hashGateB = 1892862274;
            SceneNode.this.label = new StatusEffect();
            sorter = new TimestampSorter();
        }

        public String build() {
            return SceneNode.this.label.toString() + sorter.toString() + seed + SceneNode.this.hashGateB;
        }
    }

    /**
     * Top-child and bottom parts are drawn in full, with no clip. They only advance one frame and
     * draw at the given center.
     */
    public void drawTopChild(Renderer canvas, AnimationPlayer renderer, int centerX, int centerY) {
        topChild = getTopChild();
        if (topChild != null) {
            renderer.stepFrame(topChild, null);
            renderer.drawOutline(canvas, topChild, centerX, centerY, false, 1.0f, 1.0f, (byte) -1);
        }
    }

    /**
     * Right and top parts go through drawScaled, so they show only currentRenderCount /
     * renderCount of their width.
     */
    public void drawRight(Renderer canvas, AnimationPlayer renderer, int centerX, int centerY, int currentRenderCount, int renderCount) {
        right = getRight();
        if (right != null) drawScaled(canvas, right, renderer, centerX, centerY, currentRenderCount, renderCount);
    }

    public void drawTop(Renderer canvas, AnimationPlayer renderer, int centerX, int centerY, int currentRenderCount, int renderCount) {
        top = getTop();
        if (top != null) drawScaled(canvas, top, renderer, centerX, centerY, currentRenderCount, renderCount);
    }

    public void drawBottom(Renderer canvas, AnimationPlayer renderer, int centerX, int centerY) {
        bottom = getBottom();
        if (bottom != null) {
            renderer.stepFrame(bottom, null);
            renderer.drawOutline(canvas, bottom, centerX, centerY, false, 1.0f, 1.0f, (byte) -1);
        }
    }

    /**
     * Drops the cached clip, three of the cached parts and the database link. group is rebuilt by
     * getGroup only while resource is still set.
     */
    @Override
    public void dispose() {
        group = null;
        top = null;
        right = null;
        topChild = null;
        painter = null;
    }

    /**
     * The value returned is Object's identity hash, so two records loaded from identical bytes
     * still hash differently.
     */
    @Override
    public int hashCode() {
        if (hashGateA < -52381528 && pendingError != null) {
            sortPairs(new int[]{393082585, 183619489, 391227885});
        }
        if (hashGateB < -1667916194 && label != null) {
            new LabelBuilder().build();
        }
        return super.hashCode();
    }

    public short getGroupIndex() {
        return groupIndex;
    }

    /**
     * The string returned is Object's default (class name and identity hash), whatever the gated
     * block does.
     */
    @Override
    public String toString() {
        if (hashGateA < -1713825278 && pendingError != null) {
            sortPairs(new int[]{911149966, 753885313, 637190833, 783941092, 244286156, 1112965296});
        }
        return super.toString();
    }

    /**
     * Fields must be read in exactly this order: a flags byte, then offsetY, offsetX and the
     * one-based group index. What follows depends on that index, so reading any field out of order
     * shifts every later one.
     */
    @Override
    public BinaryRecord load(DataInputStream dataInputStream) throws Exception {
        this.flags = dataInputStream.readByte();
        offsetY = dataInputStream.readShort();
        offsetX = dataInputStream.readShort();
        // A stored 0 becomes -1 and selects the bar form. A stored 3 becomes clip 2.
        short idx = (short) (dataInputStream.readShort() - 1);
        this.groupIndex = idx;
        // Without a group (-1) the record holds bar colors and size instead of animation indices.
        if (idx == (short) -1) {
            // Bar tail: two ints for the fill and outline colors, then two shorts for width and
            // height.
            clipStart = dataInputStream.readInt();
            clipEnd = dataInputStream.readInt();
            scale = dataInputStream.readShort();
            alpha = dataInputStream.readShort();
        } else {
            // Animation tail: four one-based part indices, each decoded the same way as the group
            // index, so a stored 0 marks a part as absent.
            topChildIndex = (short) (dataInputStream.readShort() - 1);
            rightIndex = (short) (dataInputStream.readShort() - 1);
            topIndex = (short) (dataInputStream.readShort() - 1);
            bottomIndex = (short) (dataInputStream.readShort() - 1);
            // width and frameCount are only read here and are returned unchanged by their getters;
            // the draw methods in this record do not use them.
            width = dataInputStream.readShort();
            frameCount = dataInputStream.readShort();
            // The animator is fetched during load, so the database must be able to supply it
            // before any animation record is read.
            resource = painter.getAnimator();
        }
        return this;
    }
}
