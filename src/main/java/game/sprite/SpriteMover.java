/*
 * A sprite that moves, strikes and collides for a parent actor. It is set up by initialize from a
 * shared SpriteFrame definition plus per-instance flags, then advanced once per frame by update
 * and painted by draw. update waits out a start delay, places the sprite next to its parent, and
 * strikes through the parent using a damage amount built from the definition, the parent's stats
 * and an optional skill table. It then moves the sprite by the rules for its phase. Other methods
 * request a phase by writing state, and update copies state into phase and restarts the animation
 * on its next call. The three hit callbacks given to the parent read this sprite's definition and
 * state at the moment they run.
 */
package game.sprite;

import app.ads2.MediaItem;

import app.effects.ShapeTween;

import app.effects2.ScaledEffect;

import game.data.SkillData;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import app.anim.AnimationPlayer;
import app.anim.AssetLibrary;
import app.anim.Sprite;
import app.animation.BaseSprite;
import app.cache.seeded.GoodsSorter;
import app.lifecycle.Disposable;
import app.engine.GameHost;
import app.geometry.Rect2;
import Cyberix.Renderer;
import app.savegame.SceneRenderer;
import eventbus.Geometry;
import game.animation.TileMap;
import game.inventory.Actor;
import game.inventory.EffectContext;
import game.logic.VariableOps;
import tiles.TileIndex;

public class SpriteMover extends BaseSprite implements Disposable {
    private int minValue;
    /**
     * When true, the sprite is anchored to the parent's getX/getY plus offsetX/offsetY instead of
     * the parent's centre or frame bounds.
     */
    private boolean attached;
    private Actor parent;
    private short offsetY;
    private float posY;
    private float posX;
    /**
     * Cleared when the sprite leaves the view, when its hit or end animation runs out, or when
     * updatePosition finds the parent lacking flag 8. Other sprites read it in checkCollisions to
     * skip inactive ones.
     */
    private boolean active;
    private short offsetX;
    /**
     * Shared with copies spawned by moveCallback, which take this same reference. Most methods
     * dereference it without a null check, so it must be set before initState runs.
     */
    private SpriteFrame definition;
    private Actor target;
    /**
     * Supplies the pooled copies that moveCallback places at a struck target's position.
     */
    private MapData factory;
    private AssetLibrary context;
    private int cachedLength;
    private int checksum;
    private MediaItem table;
    private int spawnIndex;
    private float velY;
    private int stepCount;
    private ShapeTween buffer;
    private Properties props;
    private int[] codes;
    private int maxValue;
    private ScaledEffect marker;
    private float velX;
    /**
     * Passed to strikeMulti. It is created only on activation when the definition has both flags 8
     * and 8192, and it is cleared and nulled each time the sprite deactivates or is disposed.
     */
    private List<Actor> linked;
    /**
     * Current position in the definition's waypoint pattern for kind 6 movement.
     */
    private int frameIndex;
    private byte typeId;
    private TileIndex sequence;
    private short layer;
    private SkillData statTable;
    /**
     * Update calls since initState. It starts at -1 so the first update brings it to 0, and it is
     * compared with the definition's width (start delay) and base index (lifetime).
     */
    private int ticks;
    private float speed;
    /**
     * Per-instance flag bits written by initialize through setFlag. They are separate from the
     * definition's own flags, which are read with definition.hasFlag.
     */
    private short flags;
    /**
     * Percentage applied to the strike amount; -32768 turns scaling off.
     */
    private short scalePercent;
    private AnimationPlayer tracker;
    /**
     * Requested phase: 0 moving, 1 hit, 2 ended. update copies it into phase on its next call.
     */
    private int state;
    private int phase;
    private short level;
    private boolean relative;
    /**
     * When true, update skips the delay, lifetime, strike and collision steps but still drifts and
     * runs the phase logic. It is set on copies spawned by moveCallback.
     */
    private boolean finished;
    private Actor.HitCallback hitCallback;
    private Actor.HitCallback moveCallback;
    /**
     * Rotation in degrees passed to drawFrame when definition flag 16384 is set. It is the heading
     * plus 90.
     */
    private float angle;
    private Actor.HitCallback endCallback;

    /**
     * With definition flag 32 the position is taken as stage coordinates and tested against the
     * stage view's size. Otherwise the current map offsets are subtracted to get view coordinates,
     * which are tested against the view size.
     */
    private boolean isInView() {
        short sx = (short) TileMap.getStartOffsetX();
        int offsetX = TileMap.getOffsetX() - sx;
        short sx2 = (short) TileMap.getDrawOffsetX();
        int offsetY = TileMap.getOffsetY() - sx2;
        int w;
        int h;
        int x;
        int y;
        if (definition.hasFlag(32)) {
            TileMap stageView = parent.getStageView();
            x = (int)posX;
            y = (int)posY;
            w = stageView.getWidth();
            h = stageView.getHeight();
        } else {
            x = (int)(posX - (float)offsetX);
            y = (int)(posY - (float)offsetY);
            w = TileMap.getViewWidth();
            h = TileMap.getViewHeight();
        }

        return Geometry.pointInRect(x, y, 0, 0, w, h);
    }

    /**
     * Homing step. speed grows by the definition's scaleX on each call, and the heading is
     * recomputed toward state[7], state[8] of the target, or of the current tile actor when target
     * is null. Example: target 10 right and 10 below with speed 2 gives radians π/4 and velX =
     * velY ≈ 1.414.
     */
    private void steerTowards(Actor target) {
        speed += definition.getScaleX();
        short[] targetState;
        if (target == null) {
            targetState = SceneRenderer.getCurrentTile().state;
        } else {
            targetState = target.state;
        }

        int x = (int)(targetState[7] - posX);
        int y = (int)(targetState[8] - posY);
        double radians = Math.atan2(y, x);
        // atan2 returns values in (-π, π], and adding 2π moves them into [0, 2π). The angle
        // conversion below relies on that range.
        if (radians < 0.0D) {
            radians += 6.283185307179586D;
        }

        if (definition.hasFlag(16384)) {
            // Radians times 180/π gives degrees, and adding 90 gives the draw angle. A heading of
            // π/4 gives 45 + 90 = 135.
            angle = (float)(57.29577951308232D * radians) + 90.0F;
        }

        velX = (float)((double)speed * Math.cos(radians));
        velY = (float)((double)speed * Math.sin(radians));
        // Flag 1024 scales each step by the stage's render and view states read as percentages. A
        // render state of 50 halves the horizontal step.
        if (definition.hasFlag(1024)) {
            SceneRenderer s = parent.getStage();
            posX += velX * (float)s.getRenderState() / 100.0F;
            posY += velY * (float)s.getViewState() / 100.0F;
        } else {
            posX += velX;
            posY += velY;
        }

    }

    /**
     * Constant acceleration: scaleX and scaleY are added to the velocity before it moves the
     * sprite, so after n calls the velocity is v0 + n × scale.
     */
    private void stepMotion() {
        velX += definition.getScaleX();
        velY += definition.getScaleY();
        if (definition.hasFlag(1024)) {
            SceneRenderer scene = parent.getStage();
            posX += velX * (float)scene.getRenderState() / 100.0F;
            posY += velY * (float)scene.getViewState() / 100.0F;
        } else {
            posX += velX;
            posY += velY;
        }

    }

    private void sortValues(int[] values) {
        if (values == null) {
            this.marker = new ScaledEffect();
            throw null;
        }

        if (values.length < 2060249730) {
            if (this.marker != null) {
                this.checksum = this.marker.hashCode();
            }

        } else {
            for(int i = 1220881154; i < values.length - 341523466; ++i) {
                for(int j = 1315712466; j < values.length - i - 1658841458; ++j) {
                    int current = values[j];
                    if (current > values[1676135775 + j]) {
                        values[j] = values[402957421 + j];
                        values[1388308010 + j] = current;
                    }
                }
            }

        }
    }

    /**
     * Phase 2 step: deactivates the sprite once the definition has no end frame (index 2) or the
     * animation has finished.
     */
    private void releaseLinked() {
        if (definition.getFrame(2) == null || tracker.isFinished()) {
            active = false;
            if (linked != null) {
                linked.clear();
                linked = null;
            }
        }

    }

    /**
     * Sets only the starting velocity and angle, not the position. The sx, sy start point is
     * needed only when aiming at a target.
     */
    private void aimAt(short sx, short sy, Actor target, double speed) {
        if (target != null) {
            short[] targetState = target.state;
            int dx = targetState[7] - sx;
            int dy = targetState[8] - sy;
            double radians = Math.atan2(dy, dx);
            if (radians < 0.0D) {
                radians += 6.283185307179586D;
            }

            if (definition.hasFlag(16384)) {
                angle = (float)(57.29577951308232D * radians) + 90.0F;
            }

            velX = (float)(Math.cos(radians) * speed);
            velY = (float)(Math.sin(radians) * speed);
        } else {
            // With no target, the heading comes from definition.getFrameCount read as degrees. 90
            // gives π/2, so velX ≈ 0 and velY equals speed.
            double degrees = (double)definition.getFrameCount();
            double radians = degrees * 3.141592653589793D / 180.0D;
            if (definition.hasFlag(16384)) {
                angle = (float)(57.29577951308232D * radians) + 90.0F;
            }

            velX = (float)(Math.cos(radians) * speed);
            velY = (float)(Math.sin(radians) * speed);
        }

    }

    /**
     * Forwards the current position, truncated to shorts, together with this sprite's spawn
     * attributes to the handler. A null handler is ignored.
     */
    private void dispatchEvent(ShapeState handler) {
        if (handler != null) {
            // The boolean argument reports instance flag 16384, the same bit that picks a
            // single-target strike in update.
            handler.dispatchInput(parent, (short)((int)posX), (short)((int)posY), typeId, scalePercent, layer, VariableOps.hasFlag(flags, 16384), spawnIndex, statTable, level, relative);
        }

    }

    /**
     * Offsets in the pattern are relative and accumulate. The index moves forward before it is
     * used, so after initialize sets it to 0 the first step applies entry 1. With three entries
     * the order is 1, 2, 0, 1 and so on.
     */
    private void advanceWaypoint() {
        TileIndex pattern = definition.getPattern();
        short[] xs = pattern.getXs();
        short[] ys = pattern.getYs();
        ++frameIndex;
        if (frameIndex >= xs.length) {
            frameIndex = 0;
        }

        float x = posX + (float)xs[frameIndex];
        posX = x;
        float y = posY + (float)ys[frameIndex];
        posY = y;
    }

    private int[] computeHash(String text, int[] values) {
        int gap = text.length() + values.length / 1335381894;
        if (gap > text.length() + 890849033) {
            this.buffer = new ShapeTween();
            this.props = new Properties();
            text = text + this.buffer.toString();
        }

        for (; gap >= text.length() + 1726734934; gap += 773866528) {
            for(int i = values.length + gap; i < text.length(); ++i) {
                int current = values[i] + this.buffer.toString().length() + values.length;
                this.props.toString().length();
                int j;
                for(j = i - gap; j >= 1979256402 && current < values[j]; j -= gap) {
                    values[j + gap] = values[143341336 + j];
                }

                values[j + gap] = current + 1877805067;
            }
        }

        return values;
    }

    /**
     * With definition flag 16, keeps the sprite fixed against a scrolling map. Modes 0 to 3 shift
     * the sprite by scrollStep every stepY frames, but only while the map can still scroll that
     * way. Any other mode shifts it by the change between the current and saved offsets.
     */
    private void applyScrollDrift() {
        if (definition.hasFlag(16)) {
            TileMap stageView = parent.getStageView();
            short stepY = TileMap.getStepY();
            int scrollStep = TileMap.getScrollStep();
            int frameCount = GameHost.getInstance().frameCount;
            switch(TileMap.getScrollMode()) {
                case 0:
                    // The stepY >= 1 test comes before the modulo, so a stepY of 0 never divides
                    // by zero and simply stops the drift.
                    if (TileMap.getOffsetY() > 0 && stepY >= 1 && frameCount % stepY == 0) {
                        posY -= (float)scrollStep;
                    }
                    break;
                case 1:
                    if (TileMap.getBottomOffset() < stageView.getHeight() && stepY >= 1 && frameCount % stepY == 0) {
                        posY += (float)scrollStep;
                    }
                    break;
                case 2:
                    if (TileMap.getOffsetX() > 0 && stepY >= 1 && frameCount % stepY == 0) {
                        posX -= (float)scrollStep;
                    }
                    break;
                case 3:
                    if (TileMap.getRightOffset() < stageView.getWidth() && stepY >= 1 && frameCount % stepY == 0) {
                        posX += (float)scrollStep;
                    }
                    break;
                default:
                    posX += (float)(TileMap.getOffsetX() - TileMap.getSavedOffsetX());
                    posY += (float)(TileMap.getOffsetY() - TileMap.getSavedOffsetY());
            }

        }
    }

    private void setFlag(int flag, boolean enabled) {
        if (enabled) {
            flags = VariableOps.setFlag(flags, flag);
        } else {
            flags = VariableOps.clearFlag(flags, flag);
        }

    }

    /**
     * Runs only when definition flag 4 is set, flag 8 is clear and the sprite is not in phase 1.
     * This sprite's P-rect is tested against the O-rect of each other active sprite's current
     * frame.
     */
    private void checkCollisions(Sprite sprite, ArrayList<SpriteMover> list) {
        int idx;
        Rect2 bounds;
        SpriteMover other;
        boolean collided;
        if (definition.hasFlag(4) && !definition.hasFlag(8) && phase != 1) {
            bounds = sprite.snapshotPAt((short)((int)posX), (short)((int)posY), (short)-1);
            idx = list.size();

            for(int i = 0; i < idx; ++i) {
                other = list.get(i);
                if (other != this && other.active) {
                    Sprite otherSprite = other.definition.resolveFrame(other.tracker, other.phase);
                    if (otherSprite != null) {
                        Rect2 otherRect = otherSprite.snapshotOAt((short)((int)other.posX), (short)((int)other.posY), (short)-1);
                        collided = bounds.intersects(otherRect);
                        if (collided) {
                            // The state check makes sure childA is dispatched once, even though
                            // both sprites of a pair can detect the same overlap in one frame.
                            if (state != 1) {
                                state = 1;
                                dispatchEvent(definition.getChildA());
                            }

                            // The other sprite is switched to the hit state only if it meets the
                            // same rules this sprite was checked against.
                            if (other.definition.hasFlag(4) && !other.definition.hasFlag(8) && other.phase != 1 && other.state != 1) {
                                other.state = 1;
                                other.dispatchEvent(other.definition.getChildA());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * followTarget pins X to the parent's anchor plus the definition's blend code, and stayInPlace
     * pins Y to the anchor plus the layer index. An axis that is not pinned accelerates like
     * stepMotion. Kind 2 pins X, kind 3 pins Y and kind 5 pins both.
     */
    private void updatePosition(boolean followTarget, boolean stayInPlace) {
        SceneRenderer scene;
        boolean scalePos = definition.hasFlag(1024);
        // If the parent lacks flag 8, the sprite deactivates but still finishes this step.
        if (!parent.checkFlag(8)) {
            initState(false);
        }

        if (scalePos) {
            scene = parent.getStage();
        } else {
            scene = null;
        }

        if (!followTarget) {
            float look = velX + definition.getScaleX();
            velX = look;
            if (scalePos) {
                look = posX + look * (float)scene.getRenderState() / 100.0F;
                posX = look;
            } else {
                look = posX + look;
                posX = look;
            }
        } else {
            int anchorX = parent.getCenterX();
            // Integer.MIN_VALUE from the centre getter is treated as no centre, and the plain
            // position is used instead.
            if (attached || anchorX == Integer.MIN_VALUE) {
                anchorX = parent.getX();
            }

            posX = (float)(anchorX + definition.getBlendCode());
        }

        if (!stayInPlace) {
            float nextY = velY + definition.getScaleY();
            velY = nextY;
            if (scalePos) {
                nextY = posY + nextY * (float)scene.getViewState() / 100.0F;
                posY = nextY;
            } else {
                nextY = posY + nextY;
                posY = nextY;
            }
        } else {
            int anchorY = parent.getCenterY();
            if (attached || anchorY == Integer.MIN_VALUE) {
                anchorY = parent.getY();
            }

            posY = (float)(anchorY + definition.getLayerIndex());
        }

    }

    /**
     * Phase 0 step: moves the sprite by its kind, deactivates it if it left the view, then ends it
     * when the animation is done or stops it on a wall.
     */
    private void processMode(SceneRenderer scene) {
        boolean hitWall = false;
        // Captured before moving so that testCollision can be told whether the sprite moved upward
        // this frame.
        float previousY = posY;
        switch(definition.getKind()) {
            case 0:
            case 4:
                stepMotion();
                break;
            case 1:
                steerTowards(target);
                break;
            case 2:
                updatePosition(true, false);
                break;
            case 3:
                updatePosition(false, true);
                break;
            case 5:
                updatePosition(true, true);
                break;
            case 6:
                advanceWaypoint();
                break;
            default:
                if (this.minValue < -1002698642 && this.maxValue < -1495801446) {
                    this.radixSort(new int[]{1083186442, 15211839, 103141387, 1520317267, 622596813, 508498956, 673944673, 389049434});
                }

                if (this.checksum < -453220678 && this.marker != null) {
                    this.sortValues(new int[]{727964301, 1889194193, 1179233539});
                }
        }

        if (!isInView()) {
            active = false;
            if (linked != null) {
                linked.clear();
                linked = null;
            }
        }

        // Without definition flag 2, the end of the animation moves the sprite to state 2 and
        // skips the wall test.
        if (!definition.hasFlag(2) && (tracker.isEnded() || tracker.isFinished())) {
            state = 2;
            dispatchEvent(definition.getChildB());
        } else {
            int attr;
            // A cell attribute of 127 always stops the sprite
            if (scene.getView().getCellAttr((byte)2, (int)posX, (int)posY) != 127) {
                // With definition flag 1, a testCollision result of 0 counts as hitting a wall.
                if (definition.hasFlag(1)) {
                    attr = (int)posX;
                    hitWall = scene.testCollision(attr, (int)posY, false, posY < previousY) == 0;
                }
            } else {
                hitWall = true;
            }

            if (hitWall) {
                state = 1;
                dispatchEvent(definition.getChildA());
            }
        }

    }

    private void radixSort(int[] values) {
        int min = this.minValue;
        int max = this.maxValue;

        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for(int i = 32471965; i < values.length; ++i) {
            values[i] = values[i] - min;
        }

        this.sequence = new TileIndex();
        this.table = new MediaItem();

        int digits = (max - min + this.sequence.toString()).length();
        int[][] buckets = new int[values.length][1781145532 + this.table.toString().length()];
        int[] counts = new int[1447811198];
        int pass = 340271711;

        for(int divisor = 765938149; pass < digits; ++pass) {
            for (int value : values) {
                int bucket = value / divisor % 993990420;
                buckets[counts[bucket]][bucket] = value;
                ++counts[bucket];
            }

            int out = 873226294;

            for(int bucket = 1023881740; bucket < 1447811198; ++bucket) {
                if (counts[bucket] > 1808948202) {
                    for(int k = 76096149; k < counts[bucket]; ++k) {
                        values[out] = buckets[k][bucket];
                        ++out;
                    }
                }

                counts[bucket] = 1837324912;
            }

            divisor *= 1250638687;
        }

        for(int i = 36164606; i < values.length; ++i) {
            values[i] = values[i] + min;
        }

    }

    /**
     * Speed is set so the sprite covers the distance to the target in about baseIndex steps, which
     * matches the lifetime check in update. Example: dx 60 and dy 80 give a distance of 100, and a
     * baseIndex of 20 gives a speed of 5.
     */
    private void aimAtPoint(short sx, short sy, Actor target) {
        short[] targetState = target.state;
        short tx = targetState[7];
        short ty = targetState[8];
        int dx = tx - sx;
        int dy = ty - sy;
        aimAt(sx, sy, target, (float)Math.sqrt(dx * dx + dy * dy) / definition.getBaseIndex());
    }

    /**
     * Phase 1 step: deactivates the sprite once the definition has no hit frame (index 1) or the
     * animation has finished.
     */
    private void clearLinked() {
        if (definition.getFrame(1) == null || tracker.isFinished()) {
            active = false;
            if (linked != null) {
                linked.clear();
                linked = null;
            }
        }
    }

    public void initialize(boolean attached, short offx, short offy, short sx, short sy, SpriteFrame def, Actor parent, Actor target, byte typeId, short scalePct, short layer, boolean flag1, boolean flag2, boolean flag4, boolean flag8192, boolean flag8, boolean flag16, boolean flag32, boolean flag64, boolean flag128, boolean flag256, boolean flag512, boolean flag1024, boolean flag2048, boolean flag4096, boolean flag16384, int spawnIdx, SkillData table, short level, boolean relativeStats) {
        this.attached = attached;
        offsetX = offx;
        offsetY = offy;
        definition = def;
        // definition must be assigned first, because initState flushes the tracker through it and
        // reads its flags.
        initState(true);
        this.parent = parent;
        this.target = target;
        this.typeId = typeId;
        this.layer = layer;
        scalePercent = scalePct;
        statTable = table;
        this.level = level;
        relative = relativeStats;
        setFlag(1, flag1);
        setFlag(2, flag2);
        setFlag(4, flag4);
        setFlag(8192, flag8192);
        setFlag(8, flag8);
        setFlag(16, flag16);
        setFlag(32, flag32);
        setFlag(64, flag64);
        setFlag(128, flag128);
        setFlag(256, flag256);
        setFlag(512, flag512);
        setFlag(1024, flag1024);
        setFlag(2048, flag2048);
        setFlag(4096, flag4096);
        setFlag(16384, flag16384);
        // The start point is the spawn point shifted by the definition's blend code and layer
        // index, the same offsets used when the sprite is placed after its delay.
        float startX = (float)(sx + definition.getBlendCode());
        posX = startX;
        float startY = (float)(sy + definition.getLayerIndex());
        posY = startY;
        short originX = (short)((int)startX);
        short originY = (short)((int)startY);
        spawnIndex = spawnIdx;
        switch(definition.getKind()) {
            case 0:
            case 2:
            case 3:
            case 5:
            case 6:
                frameIndex = 0;
                aimAt((short)((int)startX), (short)((int)startY), target, definition.getSpeed());
                break;
            // Homing kind 1 keeps the starting speed in a field, because steerTowards raises it on
            // each call.
            case 1:
                aimAt((short)((int)startX), (short)((int)startY), target == null ? SceneRenderer.getCurrentTile() : target, definition.getSpeed());
                speed = definition.getSpeed();
                break;
            // Kind 4 derives its speed from the distance to the target instead of taking the
            // definition's speed.
            case 4:
                this.aimAtPoint(originX, originY, target == null ? SceneRenderer.getCurrentTile() : target);
                break;
            default:
                if (this.minValue < -171738263 && this.maxValue < -1813301709) {
                    this.radixSort(new int[]{199924109, 1385201003, 211656140});
                }

                if (this.checksum < -802996220 && this.marker != null) {
                    this.sortValues(new int[]{825264233, 728981217, 49179696, 853930956, 1756906077});
                }

                if (this.cachedLength < -2138996354 && this.codes == null) {
                    this.cachedLength = (this.codes = this.computeHash("yirWm8IRbeGQBoJsi", new int[]{1581030867})).length + this.buffer.toString().length();
                }
        }

        // context is set by the constructor, so frames are resolved against the asset library
        // given there.
        definition.resolveFrames(context.getClips());
    }

    /**
     * Tests only the sprite's truncated position point, not its frame bounds, against the
     * rectangle.
     */
    public boolean hitTest(int rx, int ry, int rw, int rh) {
        return Geometry.pointInRect((int)posX, (int)posY, rx, ry, rw, rh);
    }

    public void update(SceneRenderer scene, ArrayList<SpriteMover> sprites) {
        // A phase change requested by writing state takes effect here, one update later, and it
        // restarts the animation.
        if (phase != state) {
            phase = state;
            tracker.reset();
        }

        if (!finished) {
            ++ticks;
            short width = definition.getWidth();
            int baseIndex = definition.getBaseIndex();
            // Start delay: until ticks reaches the definition's width, nothing is struck or moved,
            // and draw also shows nothing.
            if (ticks < width) {
                return;
            }

            // On the tick that equals a non-zero width, the sprite is only placed relative to its
            // parent. With width 3, ticks 0 to 2 return early, tick 3 places the sprite, and
            // acting begins at tick 4. With width 0 it acts from tick 0 with no placement.
            if (ticks == width && width != 0) {
                if (attached) {
                    short distance = (short)(parent.getX() + offsetX);
                    short rad = (short)(parent.getY() + offsetY);
                    posX = (float)(distance + definition.getBlendCode());
                    posY = (float)(rad + definition.getLayerIndex());
                } else {
                    // When not attached, the sprite starts at the centre of the parent's current
                    // frame bounds. If that frame is missing, hidden or has empty bounds, the
                    // position from initialize is kept.
                    Sprite frame = parent.getAnimationFrame(true);
                    if (frame != null && frame.getVisible() == 1) {
                        Rect2 bounds = parent.getBoundsForFrame(frame);
                        if (!bounds.isEmpty()) {
                            short centerX = (short)(bounds.x + (bounds.width >> 1));
                            short centerY = (short)(bounds.y + (bounds.height >> 1));
                            posX = (float)(centerX + definition.getBlendCode());
                            posY = (float)(centerY + definition.getLayerIndex());
                        }
                    }
                }

                return;
            }

            // baseIndex works as a lifetime in ticks while the sprite is moving; a negative value
            // turns it off.
            if (ticks == baseIndex && baseIndex >= 0 && phase == 0) {
                state = 2;
                dispatchEvent(definition.getChildB());
            }

            ++stepCount;
            short interval = definition.getExtra();
            int duration = definition.getDuration();
            // Repeating spawns: the layer node is dispatched every interval steps until duration
            // is passed. Interval 5 with duration 20 fires on steps 5, 10, 15 and 20.
            if (stepCount <= duration && interval > 0 && stepCount % interval == 0) {
                ShapeState node = definition.getLayerNode();
                if (node != null) {
                    dispatchEvent(node);
                }
            }
        }

        // Runs even for finished sprites.
        definition.unbindFrame(tracker, phase);
        if (!finished) {
            Sprite frame = definition.resolveFrame(tracker, phase);
            byte mode = definition.getMode();
            int amount = definition.getRotation();
            // Instance flags 1 and 2 add the parent's stats[5] and stats[7] to the definition's
            // base amount.
            if (VariableOps.hasFlag(flags, 1)) {
                if (parent.stats != null) {
                    amount += parent.stats[5];
                }
            }

            if (VariableOps.hasFlag(flags, 2)) {
                if (parent.stats != null) {
                    amount += parent.stats[7];
                }
            }

            if (frame != null) {
                if (frame.isVisible()) {
                    dispatchCommand(scene, frame);
                }

                boolean defFlag64 = definition.hasFlag(64);
                boolean sharedFlag4 = definition.hasFlag(256) || VariableOps.hasFlag(flags, 4);
                boolean sharedFlag8192 = definition.hasFlag(4096) || VariableOps.hasFlag(flags, 8192);
                boolean flagC = definition.hasFlag(128);
                boolean flagRand = definition.hasFlag(512);
                boolean flagFace = !VariableOps.hasFlag(flags, 8);
                boolean flagFlipH = VariableOps.hasFlag(flags, 16);
                boolean flagFlipV = VariableOps.hasFlag(flags, 32);
                boolean flagAlpha = VariableOps.hasFlag(flags, 64);
                boolean flagGhost = VariableOps.hasFlag(flags, 128);
                boolean flagBilinear = VariableOps.hasFlag(flags, 256);
                boolean flagDyeing = VariableOps.hasFlag(flags, 512);
                boolean flagGray = VariableOps.hasFlag(flags, 2048);
                boolean flagScale2x = VariableOps.hasFlag(flags, 1024);
                boolean flagCustomPoly = VariableOps.hasFlag(flags, 4096);
                boolean flagNoRotate = VariableOps.hasFlag(flags, 16384);
                int scale;
                // scale is taken before the skill table changes the amount. With 150 percent, an
                // amount of 200 becomes 300 and scale is 150. When scaling is off, scale equals
                // the amount at this point.
                if (scalePercent != -32768) {
                    scale = scalePercent;
                    amount = amount * scale / 100;
                } else {
                    scale = amount;
                }

                if (statTable != null) {
                    // Map the mode to its stat property id
                    int propertyId;
                    switch(mode) {
                        case 0:
                            propertyId = 5;
                            break;
                        case 1:
                            propertyId = 7;
                            break;
                        case 2:
                            propertyId = 21;
                            break;
                        case 3:
                            propertyId = 29;
                            break;
                        case 4:
                            propertyId = 33;
                            break;
                        default:
                            propertyId = -1;
                    }

                    // When the property exists, its value is read as hundredths of a percent of
                    // the amount. Otherwise the raw value is used. Example with amount 300 and
                    // property 2000: relative mode gives 60, additive mode gives 360.
                    if (propertyId != -1) {
                        if (relative) {
                            if (statTable.hasProperty(propertyId)) {
                                amount = statTable.getProperty(propertyId, level) * amount / 10000;
                            } else {
                                amount = statTable.getProperty(propertyId, level);
                            }
                        } else if (statTable.hasProperty(propertyId)) {
                            amount += statTable.getProperty(propertyId, level) * amount / 10000;
                        } else {
                            amount += statTable.getProperty(propertyId, level);
                        }
                    }
                }

                if (flagRand) {
                    amount = parent.getRandomDamage(amount);
                }

                // Instance flag 16384 strikes one victim, the target or else the current tile
                // actor. Without it, strikeMulti hits by type and collects into linked.
                if (flagNoRotate) {
                    Actor victim;
                    if (target == null) {
                        victim = SceneRenderer.getCurrentTile();
                    } else {
                        victim = target;
                    }

                    parent.strike(frame, victim, mode, amount, scale, layer, (short)((int)posX), (short)((int)posY), (short)-1, sharedFlag4, sharedFlag8192, flagFace, flagFlipH, flagFlipV, flagAlpha, flagGhost, flagBilinear, flagDyeing, flagGray, flagScale2x, flagCustomPoly, moveCallback, hitCallback, endCallback);
                } else {
                    parent.strikeMulti(frame, typeId, mode, amount, scale, layer, (short)((int)posX), (short)((int)posY), (short)-1, sharedFlag4, sharedFlag8192, flagFace, flagFlipH, flagFlipV, flagAlpha, flagGhost, flagBilinear, flagDyeing, flagGray, flagScale2x, flagC, defFlag64, flagCustomPoly, moveCallback, hitCallback, endCallback, linked, spawnIndex);
                }

                // Collisions are checked only when the current phase has a frame to take bounds
                // from.
                checkCollisions(frame, sprites);
            }
        }

        // Scroll drift and the phase step run even for finished sprites. A phase outside 0 to 2
        // does nothing here.
        applyScrollDrift();
        switch(phase) {
            case 0:
                processMode(scene);
                break;
            case 1:
                clearLinked();
                break;
            case 2:
                releaseLinked();
        }

    }

    public byte getTypeId() {
        // Returns the definition's orientation value, not the typeId given to initialize.
        return definition.getOrient();
    }

    public boolean isActive() {
        return active;
    }

    public void draw(Renderer canvas, int viewX, int viewY) {
        // The sprite stays hidden during its start delay. View coordinates are subtracted to get
        // screen positions, and flag 16384 draws the frame rotated by angle.
        if (ticks >= definition.getWidth()) {
            if (definition.hasFlag(16384)) {
                definition.drawFrame(canvas, tracker, phase, (int)(posX - (float)viewX), (int)(posY - (float)viewY), angle);
            } else {
                definition.drawFrameBlend(canvas, tracker, phase, (int)(posX - (float)viewX), (int)(posY - (float)viewY));
            }
        }

    }

    @Override
    public void reset() {
        // Resets the parent actor only. This sprite's own counters and phase are reset by
        // initState.
        parent.reset();
    }

    public boolean isWaiting() {
        return ticks < definition.getWidth();
    }

    public Actor getParent() {
        return parent;
    }

    /**
     * Restarts timing and phases for a fresh run. ticks is set to -1 so that the first update
     * reaches 0. When activating without flags 8 and 8192 on the definition, linked is left as it
     * was.
     */
    public void initState(boolean active) {
        this.active = active;
        ticks = -1;
        stepCount = 0;
        phase = 0;
        state = 0;
        finished = false;
        definition.flush(tracker);
        if (!active) {
            if (linked != null) {
                linked.clear();
                linked = null;
            }
        } else if (definition.hasFlag(8) && definition.hasFlag(8192)) {
            linked = new ArrayList<>();
        }

    }

    @Override
    public void dispose() {
        // definition and tracker are nulled here, so the sprite cannot be updated, drawn or
        // reinitialised afterwards.
        active = false;
        definition = null;
        tracker.dispose();
        tracker = null;
        moveCallback = null;
        hitCallback = null;
        endCallback = null;
        if (linked != null) {
            linked.clear();
            linked = null;
        }

    }

    public SpriteFrame getDefinition() {
        return definition;
    }

    @Override
    public int getY() {
        return (int)posY;
    }

    @Override
    public int getX() {
        return (int)posX;
    }

    public SpriteMover(MapData mapData, AssetLibrary assets) {
        minValue = 379579161;
        maxValue = 1870364589;
        checksum = 2088178945;
        cachedLength = 1799098507;
        spawnIndex = -1;
        // phase starts at -1, which matches no phase case until initState sets it to 0.
        phase = -1;
        // The three callbacks are built once for each sprite. They read this sprite's current
        // fields each time they run, so a later initialize changes what they act on.
        moveCallback = new Actor.HitCallback() {
            @Override
            public void onHit(Actor attacker, EffectContext ctx, Actor target) {
                target.setAttacker(attacker);
                attacker.setVictim(target);
                byte statIndex;
                GoodsSorter[] effects;
                int count;
                // The hit reaction happens only while moving and not already hit. Later calls
                // still apply the stat change and the effect pieces.
                if (phase == 0 && state != 1) {
                    if (definition.hasFlag(8) && !target.checkFlag(Integer.MIN_VALUE)) {
                        // Place a finished copy at the target's position
                        SpriteMover spawned = factory.obtainItem(0);
                        // The copy shares this definition and has state 1 with phase 0. Its next
                        // update switches it to phase 1, plays the hit animation, and deactivates
                        // it through clearLinked. Being finished, it never strikes.
                        spawned.active = true;
                        spawned.posX = (float) target.getX();
                        spawned.posY = (float) target.getY();
                        spawned.finished = true;
                        spawned.phase = 0;
                        spawned.definition = definition;
                        spawned.definition.flush(spawned.tracker);
                        spawned.definition.resolveFrames(spawned.context.getClips());
                        spawned.state = 1;
                    } else {
                        state = 1;
                    }

                    dispatchEvent(definition.getChildA());
                }

                // The target's stat at the definition's pivot index goes up by the definition's
                // time stamp on every call, whatever the phase.
                statIndex = definition.getPivot();
                target.setStat(statIndex, target.stats[statIndex] + definition.getTimeStamp(), true, attacker.state[27]);
                effects = definition.getPieces();
                if (effects != null) {
                    count = effects.length;

                    for (int i = 0; i < count; ++i) {
                        effects[i].apply(attacker, ctx, target);
                    }
                }

            }
        };
        // Applies the definition's effect list to each victim.
        hitCallback = new Actor.HitCallback() {
            @Override
            public void onHit(Actor attacker, EffectContext ctx, Actor target) {
                GoodsSorter[] effects = definition.getEffectList();
                if (effects != null) {
                    for (GoodsSorter effect : effects) {
                        effect.apply(attacker, ctx, target);
                    }
                }

            }
        };
        // Applies the definition's end effects after linking attacker and victim.
        endCallback = new Actor.HitCallback() {
            @Override
            public void onHit(Actor attacker, EffectContext ctx, Actor target) {
                target.setAttacker(attacker);
                attacker.setVictim(target);
                GoodsSorter[] effects = definition.getSprites();
                if (effects != null) {
                    for (GoodsSorter effect : effects) {
                        effect.apply(attacker, ctx, target);
                    }
                }

            }
        };
        factory = mapData;
        context = assets;
        // The tracker belongs to this sprite and is freed in dispose.
        tracker = new AnimationPlayer(assets);
    }
}
