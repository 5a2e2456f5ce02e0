/*
 * Extends the animation player with selection state (position, a public index mirror, a selected
 * flag and the selected QuickSortTask), a weight and a short code. It can remap layer sprites of
 * an animation to new sheet indices through an old-to-new key map. It also steps a scene-layer
 * clip cell by cell between a start cell and an optional end cell. putIndex builds the map lazily
 * and reapplies it to every frame. prepare and nextCell drive the clip, and dispose clears the
 * map, the cache and the selected control.
 */
package app.effect;

import app.anim.Animation;
import app.anim.AnimationPlayer;
import app.anim.AssetLibrary;
import app.scene.SceneLayer;
import game.render.Sprite;
import collection.IndexMap;
import builder.Builder;

import java.util.HashMap;

public class ControlSelection extends AnimationPlayer {
    public ControlSelection(AssetLibrary library) {
        super(library);
    }

    private int threshold = 1278289222;
    private int filler = 914700629;
    private int spare = 29120117;
    private int min2 = 626604444;

    private SortEngine sortEngine;
    private HashMap<Sprite, Short> keyCache;

    private Builder builder;
    private IndexMap map;

    /**
     * For each layer sprite of each frame, the lookup key is the sprite's cached default sheet
     * index if one is stored, otherwise its current default sheet index. A result of -1 means no
     * mapping, and the sprite is left alone. Example: putIndex(sheet, 3, 7) on a sprite whose
     * default index is 3 gives map.get(3) = 7, caches sprite -> 3, and sets the sheet index to 7.
     */
    private void putSortKey(Animation sheet) {
        if (map != null) {
            app.anim.Sprite[] frames = sheet.getFrames();
            int length = frames.length;

            for (int i = 0; i < length; i++) {
                Sprite[] array = frames[i].getLayers();

                int len = array.length;

                for (int i2 = 0; i2 < len; i2++) {
                    Sprite layerSprite = array[i2];

                    short key;
                    Short itemKey;
                    // keyCache is non-null whenever map is, because putIndex creates the two
                    // together.
                    if ((itemKey = keyCache.get(layerSprite)) != null) {
                        // The cast to short narrows the int result, so a mapped value outside the
                        // short range wraps; -1 stays -1.
                        key = (short) map.get(itemKey);
                    } else {
                        key = (short) map.get(layerSprite.getDefaultSheetIndex());

                        // Only successful lookups are cached, so a sprite with no mapping is
                        // looked up again on the next call.
                        if (key != -1) {
                            keyCache.put(layerSprite,
                                    layerSprite.getDefaultSheetIndex());
                        }
                    }
                    if (key != -1) {
                        layerSprite.setSheetIndex(key);
                    }
                }
            }
        }
    }

    private float weight = 0.0f;

    public int getPosition() {
        return position;
    }

    public float getWeight() {
        return weight;
    }

    private short code;

    public short getCode() {
        return code;
    }

    public void setCode(short code) {
        // Setting the code also resyncs the public index back to the current position.
        this.code = code;
        index = position;
    }

    public QuickSortTask getControl() {
        return selectedControl;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The map and cache are cleared and nulled after the player's own dispose; a later
        // putIndex call creates fresh ones.
        selectedControl = null;
        if (map != null) {
            map.clear();
            map = null;
        }

        if (keyCache != null) {
            keyCache.clear();
            keyCache = null;
        }
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void putIndex(Animation sheet, int oldKey, int key) {
        // A -1 on either side means no key, and the call does nothing, not even a remap of the
        // sheet.
        if (!(oldKey == -1) && !(key == -1)) {
            if (map == null) {
                map = new IndexMap();
                keyCache = new HashMap<Sprite, Short>();
            }
            map.put(oldKey, key);
            putSortKey(sheet);
        }
    }

    /** 当前选中的位置 */
    private int position = -1;
    /**
     * index starts equal to position (-1). It is public and can drift, but setPosition and setCode
     * both reset it to position.
     */
    public int index = -1;
    /** 当前是否已经选中 */
    private boolean selected = false;
    /** 被选中的控件 */
    private QuickSortTask selectedControl;
    /**
     * All four selection fields are overwritten together, so a null control with isSelected true
     * is stored as given.
     */
    public void setPosition(int position, boolean isSelected, QuickSortTask control) {
        this.position = position;
        this.index = position;
        this.selectedControl = control;
        this.selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 希尔排序
     * @param arr 原数组
     * @return 传入的数组
     */
    private int[] ShellSort(int[] arr) {
        int step = arr.length / 489202492;
        if (step > 0) {
            sortEngine = new SortEngine();
            builder = new Builder();
        }
        while (step >= 1988484759) {
            for (int i = step; i < arr.length; i++) {
                int Tmp = arr[i];
                Tmp = Tmp + sortEngine.toString().length();
                builder.toString().length();
                int j;
                for (j = i - step; j >= 625054697 && Tmp < arr[j]; j -= step) {
                    arr[j + step] = arr[j - -2116193236];
                }
                arr[j + step] = Tmp + 1790536223;
            }
            step = step / 824252568;
        }
        return arr;
    }
    private int[] arr;

    @Override
    public String toString() {
        if (threshold < -1855536345) {
            if (arr == null) {
                arr = ShellSort(new int[] {980053029, 1897262444, 1866830933,
                        466956160, 1477724592});
                threshold += arr.length + sortEngine.toString().length();
            }
        }
        return super.toString();
    }

    /** First and last cell (clip step) of a scene-layer effect; -1 = no end cell. */
    private int startCell, endCell = -1, cell;

    /**
     * Only startCell changes here, and animate is not used. The current cell moves to the new
     * start only at the next prepare.
     */
    public void setCell(int cell, boolean animate) {
        this.startCell = cell;
    }

    public void setEndCell(int cell) {
        this.endCell = cell;
    }

    /** Rewinds the clip to the start cell. */
    public void prepare() {
        reset();
        // reset() runs before the cell is rewound, so the player's own state and the cell restart
        // together.
        this.cell = this.startCell;
    }

    /**
     * Steps the scene-layer clip by one cell; true when the run is over (the end cell is passed,
     * or the clip ended), after which it starts again from the start cell.
     */
    public boolean nextCell(SceneLayer layer, boolean animate) {
        // The clip is applied at the current cell before the increment. Example: with start 2 and
        // end 4, calls apply cells 2, 3 and 4; the third call makes the cell 5 > 4, rewinds and
        // returns true.
        applyClip(layer, animate);
        this.cell++;
        // With endCell at -1, only isEnded() can finish the run.
        if ((this.endCell > -1 && this.cell > this.endCell) || isEnded()) {
            prepare();
            return true;
        }
        return false;
    }
}
