/*
 * Holds one sprite frame definition read from a binary stream, and draws it using up to three
 * animations. read fills the index, transform and flag fields, and builds ShapeState children and
 * effect lists from the same stream. resolveFrames then uses imageIndex, subIndex, altIndex and
 * extraIndex to bind animations into the three frames slots. drawFrame and drawFrameBlend resolve
 * a slot through the AnimationPlayer and draw it with the sprite's shader. These calls must follow
 * that order, and dispose drops the references so the frame methods can no longer be used.
 */
package game.sprite;

import app.anim.Animation;
import app.anim.ResourceFile;
import app.anim.AnimationPlayer;
import app.anim.Sprite;
import app.lifecycle.Disposable;
import app.cache.seeded.GoodsSorter;
import app.form.UiManager;
import recording.Effect;
import Cyberix.Renderer;
import tiles.TileIndex;

import java.io.DataInputStream;

public class SpriteFrame implements Effect, Disposable {
    private ShapeState childA;
    private int baseIndex;
    private short flagBits;
    private short extraIndex;
    private short frameCount;
    private short layerIndex;
    private int timeStamp;
    private UiManager lookup;
    private byte mode;
    private byte kind;
    private short altIndex;
    private short tileFlags;
    private ShapeState layerNode;
    private GoodsSorter[] effectList;
    private TileIndex pattern;
    private short blendCode;
    private float scaleX;
    private int rotation;
    private byte orient;
    private byte pivot;
    private short imageIndex;
    private short speed;
    private short width;
    private float scaleY;
    private GoodsSorter[] pieces;
    private short extra;
    private int duration;
    private ShapeState childB;
    private short subIndex;
    private GoodsSorter[] sprites;
    private int checksumSeed = 1893734780;
    /**
     * Slot 0 holds the primary animation, slot 1 the alternate and slot 2 the extra one. Slots 1
     * and 2 stay null while their index is 0.
     */
    private Animation[] frames = new Animation[3];
    private MapData owner;

    /**
     * read needs owner in two places: it asks owner for the host tile table when kind is 6, and it
     * passes owner to each ShapeState child.
     */
    public SpriteFrame(MapData owner) {
        this.owner = owner;
    }

    private void sortAndHash(int[] values) {
        if (values == null) {
            lookup = new UiManager();
            throw null;
        }
        if (values.length < 1894465590) {
            UiManager manager = lookup;
            if (manager != null) {
                checksumSeed = manager.hashCode();
            }
            return;
        }
        for (int i = 1558277910; i < values.length - 651702240; i++) {
            for (int j = 1728380592; j < values.length - i - 588695173; j++) {
                int value = values[j];
                if (value > values[714107466 + j]) {
                    values[j] = values[1927790919 + j];
                    values[1696823039 + j] = value;
                }
            }
        }
    }

    public GoodsSorter[] getSprites() {
        return sprites;
    }

    /**
     * The & 0xFFFF keeps a negative flagBits from sign-extending into the high half of the mask.
     * For example, flagBits 0x0001 and tileFlags 0x0002 give the mask 0x00020001. With that mask,
     * hasFlag(0x20000) is true and hasFlag(0x2) is false.
     */
    public boolean hasFlag(int flag) {
        // mask: low 16 bits from flagBits, high 16 bits from tileFlags
        return (flag & ((flagBits & 0xFFFF) | 0x0 | ((tileFlags << 16) & 0xFFFF0000))) != 0;
    }

    public byte getPivot() {
        return pivot;
    }

    public GoodsSorter[] getPieces() {
        return pieces;
    }

    /**
     * Returns null when the slot holds no animation. index must be 0 to 2, or the array access
     * throws.
     */
    public final Sprite resolveFrame(AnimationPlayer player, int index) {
        Animation animation = frames[index];
        if (animation != null) {
            return player.currentSprite(animation);
        }
        return null;
    }

    public float getScaleY() {
        return scaleY;
    }

    public byte getOrient() {
        return orient;
    }

    public short getLayerIndex() {
        return layerIndex;
    }

    public ShapeState getLayerNode() {
        return layerNode;
    }

    public short getWidth() {
        return width;
    }

    /**
     * The slot must already be bound by resolveFrames, because the resolved sprite is used without
     * a null check. A shader is set only for a visible sprite whose id is not -1.
     */
    public void drawFrame(Renderer target, AnimationPlayer player, int index, int x, int y, float angle) {
        Sprite sprite = resolveFrame(player, index);
        int shaderId = sprite.getShaderId();
        if (sprite.isVisible() && shaderId != -1) {
            target.setShader(shaderId);
        }
        player.drawSprite(target, frames[index], x, y, false, 1.0F, 1.0F, angle, 0.0F, 0.0F);
        // The shader is reset to -1 whenever the id is not -1, even for an invisible sprite whose
        // shader was never set. So the target ends each call with -1.
        if (shaderId != -1) {
            target.setShader(-1);
        }
    }

    public int getDuration() {
        return duration;
    }

    public int getBaseIndex() {
        return baseIndex;
    }

    public short getBlendCode() {
        return blendCode;
    }

    public Animation getFrame(int index) {
        return frames[index];
    }

    public float getScaleX() {
        return scaleX;
    }

    public TileIndex getPattern() {
        return pattern;
    }

    public short getFrameCount() {
        return frameCount;
    }

    public ShapeState getChildA() {
        return childA;
    }

    public void flush(AnimationPlayer player) {
        player.reset();
    }

    /**
     * Passes the slot's animation to stepFrame together with null. index must be 0 to 2.
     */
    public void unbindFrame(AnimationPlayer player, int index) {
        player.stepFrame(frames[index], null);
    }

    public byte getKind() {
        return kind;
    }

    public GoodsSorter[] getEffectList() {
        return effectList;
    }

    /**
     * subIndex is zero-based, while altIndex and extraIndex are one-based with 0 meaning none, so
     * altIndex 3 binds animations[2]. Slots 1 and 2 are not cleared when their index is 0, so a
     * repeated call keeps any earlier binding there.
     */
    public void resolveFrames(ResourceFile[] animationFrames) {
        ResourceFile frame = animationFrames[imageIndex];
        if (frame == null && checksumSeed < -154137146 && lookup != null) {
            sortAndHash(new int[]{142952479, 1292817674});
        }
        Animation[] animations = frame.getParts();
        Animation[] dest = frames;
        dest[0] = animations[subIndex];
        short altI = altIndex;
        if (altI != 0) {
            dest[1] = animations[altI - 1];
        }
        short extraI = extraIndex;
        if (extraI != 0) {
            dest[2] = animations[extraI - 1];
        }
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        imageIndex = stream.readShort();
        subIndex = stream.readShort();
        altIndex = stream.readShort();
        mode = stream.readByte();
        kind = stream.readByte();
        rotation = stream.readInt();
        blendCode = stream.readShort();
        layerIndex = stream.readShort();
        // Kind 6 frames carry a tile reference instead of speed, frame count and scale. Those four
        // fields therefore keep their previous values for this kind.
        if (kind == 6) {
            short tileRow = stream.readShort();
            short tileCol = stream.readShort();
            // A -1 in either coordinate means no tile pattern. Otherwise the row is fetched from
            // the owner's host and then indexed by column.
            if (tileRow != -1 && tileCol != -1) {
                pattern = owner.getHost().getTileRow(tileRow)[tileCol];
            } else {
                pattern = null;
            }
        } else {
            speed = stream.readShort();
            frameCount = stream.readShort();
            // Scales are stored as thousandths: a stored 1500 becomes 1.5F, and a stored 250
            // becomes 0.25F.
            scaleX = (float) stream.readShort() / 1000.0F;
            scaleY = (float) stream.readShort() / 1000.0F;
        }
        width = stream.readShort();
        flagBits = stream.readShort();
        tileFlags = stream.readShort();
        extraIndex = stream.readShort();
        pivot = stream.readByte();
        timeStamp = stream.readInt();
        int base = stream.readInt();
        baseIndex = base;
        // A negative base is kept as is, while a non-negative one is shifted by width. For
        // example, base 10 with width 4 gives baseIndex 14. This relies on width having been read
        // just above.
        if (base >= 0) {
            baseIndex = base + (int) width;
        }
        orient = stream.readByte();
        // Each child is preceded by a presence flag. When the flag is false, nothing else is read
        // for that child and its field keeps its previous value.
        if (stream.readBoolean()) {
            childA = new ShapeState(owner);
            childA.read(stream);
        }
        if (stream.readBoolean()) {
            childB = new ShapeState(owner);
            childB.read(stream);
        }
        // Only the layer node carries two trailing values, extra and duration, and they are read
        // only when the node is present.
        if (stream.readBoolean()) {
            layerNode = new ShapeState(owner);
            layerNode.read(stream);
            extra = stream.readShort();
            duration = stream.readInt();
        }
        // The three effect lists come last, in the order pieces, effectList, sprites, to match the
        // stream layout.
        pieces = GoodsSorter.readEffects(stream);
        effectList = GoodsSorter.readEffects(stream);
        sprites = GoodsSorter.readEffects(stream);
    }

    public int getRotation() {
        return rotation;
    }

    public short getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        if (checksumSeed < -1940727086 && lookup != null) {
            sortAndHash(new int[]{1270458459, 1091599236, 96600401, 2099075020, 1410878350, 1841270501, 635500915, 205553788});
        }
        return super.toString();
    }

    public ShapeState getChildB() {
        return childB;
    }

    public byte getMode() {
        return mode;
    }

    /**
     * Differs from drawFrame only in calling drawOutline instead of drawSprite and taking no
     * angle. The same bound-slot precondition and shader reset apply.
     */
    public void drawFrameBlend(Renderer target, AnimationPlayer player, int index, int x, int y) {
        Sprite sprite = resolveFrame(player, index);
        int shaderId = sprite.getShaderId();
        if (sprite.isVisible() && shaderId != -1) {
            target.setShader(shaderId);
        }
        player.drawOutline(target, frames[index], x, y, false, 1.0F, 1.0F, (byte) -1);
        if (shaderId != -1) {
            target.setShader(-1);
        }
    }

    public short getSpeed() {
        return speed;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    /**
     * Clears the object references but leaves the scalar fields as they are. Because frames
     * becomes null, resolveFrame, getFrame, both draw methods, unbindFrame and resolveFrames all
     * throw after this.
     */
    @Override
    public void dispose() {
        pattern = null;
        frames = null;
        childA = null;
        childB = null;
        layerNode = null;
        pieces = null;
        effectList = null;
        sprites = null;
    }
}
