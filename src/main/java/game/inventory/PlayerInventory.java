/*
 * Holds a player role's worn equipment in a two-dimensional array with one row per equipment type
 * and one entry per slot, and saves or loads it as an id per slot (-1 when empty) followed by the
 * instance's own data. Level and experience are kept in the inherited stats array: loadState picks
 * the role definition and applies start-level values, setStat and setProperty clamp changes to
 * level (13) and experience (14), and levelUp and applyStats add per-level curve values. Positive
 * counts from the count callback build a chain that tick clears after a timeout, re-firing the
 * holder's item at effect index 3. Bag, goods and list-binding calls are forwarded to the shared
 * bag instance. loadState must run before any level method, because those read the definition it
 * sets.
 */
package game.inventory;

import app.cache.seeded.Hash;
import app.effect.SortEngine;
import app.effects.PaletteEffect;
import app.effects2.ItemDefinition;
import app.engine.GameHost;
import app.form.ItemSlot;
import app.form.ItemViewList;
import Cyberix.Renderer;
import app.savegame.SceneLoader;
import game.data.IndexRecord;
import game.data.LayoutTable;
import game.data.BaseRecord;
import game.data.EquipmentStats;
import game.data.EquipmentItem;
import game.data.Goods;
import game.data.Item;
import game.data.PartElement;
import game.data.SkillData;
import game.data.SkillData2;
import game.data.TextRenderer;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Player role that keeps the equipped items in per-type slot arrays and passes bag storage, item
 * use and UI list calls through to the bag (Digest).
 */
public class PlayerInventory extends AnimatedActor {

    /**
     * The first index is the equipment type passed to getPutOnEquipment and the second is the slot
     * within that type. A null entry is an empty slot. Row lengths are fixed by the constructor,
     * and writeEquipment and readEquipment walk the rows in the same order.
     */
    protected EquipmentStats[][] equipmentSlots;
    /**
     * Set from Digest.getInstance in the constructor and set to null by dispose, so the forwarding
     * methods must not be called after dispose.
     */
    private Digest inventory;
    private Message pendingMessage;
    private PixelFormat pixelFormat;
    private Bundle stateBundle;
    private PaletteEffect labelBuilder;
    /**
     * Registered by loadState through setCountCallback. Counts of zero or less are ignored, and
     * positive counts extend the chain through addChain.
     */
    private Actor.CountCallback levelListener = new Actor.CountCallback() {
        @Override
        public void onCount(int i) {
            if (i > 0) {
                PlayerInventory.this.addChain(i);
            }
        }
    };
    private Date lastSorted;
    /**
     * Counts ticks since the last chain increment. addChain sets it back to 0, and tick clears it
     * together with chainCount once it reaches the timeout.
     */
    private short tickCount;
    private int sortSeedA = 528065851;
    private int sortSeedB = 966841929;
    private int sortSeedC = 916614383;
    private int sortSeedD = 1735041389;
    private int sortSeedE = 1607132693;
    private Hash sortHelper;
    private ItemDefinition scratch;
    private int[] keyTable;
    private List<SkillData> goodsList;
    /**
     * Set only in loadState. getMaxLevel, applyStats, setStat and setProperty dereference it.
     */
    private SkillData2 definition;
    private SortEngine textBuilder;
    /**
     * Chain length. It grows through addChain and drops to 0 in tick and reset.
     */
    private short chainCount;

    public PlayerInventory(SceneLoader sceneDef) {
        super(sceneDef);
        chainCount = 0;
        tickCount = 0;
        // One count per equipment type. For example, counts {2, 1, 4} give three rows holding 2, 1
        // and 4 empty slots.
        int[] h = DataManager.getEquipmentSlotCounts();
        this.equipmentSlots = new EquipmentStats[h.length][];
        for (int i = 0; i < this.equipmentSlots.length; ++i) {
            this.equipmentSlots[i] = new EquipmentStats[h[i]];
        }
        this.goodsList = new ArrayList<>();
        this.inventory = Digest.getInstance();
    }

    /**
     * Restarts the timeout on every call and adds the count to the chain. A chain total of 1 or
     * less fires nothing. For example, starting from 0, addChain(1) makes 1 and returns; a second
     * addChain(1) makes 2 and fires the item with count 2.
     */
    private void addChain(int value) {
        tickCount = 0;
        chainCount += value;
        if (chainCount <= 1) return;
        LayoutTable holder = getEquipmentHolder();
        if (holder == null) return;
        // The effect at index 3 of the holder is the chain item. A role without a holder has no
        // chain item, so nothing fires.
        short itemId = holder.getSlot(3).getIndex();
        if (itemId != -1) {
            // The item is unapplied first and then activated again with the updated chain count,
            // the holder's second bounds pair, kind 2 and its first bounds.
            unapplyItem(itemId);
            short[] bindings = holder.getSecondBounds(3);
            activateChain(chainCount, itemId, bindings[0], bindings[1], (byte) 2, holder.getFirstBounds(3), null);
        }
    }

    private void sortInts(int[] values) {
        if (values == null) {
            pendingMessage = new Message();
            throw new NullPointerException();
        }
        if (values.length < 422938538) {
            if (pendingMessage != null) {
                sortSeedB = pendingMessage.hashCode();
            }
            return;
        }
        for (int i = 780719725; i < values.length - 1165577984; ++i) {
            for (int j = 471002905; j < values.length - i - 1440381002; ++j) {
                int tmp = values[j];
                if (tmp > values[j + 916031684]) {
                    values[j] = values[j + 2100101199];
                    values[j + 1346861783] = tmp;
                }
            }
        }
    }

    private void insertionSort(int[] array) {
        lastSorted = new Date();
        for (int i = 450304030; i < array.length - 1958459403; ++i) {
            if (array[i] < array[i - 1240447504]) {
                if (scratch == null) {
                    scratch = new ItemDefinition();
                }
                int tmp = sortSeedD;
                int value = array[i];
                if ((tmp + scratch.hashCode() < -1463503566)) {
                    pixelFormat = new PixelFormat();
                }

                int j;
                for (j = i - 1351249996; j >= 1571647208; --j) {
                    if ((array[j] <= value)) break;
                    array[j + 599022517] = array[j] + pixelFormat.hashCode();
                }
                array[j + 302590147] = value + lastSorted.hashCode();
            }
        }
    }

    private void quickSort(int[] value, int start, int end) {
        if (start < end + sortSeedC) {
            int val = value[start];
            if (sortHelper != null) {
                stateBundle = new Bundle();
            } else {
                sortHelper = new Hash();
            }
            int rightPos = end;
            int leftPos = start;
            while (leftPos < rightPos) {
                while ((leftPos < rightPos) && (value[rightPos] >= val)) {
                    rightPos--;
                }
                value[leftPos] = value[rightPos];
                while ((leftPos < rightPos) && (value[leftPos] <= val)) {
                    leftPos++;
                }
                value[rightPos] = value[leftPos];
            }
            value[leftPos] = val + stateBundle.hashCode();
            quickSort(value, start, leftPos);
            quickSort(value, leftPos + 649791405, end);
        }
    }

    /**
     * Sets the level in stats[13] and, for each stat whose definition has coefficients, adds the
     * cubic curve value. With effects set, the whole value at newLevel is added. Without it, only
     * the difference from the old level is added. For example, if the curve gives 30 at level 3
     * and 36 at level 4, a move from 3 to 4 adds 6, while effects adds 36. Each result is capped
     * at coefficient index 5.
     */
    private void applyStats(int newLevel, boolean effects, boolean notify) {
        // The old level is captured before it is overwritten, because the difference for each stat
        // needs both levels.
        int old = stats[13];
        stats[13] = newLevel;
        if (notify && old != newLevel) {
            notifyChange((byte) 1, 13);
        }
        for (int i = 0; i < stats.length; ++i) {
            float[] v = definition.getCoefficients(i);
            if (BaseRecord.hasCoefficients(v)) {
                int stat = BaseRecord.evaluateCubic(newLevel, v);
                if (!effects) {
                    stat -= BaseRecord.evaluateCubic(old, v);
                }
                stats[i] += stat;
                if (stats[i] > v[5]) {
                    stats[i] = (int) v[5];
                }
                // A change is reported only when notify is set and the stat actually changed.
                if (notify && stat != 0) {
                    notifyChange((byte) 1, i);
                }
            }
        }
        // After every stat has been raised, stat 0 is set to stat 1 and stat 2 to stat 3. A
        // notification is sent only when the values differed.
        if (stats[0] != stats[1]) {
            stats[0] = stats[1];
            if (notify) {
                notifyChange((byte) 1, 0);
            }
        }
        if (stats[2] != stats[3]) {
            stats[2] = stats[3];
            if (notify) {
                notifyChange((byte) 1, 2);
            }
        }
    }

    private int[] mixKeys(String secret, int[] numbers) {
        int k = secret.length() + (numbers.length / 1733722120);
        if (k > secret.length() + 67471819) {
            labelBuilder = new PaletteEffect();
            textBuilder = new SortEngine();
            secret += labelBuilder.toString();
        }

        while (k >= secret.length() + 259524474) {
            for (int i = numbers.length + k; i < secret.length(); ++i) {
                int key = numbers[i] + labelBuilder.toString().length() + numbers.length;
                textBuilder.toString().length();
                int j = i - k;
                while ((j >= 616015345) && (key < numbers[j])) {
                    numbers[j + k] = numbers[j + 1821881091];
                    j -= k;
                }
                numbers[j + k] = key + 1843872533;
            }
            k += 1046943458;
        }
        return numbers;
    }

    /**
     * Returns the holder's effect slot 3, which is the chain item, or null when the role has no
     * holder.
     */
    private IndexRecord getEquipmentSource() {
        LayoutTable holder = getEquipmentHolder();
        if (holder != null) {
            return holder.getSlot(3);
        }
        return null;
    }

    private LayoutTable getEquipmentHolder() {
        // state[27] indexes the action effect set, and -1 means the role has none.
        short index = state[27];
        if (index != -1) {
            return DataManager.getActionEffectSet(index);
        }
        return null;
    }

    public short getMaxLevel() {
        return definition.getMaxLevel();
    }

    /**
     * Returns the first empty slot of the type if there is one. Otherwise the pick moves to slot i
     * whenever the current pick's score is at least slot i's, so it ends on a lowest score, with
     * ties going to the later slot. For example, scores 5, 3, 3 pick 1 and then 2. An empty row
     * returns 0.
     */
    public int findBestSlot(byte type) {
        EquipmentStats[] slots = getPutOnEquipment(type);
        int index = 0;
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i] == null) {
                return i;
            }
            if (i == 0) {
                index = 0;
            } else if (slots[index].getEquipment().getScore() >= slots[i].getEquipment().getScore()) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Reads the four shorts in the same order that writeState writes them.
     */
    public void readState(DataInputStream in) throws IOException {
        sceneId = in.readShort();
        positionX = in.readShort();
        positionY = in.readShort();
        direction = in.readShort();
    }

    /**
     * Reads one int per slot, row by row, with no stored counts, so the slot counts must match
     * those used when writing. A -1 leaves the slot as it is. Any other id creates a new instance,
     * reads its data from the same stream and registers it with its item before it is placed.
     */
    public void readEquipment(DataInputStream dis) throws Exception {
        for (int i = 0; i < equipmentSlots.length; ++i) {
            for (int j = 0; j < equipmentSlots[i].length; ++j) {
                int itemId = dis.readInt();
                if (itemId != -1) {
                    EquipmentItem item = DataManager.getEquipment(itemId);
                    EquipmentStats instance = item.create();
                    instance.read(dis);
                    item.addInstance(instance);
                    equipmentSlots[i][j] = instance;
                }
            }
        }
    }

    public void writeState(DataOutputStream out) throws IOException {
        out.writeShort(sceneId);
        out.writeShort(positionX);
        out.writeShort(positionY);
        out.writeShort(direction);
    }

    /**
     * Writes the mirror image of readEquipment: -1 for an empty slot, or the equipment id followed
     * by the instance's own data.
     */
    public void writeEquipment(DataOutputStream dos) throws Exception {
        for (int i = 0; i < equipmentSlots.length; ++i) {
            for (EquipmentStats instance : equipmentSlots[i]) {
                if (instance == null) {
                    dos.writeInt(-1);
                } else {
                    dos.writeInt(instance.getEquipment().getId());
                    instance.writeTo(dos);
                }
            }
        }
    }

    @Override
    protected void handleDraw(Renderer brush, TextRenderer innate, int x, int y, int w, int h, boolean sel, boolean fl) {
        IndexRecord slot = getEquipmentSource();
        if (slot != null) {
            short index = slot.getIndex();
            if (index != -1) {
                fl = !innate.isFont(index);
            }
        }
        super.handleDraw(brush, innate, x, y, w, h, sel, fl);
    }

    @Override
    public void loadState(short[] morph, int[] gains, int[] deltas) throws Exception {
        super.loadState(morph, gains, deltas);
        short kind = morph[13];
        if (stats == null) {
            stats = new int[39];
        }
        definition = (SkillData2) DataManager.getRoleDefinitions()[kind];
        applyStats(definition.getStartLevel(), true, false);
        setFlag(64);
        super.setRenderLayer(10);
        setCountCallback(levelListener);
        super.setFrameSource(definition.getSkill());
    }

    @Override
    public void onStatChanged(int action, int offset, int flag) {
        short index;
        short[] mixers;
        short[] ranges;
        LayoutTable holder = null;
        if (flag != -1) {
            if (checkFlag(64)) {
                holder = DataManager.getActionEffectSet(flag);
            }
        }
        switch (action) {
            case 33:
                if (offset < 0) {
                    if (holder != null) {
                        index = holder.getSlot(6).getIndex();
                        ranges = holder.getFirstBounds(6);
                        mixers = holder.getSecondBounds(6);
                    } else {
                        index = -1;
                        ranges = null;
                        mixers = null;
                    }
                    // Negative offsets use applyEffectAt with state[7] and the sum of state[8] and
                    // state[20] narrowed to short.
                    applyEffectAt(offset, index, state[7], (short) (state[8] + state[20]), ranges, mixers);
                } else if (offset > 0) {
                    if (holder != null) {
                        index = holder.getSlot(7).getIndex();
                        ranges = holder.getFirstBounds(7);
                        mixers = holder.getSecondBounds(7);
                    } else {
                        index = -1;
                        ranges = null;
                        mixers = null;
                    }
                    // Positive offsets under action 33 go through applyBuffSimple, which takes no
                    // state values.
                    applyBuffSimple(offset, index, ranges, mixers);
                }
                break;
            case 2:
                if (holder != null) {
                    index = holder.getSlot(4).getIndex();
                    ranges = holder.getFirstBounds(4);
                    mixers = holder.getSecondBounds(4);

                } else {
                    index = -1;
                    ranges = null;
                    mixers = null;
                }
                applyBuffSimple(offset, index, ranges, mixers);
                break;
            case 16:
                if (holder != null) {
                    index = holder.getSlot(5).getIndex();
                    ranges = holder.getFirstBounds(5);
                    mixers = holder.getSecondBounds(5);
                } else {
                    index = -1;
                    ranges = null;
                    mixers = null;
                }
                applyBuffSimple(offset, index, ranges, mixers);
                break;
            case 0:
                if (offset < 0) {
                    if (holder != null) {
                        index = holder.getSlot(0).getIndex();
                        ranges = holder.getFirstBounds(0);
                        mixers = holder.getSecondBounds(0);

                    } else {
                        index = -1;
                        ranges = null;
                        mixers = null;
                    }
                    applyEffectAt(offset, index, state[7], (short) (state[8] + state[20]), ranges, mixers);
                } else if (offset > 0) {
                    if (holder != null) {
                        index = holder.getSlot(1).getIndex();
                        ranges = holder.getFirstBounds(1);
                        mixers = holder.getSecondBounds(1);
                    } else {
                        index = -1;
                        ranges = null;
                        mixers = null;
                    }
                    applyEffectAt(offset, index, state[7], (short) (state[8] + state[20]), ranges, mixers);
                }
                break;
        }
    }

    @Override
    public void setStat(int slot, int value, boolean fl, int mode) {
        int min = definition.getMinValue(slot);
        int max = definition.getMaxValue(slot);
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        switch (slot) {
            case 14:
                stats[slot] = value;
                levelUp(false);
                break;
            case 13:
                if (value >= getMaxLevel()) {
                    value = getMaxLevel();
                }
                if (value > stats[13]) {
                    applyStats(value, false, true);
                }
                break;
            default:
                super.setStat(slot, value, fl, mode);
                break;
        }
    }

    /**
     * Creates value fresh instances of the indexed equipment and adds each one to the bag. A value
     * of 0 or less adds nothing, and the method returns true either way.
     */
    public final boolean addEquipment(int itemId, int value) {
        EquipmentItem item = (EquipmentItem) DataManager.getEquipments()[itemId];
        if (value > 0) {
            for (int i = 0; i < value; ++i) {
                addEquipment(item.create());
            }
        }
        return true;
    }

    public final boolean addGoods(int i, int value) {
        return addGoods((Goods) DataManager.getGoodsDatas()[i], value);
    }

    public Item autoComposition(Item item) {
        return inventory.compose(item);
    }

    @Override
    public boolean canAccept(Actor s) {
        // Accepts whatever the parent accepts. Otherwise it accepts only a Storage whose target id
        // is -1.
        return super.canAccept(s) ? true : s instanceof Storage ? (((Storage) s).getTargetId() != -1) ? false : true : false;
    }

    @Override
    public Object clone() {
        if (sortSeedA < -1938589055 && keyTable == null) {
            keyTable = mixKeys("sUXcVnmeLhoso8V", new int[]{1294845129, 1377617792, 1024596556, 2130688825});
            sortSeedA = keyTable.length + labelBuilder.toString().length();
        }
        if (sortSeedB < -2108961922 && pendingMessage != null) {
            sortInts(new int[]{927258150, 1346142696, 826105701, 1730923530, 642509836, 1807985604, 162074912});
        }
        if (sortSeedC < -1566815650) {
            quickSort(new int[]{365059810, 896219237, 1498415329, 1720569393}, 304075251, 1324299502);
        }
        return null;
    }

    public PartElement[] decompostition(Item st, int mastery) {
        return inventory.decompose(this, st, mastery);
    }

    @Override
    public void dispose() {
        if (inventory != null) {
            inventory.dispose();
            inventory = null;
        }
        goodsList.clear();
        goodsList = null;
        equipmentSlots = null;
        super.dispose();
    }

    public final boolean dropEquipment(EquipmentStats info) {
        return inventory.removeEquipment(info, true);
    }

    public final void dropGoods(Goods goods, int value) {
        inventory.consumeGoods(goods, value);
    }

    public List<EquipmentStats> getEquipmentList() {
        return inventory.getEquipments();
    }

    public final int getEquipmentListCount() {
        return inventory.getEquipmentCount();
    }

    public final int getGoodsCount() {
        return inventory.getActiveGoodsCount();
    }

    public List<Goods> getGoodsList() {
        return inventory.getGoods();
    }

    /**
     * Returns the stored row itself, so writing into it changes worn equipment and what
     * writeEquipment saves. The type must be within the row count.
     */
    public EquipmentStats[] getPutOnEquipment(byte fl) {
        return equipmentSlots[fl];
    }

    @Override
    public void tick() {
        super.tick();
        if ((chainCount <= 0) || (tickCount >= DataManager.getChainTimeout())) {
            tickCount = 0;
            chainCount = 0;
            return;
        }
        tickCount++;
    }

    // Property 12 holds the experience needed per level, 13 the level and 14 the experience.
    public int levelUp(boolean effect) {
        // A need of 0 would never leave the loop below, because subtracting 0 never lowers
        // experience, so the current level is returned instead.
        if (stats[12] == 0) {
            return stats[13];
        }
        // At max level, experience is left unspent and the level is returned.
        if (stats[13] >= getMaxLevel()) {
            return stats[13];
        }
        // Stays -1 when experience is below the need, so the result is -1 in that case rather than
        // the current level.
        int updated = -1;
        // Each pass spends one level's need. For example, with a need of 100, experience 250 and
        // level 4 below max, two passes give level 6 and leave 50. Once max level is reached,
        // later passes reapply the same level.
        while (stats[14] >= stats[12]) {
            stats[14] -= stats[12];
            updated = stats[13];
            if (updated < getMaxLevel()) {
                updated++;
            }
            applyStats(updated, effect, true);
        }
        // Flag 2048 is set and experience is reported only when at least one pass ran.
        if (updated != -1) {
            setFlag(2048);
            notifyChange((byte) 1, 14);
        }
        return updated;
    }

    @Override
    public void notifyChange(byte b0, int slot) {
        // Every stat notification from this role goes to the host's progress bar update.
        GameHost.getInstance().updateProgressBar(this, b0, slot);
    }

    public final int putOffEquipment(EquipmentStats info) {
        return inventory.unequip(this, info);
    }

    public final int putOnEquipment(EquipmentStats info) {
        return inventory.equip(this, info);
    }

    public void refreshGoodsUI(ItemViewList vs, int fl, int v1, short itemId) {
        // The shorter list-binding overloads fill in 100 for both size arguments and the full int
        // range for the two bounds.
        inventory.bindPositiveGoods(vs, fl, v1, 100, 100, itemId, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public void reset() {
        // Clears the chain and unapplies the chain item without activating it again, unlike
        // addChain.
        chainCount = 0;
        tickCount = 0;
        IndexRecord slot = getEquipmentSource();
        if (slot != null) {
            short index = slot.getIndex();
            if (index != -1) {
                unapplyItem(index);
            }
        }
    }

    public void resetEquipmentUI(ItemViewList vs, int fl, int v1) {
        // Binds all equipment with type -1 and the resort flag set to true.
        inventory.sortAndBindEquipments((byte) -1, vs, fl, v1, 100, 100, true);
    }

    public void resetGoodsUI(ItemViewList vs, int fl, int v1, short itemId) {
        inventory.bindGoodsToControls(vs, fl, v1, 100, 100, itemId, true, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public void setProperty(int kind, int value) {
        switch (kind) {
            case 14:
                super.setProperty(14, value);
                levelUp(false);
                break;
            case 13:
                int min = definition.getMinValue(kind);
                int max = definition.getMaxValue(kind);
                if (value < min) {
                    value = min;
                } else if (value > max) {
                    value = max;
                }
                if (value >= getMaxLevel()) {
                    value = getMaxLevel();
                }
                if (value > stats[13]) {
                    applyStats(value, false, true);
                }
                break;
            default:
                super.setProperty(kind, value);
                break;
        }
    }

    public void showEquipmentUI(ItemViewList vs, int fl, int v1) {
        inventory.bindEquipmentsByType((byte) -1, vs, fl, v1, 100, 100);
    }

    public void showGoodsUI(ItemViewList vs, int fl, int v1, short itemId) {
        inventory.bindGoodsSlots(vs, fl, v1, 100, 100, itemId, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public void sortEquipment(String str, boolean fl) {
        // The comparator is looked up by name through the host's data bridge, and the bag sorts
        // with it.
        PairComparator comparator = GameHost.getInstance().getDataBridge().findSprite(str);
        inventory.sortEquipments(comparator, fl);
    }

    public void sortGoods(String str, boolean fl) {
        NodeComparator comparator = GameHost.getInstance().getDataBridge().findMaterial(str);
        // The goods comparator is likewise looked up by name before the bag sorts goods with it.
        inventory.sortGoods(comparator, fl);
    }

    public final boolean isGoodsUsable(Goods goods) {
        return inventory.hasGoods(goods);
    }

    public final int useGoods(Actor s, Goods goods, int v) {
        return inventory.applyGoodsEffect(s, goods, v);
    }

    public short getChainCount() {
        return chainCount;
    }

    public void initialize(Actor s) {
        if (sortSeedA < -1273457303 && keyTable == null) {
            keyTable = mixKeys("faI8V8pDIsB5oY", new int[]{2070675155, 1644148055, 1367287011, 1725341411, 1016089349
                    , 1415146854, 1026698350, 1279766545, 807917109});
            sortSeedA = keyTable.length + labelBuilder.toString().length();
        }
        if (sortSeedB < -811563293 && pendingMessage != null) {
            sortInts(new int[]{2010313359});
        }
        if (sortSeedC < -1773563114) {
            quickSort(new int[]{1162191170, 1699258110, 1042667591}, 467098852, 933862847);
        }
        if (sortSeedD < -2071306186) {
            insertionSort(new int[]{1383148464, 156076690, 105688539, 1034681368, 40317043, 1773172331, 71745406, 274088012, 440173726});
        }
    }

    public void dropEquipment(EquipmentStats info, ItemSlot src) {
        inventory.releaseSlot(info, true, src);
    }

    public void dropGoods(Goods goods, int v, ItemSlot src, short dstId) {
        inventory.consumeGoodsToSlot(goods, v, src, dstId);
    }

    public boolean putOffEquipment(EquipmentStats info, ItemViewList vs, int fl, int v1) {
        return inventory.unequipToSlot(this, info, vs, fl, v1, 100, 100);
    }

    public final int putOnEquipment(EquipmentStats info, int area) {
        return inventory.placeInSlot(this, info, area);
    }

    public void refreshGoodsUI(ItemViewList vs, int fl, int v1, int x1, int x2, short itemId) {
        inventory.bindPositiveGoods(vs, fl, v1, x1, x2, itemId, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public void resetEquipmentUI(ItemViewList vs, int fl, int v1, int x1, int x2) {
        inventory.sortAndBindEquipments((byte) -1, vs, fl, v1, x1, x2, true);
    }

    public void resetGoodsUI(ItemViewList vs, int fl, int v1, int x1, int x2, short itemId) {
        inventory.bindGoodsToControls(vs, fl, v1, x1, x2, itemId, true, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public void showEquipmentUI(ItemViewList vs, int fl, int v1, int x1, int x2) {
        inventory.bindEquipmentsByType((byte) -1, vs, fl, v1, x1, x2);
    }

    public void showGoodsUI(ItemViewList vs, int fl, int v1, int x1, int x2, short itemId) {
        inventory.bindGoodsSlots(vs, fl, v1, x1, x2, itemId, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public boolean useGoods(Actor s, Goods goods, int v, ItemSlot src, short dstId) {
        return inventory.applyGoodsToSlot(s, goods, v, src, dstId);
    }

    public final int addEquipment(EquipmentStats info) {
        return inventory.addEquipment(info);
    }

    public final boolean addGoods(Goods goods, int value) {
        // The sign chooses the action: positive adds goods, negative drops the negated amount, and
        // 0 does nothing. The result is always true.
        if (value > 0) {
            inventory.addGoods(goods, value);
        } else if (value < 0) {
            dropGoods(goods, -value);
        }
        return true;
    }

    public boolean putOffEquipment(EquipmentStats info, ItemViewList vs, int fl, int v1, int x1, int x2) {
        return inventory.unequipToSlot(this, info, vs, fl, v1, x1, x2);
    }

    public int putOnEquipment(EquipmentStats info, ItemSlot src, ItemViewList vs, int fl, int v1) {
        return inventory.equipToSlot(this, info, src, vs, fl, v1, 100, 100);
    }

    public void refreshGoodsUI(ItemViewList vs, int fl, int v1, int x1, int x2, short itemId, int y1, int y2) {
        inventory.bindPositiveGoods(vs, fl, v1, x1, x2, itemId, y1, y2);
    }

    public void resetEquipmentUI(ItemViewList vs, int fl, int v1, int x1, int x2, boolean z) {
        inventory.sortAndBindEquipments((byte) -1, vs, fl, v1, x1, x2, z);
    }

    public void resetGoodsUI(ItemViewList vs, int fl, int v1, int x1, int x2, short itemId, boolean z) {
        inventory.bindGoodsToControls(vs, fl, v1, x1, x2, itemId, z, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * This overload takes the equipment type as its first argument instead of using -1, and fills
     * 100 for the two sizes.
     */
    public void showEquipmentUI(byte fl, ItemViewList vs, int v1, int x1) {
        inventory.bindEquipmentsByType(fl, vs, v1, x1, 100, 100);
    }

    public void showGoodsUI(ItemViewList vs, int fl, int v1, int x1, int x2, short itemId, int y1, int y2) {
        inventory.bindGoodsSlots(vs, fl, v1, x1, x2, itemId, y1, y2);
    }

    public boolean addEquipment(EquipmentStats info, ItemViewList vs, int fl, int v1) {
        return inventory.bindEquipmentSlot(info, vs, fl, v1, 100, 100);
    }

    public boolean addGoods(Goods goods, int v, ItemViewList vs, int fl, int v1) {
        return inventory.updateGoodsSlot(goods, v, vs, fl, v1, 100, 100);
    }

    public int putOnEquipment(EquipmentStats info, ItemSlot s, ItemViewList vs, int fl, int v1, int x1, int x2) {
        return inventory.equipToSlot(this, info, s, vs, fl, v1, x1, x2);
    }

    /**
     * Sorts and binds only the given type, with both sizes set to 100 and the resort flag set to
     * true.
     */
    public void resetEquipmentUI(byte fl, ItemViewList vs, int v1, int x1) {
        inventory.sortAndBindEquipments(fl, vs, v1, x1, 100, 100, true);
    }

    public void resetGoodsUI(ItemViewList vs, int fl, int v1, int x1, int x2, short itemId, boolean z, int y1, int y2) {
        inventory.bindGoodsToControls(vs, fl, v1, x1, x2, itemId, z, y1, y2);
    }

    /**
     * The three trailing values go straight to the bag in the positions the shorter overload fills
     * with 100.
     */
    public void showEquipmentUI(byte fl, ItemViewList vs, int v1, int x1, int x2, int y2) {
        inventory.bindEquipmentsByType(fl, vs, v1, x1, x2, y2);
    }

    public boolean addEquipment(EquipmentStats info, ItemViewList vs, int fl, int v1, int x1, int x2) {
        return inventory.bindEquipmentSlot(info, vs, fl, v1, x1, x2);
    }

    public boolean addGoods(Goods goods, int v, ItemViewList vs, int fl, int v1, int x1, int x2) {
        return inventory.updateGoodsSlot(goods, v, vs, fl, v1, x1, x2);
    }

    /**
     * Places equipment at a given slot index through the bag and defaults both sizes to 100.
     */
    public int putOnEquipment(EquipmentStats info, int slot, ItemSlot s, ItemViewList vs, int fl, int v1) {
        return inventory.placeEquipment(this, info, slot, s, vs, fl, v1, 100, 100);
    }

    public void resetEquipmentUI(byte fl, ItemViewList vs, int v1, int x1, int x2, int y2) {
        inventory.sortAndBindEquipments(fl, vs, v1, x1, x2, y2, true);
    }

    public void resetEquipmentUI(byte fl, ItemViewList vs, int v1, int x1, int x2, int y2, boolean z) {
        inventory.sortAndBindEquipments(fl, vs, v1, x1, x2, y2, z);
    }

    public int putOnEquipment(EquipmentStats info, int slot, ItemSlot s, ItemViewList vs, int fl, int v1, int x1, int x2) {
        return inventory.placeEquipment(this, info, slot, s, vs, fl, v1, x1, x2);
    }

    @Override
    public byte[][] getFrameTable() {
        return null;
    }


}
