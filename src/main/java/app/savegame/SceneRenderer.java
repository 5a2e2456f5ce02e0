package app.savegame;

import Cyberix.Renderer;
import Cyberix.Storage;
import app.engine.GameHost;
import app.geometry.Rect2;
import app.lifecycle.Disposable;
import game.animation.AnimatedSprite;
import game.animation.TileMap;
import game.inventory.Actor;
import game.inventory.PlayerInventory;
import game.script.RuleSet;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The loaded map ("stage"): the tile map view, the map's scripts and the actors placed on it.
 * SaveGameManager.createRecord builds one per map load (as a Surface) and disposes it when the
 * next map loads. The party and the party's tile index are static, because they are carried from
 * map to map.
 */
public class SceneRenderer implements Disposable {

    /**
     * These fields are static, shared by every stage, so a new stage sees the party the last one
     * had.
     */
    private static PlayerInventory[] party;
    private static short tileIndex;

    protected SceneLoader sceneLoader;
    protected SaveGameManager saveManager;

    private TileMap view;
    private RuleSet[] scripts;
    private String levelName;
    private List<Actor> sprites = new ArrayList<Actor>();
    private EffectApplier reflection = new EffectApplier();
    private Rect2 clipRect;
    private boolean disposed;
    private PlayerInventory player;

    public SceneRenderer(SceneLoader sceneLoader, SaveGameManager saveManager) {
        this.sceneLoader = sceneLoader;
        this.saveManager = saveManager;
    }

    /** The party slots, sized by the scene-module header (SceneLoader.loadHeader). */
    public static void setActorSlots(PlayerInventory[] slots) {
        party = slots;
    }

    public static PlayerInventory[] getParty() {
        return party;
    }

    public static void setTileIndex(short index) {
        tileIndex = index;
    }

    public static short getTileIndex() {
        return tileIndex;
    }

    /**
     * The current hero (the party member the player controls): the party member at the tile
     * index, which a save keeps and a continued game reads back; null while there is none.
     */
    public static PlayerInventory getCurrentTile() {
        // tileIndex must be 0 or more, because only the upper bound is checked here.
        return party != null && tileIndex < party.length ? party[tileIndex] : null;
    }

    public void setSceneView(TileMap view) {
        this.view = view;
    }

    public TileMap getView() {
        return view;
    }

    /** The map's scripts, loaded by the script add-in from the map's script file. */
    public void setPixelLayers(RuleSet[] scripts) {
        this.scripts = scripts;
    }

    /**
     * Places the actors of the map. The party members come first (SaveGameManager.writeRecords
     * reads them back by index), then the map's own actors from its level file (the README gives
     * the format): each is created through the scene loader at its place unless its id is on the
     * skip list, and gets its id, its rule set of the map's scripts, its action sequence and its
     * animation. A level file that cannot be read throws, so that the map load fails.
     */
    public void loadLevel(String levelName) throws Exception {
        this.levelName = levelName;
        // The party goes first, so party member i is sprite i only while no party slot is null; a
        // null slot shifts later members down.
        if (party != null) {
            for (PlayerInventory member : party) {
                if (member != null) {
                    sprites.add(member);
                    // Carried members are pointed at the new stage here.
                    member.setStage(this);
                }
            }
        }
        // Each entry is six big-endian shorts (12 bytes): id, x, y, rule set, sequence and
        // animation. For the last three, -1 means none.
        DataInputStream in = new DataInputStream(Storage.openResourceStream(levelName));
        short count = in.readShort();
        for (int i = 0; i < count; i++) {
            short id = in.readShort();
            short x = in.readShort();
            short y = in.readShort();
            short ruleSet = in.readShort();
            short sequence = in.readShort();
            short animation = in.readShort();
            // A skipped actor's six shorts are already read, so the stream stays aligned on the
            // next entry.
            if (!sceneLoader.isActorAllowed(id)) {
                continue;
            }
            Actor actor = sceneLoader.getActorAt(x, y);
            // state[10] holds the actor id, and findSpriteById and countSpritesWithId look it up
            // there.
            actor.state[10] = id;
            actor.setStage(this);
            if (ruleSet != -1) {
                // ruleSet indexes the scripts given by setPixelLayers, which must be set before
                // loadLevel.
                actor.setOwner(scripts[ruleSet]);
            }
            if (sequence != -1) {
                actor.setActionSequence(sceneLoader.getSceneListener().loadEntry(sequence));
            }
            if (animation != -1) {
                // The animation is loaded before the actor refers to it.
                sceneLoader.loadAnimation(animation);
                actor.setAnimationId(animation);
            }
            sprites.add(actor);
        }
        in.close();
    }

    public List<Actor> getSprites() {
        return sprites;
    }

    public List<Actor> getChildren() {
        return sprites;
    }

    public Actor getSpriteAt(int index) {
        return sprites.get(index);
    }

    /** The actor whose id (state[10]) is the given one, or null. */
    public Actor findSpriteById(int id) {
        // The first match in stage order wins, so a party member beats a map actor with the same
        // id.
        for (Actor actor : sprites) {
            if (actor.state != null && actor.state[10] == id) {
                return actor;
            }
        }
        return null;
    }

    /** Whether a sprite of the layer stands on the map cell (x, y). */
    public boolean hasSpriteAt(int x, int y, byte layer) {
        if (view == null) {
            return false;
        }
        for (Actor actor : sprites) {
            // The cell comes from the pixel position divided by the tile size: x 70 with 32-pixel
            // tiles is cell 2.
            if (actor.getRenderLayer() == layer && actor.getPixelX() / view.getTileWidth() == x
                    && actor.getPixelY() / view.getTileHeight() == y) {
                return true;
            }
        }
        return false;
    }

    /** Whether the actor is drawn on a layer above the stage's own (the player's layer is 10). */
    public boolean isOverlaySprite(Actor actor) {
        // Any layer other than 0 counts as above the stage.
        return actor.getRenderLayer() != 0;
    }

    public int countSpritesWithId(int id) {
        int count = 0;
        for (Actor actor : sprites) {
            if (actor.state != null && actor.state[10] == id) {
                count++;
            }
        }
        return count;
    }

    /** Makes the party member at the index (party members come first on the stage) the hero. */
    public void selectSpriteAt(int index) {
        // The stage index is used as the party index; the two match only while no party slot is
        // null.
        tileIndex = (short) index;
    }

    /** Settings of the actors' reflection (script command #32). */
    public void configure(boolean enabled, short ratio, byte depth, byte mode, short cap) {
        reflection.configure(enabled, ratio, depth, mode, cap);
    }

    /**
     * Called before the stage is disposed on a map change. The tile overrides of a map are put
     * into the save manager by the code that changes tiles, so nothing more is kept here.
     */
    public void saveSpriteState() {
    }

    /**
     * Applies stored tile overrides of one layer: each row is (column, row, value) for the cell
     * type given by the layer.
     */
    public void applyLayerState(int layer, int[][] tiles) {
        for (int[] cell : tiles) {
            // cell[2] is narrowed to a short and the layer to a byte.
            view.setCell((byte) layer, cell[0], cell[1], (short) cell[2]);
        }
    }

    /**
     * Runs every actor's per-frame update (its action sequence among it), then the map's effect
     * sprites. With force (the run state) removed actors are dropped too, and each actor's rule set
     * runs from its resume index until one of them starts a story script.
     */
    public void refreshAll(boolean force) {
        // The loop walks backwards so that removing index i does not skip the next actor.
        for (int i = sprites.size() - 1; i >= 0; i--) {
            Actor actor = sprites.get(i);
            if (actor.isRemoved()) {
                // Without force, removed actors stay in the list but are skipped.
                if (force) {
                    sprites.remove(i);
                }
                continue;
            }
            actor.updateActor();
            // Rule sets run only while the game is in its run state.
            if (force && actor.getOwner() != null && GameHost.getInstance().isInStateGameRun()) {
                actor.run(sceneLoader.getCamera());
            }
        }
        sceneLoader.getMapData().cullSprites(this);
    }

    /** Limits the stage's drawing to the rectangle (script command #34); null draws it whole. */
    public void setClipRect(Rect2 rect) {
        clipRect = rect;
    }

    /*
     * Stage operations of script commands #1 (NotificationPacket), #2 (ShortEffect) and #29
     * (StatusEffect). What the stage does with them is not in the code (no body, no other caller),
     * so the calls are accepted and change nothing.
     */
    public void applyDelta(int actorIndex, short width, short height, byte mode, byte level, boolean enabled) {
    }

    public void runEffect(int actorIndex) {
    }

    public void applyPixelEffect(short slot, int sequence) {
    }

    /** Draws the visible part of the map and its sprite layers, then the actors and the effect sprites. */
    public void draw(Renderer renderer) {
        int x = TileMap.getOffsetX();
        int y = TileMap.getOffsetY();
        if (clipRect != null) {
            renderer.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        }
        // The tiles add the margin that centres a small map themselves; what stands on the map
        // takes it off its origin.
        int mapX = x - TileMap.getStartOffsetX();
        int mapY = y - TileMap.getDrawOffsetX();
        if (view != null) {
            view.drawAt(renderer, x, y);
            for (AnimatedSprite layer : view.getLayers()) {
                layer.render(renderer, mapX, mapY);
            }
        }
        for (Actor actor : sprites) {
            // The reflection settings are applied to each actor just before it is drawn.
            reflection.apply(actor, false);
            actor.drawActor(renderer, mapX, mapY);
        }
        sceneLoader.getMapData().draw(renderer, mapX, mapY, mapX, mapY, TileMap.getViewWidth(), TileMap.getViewHeight());
        if (clipRect != null) {
            renderer.resetClip();
        }
    }

    /** Starts a scroll effect of the map view (used by transitions of modes 1 and 2). */
    public void startEffect(int mode, short step, short duration, byte kind) {
        TileMap.setScrollMode((byte) mode);
        TileMap.setScrollStep(step);
        TileMap.setSpeedBoost(duration);
    }

    /**
     * Whether the actor's place lies on a blocking cell of the map (the collision callback
     * app.mix.SeedMixer); false while no map is loaded.
     */
    public boolean isCollidingWithTile(Actor actor) {
        return view != null && view.isBlocked(actor.getPixelX(), actor.getPixelY(), false);
    }

    /**
     * Horizontal speed of the stage in percent, by which effect sprites with flag 1024 scale their
     * steps (game.sprite.SpriteMover); nothing changes it, so it stays at normal speed.
     */
    public int getRenderState() {
        return 100;
    }

    /** Vertical speed of the stage in percent, as getRenderState. */
    public int getViewState() {
        return 100;
    }

    /**
     * Terrain test of an effect sprite (game.sprite.SpriteMover): 0 when the map blocks the point
     * (TileMap.isBlocked with the given cell-value flag, or no map loaded is free), otherwise 1.
     */
    public int testCollision(int x, int y, boolean withCellValues, boolean movingUp) {
        // 0 means blocked and 1 free; with no map loaded every point is free.
        return view != null && view.isBlocked(x, y, withCellValues) ? 0 : 1;
    }

    public boolean isEffectIdle() {
        return !TileMap.isScrolling();
    }

    private static boolean isPartyMember(Actor actor) {
        if (party != null) {
            for (PlayerInventory member : party) {
                // Party membership is tested by identity: the same object, not an equal one.
                if (member == actor) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isDisposed() {
        return disposed;
    }

    // ---- what the game states (app.effects) call on the running stage

    /** The scene add-in that loaded this stage; its getCamera() is the story-script runner. */
    public SceneLoader getController() {
        return sceneLoader;
    }

    /** The script state skips its step while this is true: a disposed stage runs nothing more. */
    public boolean isLocked() {
        // This is the same flag as isDisposed.
        return disposed;
    }

    /*
     * The script state calls reset and setActive(false) before each script step, the camera and
     * zoom states invalidate and setDirty(true) after moving the view, and the run state
     * clearStaleFlags when it is left. draw() repaints the whole stage every frame, and nothing in
     * the tree tells what else the stage kept for these calls, so they do nothing.
     */
    public void reset() {
    }

    public void setActive(boolean active) {
    }

    public void invalidate() {
    }

    public void setDirty(boolean dirty) {
    }

    public void clearStaleFlags() {
    }

    // ---- what GameHost calls when it starts a loaded map

    /**
     * The entry the hero comes in by. Nothing in the tree tells what an entry of a map is (the
     * level file names none), so this does nothing.
     */
    public void setEntry(int entry) {
    }

    /** The hero of this map: the static current hero, carried from map to map. */
    public void setHero(PlayerInventory hero) {
        player = hero;
    }

    /** Nothing in the code tells what starting a map does beyond loading its level (loadLevel), so this does nothing. */
    public void start() {
    }

    @Override
    public void dispose() {
        // Party members are carried to the next map; SaveGameManager disposes them itself.
        for (Actor actor : sprites) {
            // Party members are skipped so the next map's loadLevel can add them again.
            if (!isPartyMember(actor)) {
                actor.dispose();
            }
        }
        sprites.clear();
        // The tile map belongs to the map loader (game.animation.SpriteSheet), which releases it.
        view = null;
        scripts = null;
        player = null;
        // After this, isLocked is true and the script state runs no more steps on this stage.
        disposed = true;
    }
}
