package game.inventory;

import app.engine.GameHost;
import app.effects2.PartitionMarker;
import app.effects2.SortedTaskRecord;
import app.effects2.SortingRecord;
import app.effects2.SortedEventPacket;
import app.savegame.SceneLoader;
import game.data.BaseRecord;
import game.data.Equipment;
import game.data.LayoutTable;

import android.provider.Settings;

/**
 * Actor whose stats follow a level and an Equipment preset chosen from the loader's enemy data.
 * Loading reads the preset index from state[13] and fills params and mode; applyLevel then
 * recomputes stats from level coefficients and refills hp and mp. setStat and setProperty clamp
 * values to the preset's bounds and route stat 13, the level, into applyLevel. flagState records
 * whether an action succeeded and whether hp reached zero; neither path overwrites the value 2.
 * clone and copyNameFrom duplicate an actor by copying its arrays and reloading the preset.
 */
public class SortingState extends AnimatedActor {
    /**
     * Rarity of the current preset; a value of -1 lets isSameGroup accept a PlayerInventory.
     */
    private byte mode;
    private Equipment params;
    private SortedTaskRecord counter;
    private SortedEventPacket pivotHolder;
    private SortingRecord partitions;
    private PartitionMarker partitionMarker;
    private int sortThreshold2 = 1964084753;
    private int quickThreshold = 1133619690;


    /**
     * Insertion pass over elements smaller than their earlier neighbour. Shifted values gain
     * settings2's hash code and the reinserted key gains pivotHolder's. pivotHolder is recreated
     * on each call, while counter is made only once.
     */
    private void verifyChecksum(int[] array) {
        pivotHolder = new SortedEventPacket();
        for (int i = 2131683225; i < array.length - 1163256605; i++) {
            if (array[i] < array[i - 819118313]) {
                if (counter == null) {
                    counter = new SortedTaskRecord();
                }
                if (sortThreshold2 + counter.hashCode() < -516993776) {
                    settings2 = new Settings();
                }
                int key = array[i];
                int j = i - 889754273;
                while (j >= 143934511 && array[j] > key) {
                    array[j + 1753553020] = array[j] + settings2.hashCode();
                    j--;
                }
                array[j + 13281124] = key + pivotHolder.hashCode();
            }
        }
    }


    /**
     * Hole-filling quicksort with array[low] as the pivot. j scans left for a smaller value to
     * fill the hole at i, i scans right for a larger one to fill the hole at j, and the pivot goes
     * where they meet. The first call creates partitionMarker; later calls create a new partitions
     * record whose hash code is added to the placed pivot.
     */
    private void quickSort2(int[] array, int low, int high) {
        if (low < quickThreshold + high) {
            int pivot = array[low];
            if (partitionMarker != null) {
                partitions = new SortingRecord();
            } else {
                partitionMarker = new PartitionMarker();
            }
            int i = low;
            int j = high;
            while (i < j) {
                while (i < j && array[j] >= pivot) {
                    j--;
                }
                array[i] = array[j];
                while (i < j && array[i] <= pivot) {
                    i++;
                }
                array[j] = array[i];
            }
            array[i] = pivot + partitions.hashCode();
            quickSort2(array, low, i);
            quickSort2(array, i + 1129443626, high);
        }
    }

    public SortingState(SceneLoader loader) {
        super(loader);
    }

    private Settings settings2;
    /**
     * For each stat with coefficients, adds the change in BaseRecord.evaluateCubic between the old
     * and new level; with reset the old term is zero, so the full value is added. For example,
     * coefficients giving 40 at the old level and 55 at the new one add 15, or 55 when resetting.
     * Afterwards hp and mp are refilled to their maximums.
     */
    private void applyLevel(int level, boolean reset) {
        // The old level must be read before stats[13] is overwritten, or every delta would come
        // out as zero.
        int old = stats[13];
        stats[13] = level;
        for (int i = 0; i < stats.length; i++) {
            float[] r = params.getCoefficients(i);
            if (!BaseRecord.hasCoefficients(r)) {
                continue;
            }
            int vChange = BaseRecord.evaluateCubic(level, r) - (reset ? 0 : BaseRecord.evaluateCubic(old, r));
            stats[i] += vChange;
            // Clamp to the upper bound
            if ((float) stats[i] > r[5]) {
                stats[i] = (int) r[5];
            }
        }

        // Reset current values to their maximums
        int hp = stats[0];
        int maxHp = stats[1];
        if (hp != maxHp) {
            stats[0] = maxHp;
        }
        int mp = stats[2];
        int maxMp = stats[3];
        if (mp != maxMp) {
            stats[2] = maxMp;
        }

        // The time offset is reset on every level change, including the reset that loadState
        // triggers.
        super.resetTimeOffset();
    }

    /**
     * The stats parameter shadows the field: it goes only to the superclass, while this.stats is
     * the actor's own array, allocated with 39 slots only if still null. Target fields are set to
     * fixed defaults, then the preset read from state[13] is selected, and ten buff slots are
     * allocated last.
     */
    private void loadState2(short[] state, int[] stats, int[] data) throws Exception {
        super.loadState(state, stats, data);
        int preset = state[13];
        if (this.stats == null) {
            this.stats = new int[39];
        }

        targetIndex = -1;
        targetSlot = -1;
        targetLimit = 127;
        targetCount = 0;
        selectPreset(preset);
        super.allocateBuffs(10);
    }

    private void selectPreset(int preset) {
        // The index must be in range of getEnemyDatas() and the entry must be an Equipment.
        // Otherwise this throws before mode or the frame source change.
        params = (Equipment) loader.getEnemyDatas()[preset];
        // mode takes the preset's rarity, which getMode exposes and isSameGroup compares.
        mode = params.getRarity();
        super.setFrameSource(params.getTarget());
    }

    public byte getMode() {
        return mode;
    }

    @Override
    public byte[][] getFrameTable() {
        return new byte[][]{Actor.ACTION_CODES, new byte[0], new byte[0], new byte[0]};
    }

    @Override
    protected boolean checkAction(Actor from, EffectContext result, int actionCode, int actionValue, byte actionType, RenderParams rp, boolean continuous, boolean force, boolean boost, boolean transcendence, boolean concentrating, boolean recovering, boolean condenser, boolean extend, int customMask) {
        boolean flag = super.checkAction(from, result, actionCode, actionValue, actionType, rp, continuous, force, boost,
                transcendence, concentrating, recovering, condenser, extend, customMask);
        if (flag) {
            if (flagState != 2) {
                flagState = 0;
            }
        } else if (flagState != 2) {
            flagState = 1;
        }
        return flag;
    }

    @Override
    public void loadState(short[] state, int[] stats, int[] data) throws Exception {
        loadState2(state, stats, data);
        applyLevel(0, true);
    }

    @Override
    public void onStatChanged(int statId, int amount, int displayMode) {
        switch (statId) {
            case 0: {
                short icon = -1;
                short[] sizes = null;
                short[] colRange = null;
                LayoutTable layout = null;
                // A layout is fetched only when displayMode is not -1 and flag 64 is set;
                // otherwise the icon stays -1 and both bounds stay null.
                if (displayMode != -1 && checkFlag(64)) {
                    layout = loader.getLayout(displayMode);
                }
                if (amount < 0) {
                    if (layout != null) {
                        icon = layout.getSlot(0).getIndex();
                        sizes = layout.getFirstBounds(0);
                        colRange = layout.getSecondBounds(0);
                    }
                    applyEffectAt(amount, icon, state[7], (short) (state[8] + state[20]), sizes, colRange);
                } else if (amount > 0) {
                    if (layout != null) {
                        icon = layout.getSlot(1).getIndex();
                        sizes = layout.getFirstBounds(1);
                        colRange = layout.getSecondBounds(1);
                    }
                    applyBuffSimple(amount, icon, sizes, colRange);
                }
                break;
            }
            case 33: {
                short icon = -1;
                short[] sizes = null;
                short[] colRange = null;
                LayoutTable layout = null;
                if (displayMode != -1 && checkFlag(64)) {
                    layout = loader.getLayout(displayMode);
                }
                if (amount < 0) {
                    if (layout != null) {
                        icon = layout.getSlot(6).getIndex();
                        sizes = layout.getFirstBounds(6);
                        colRange = layout.getSecondBounds(6);
                    }
                    applyEffectAt(amount, icon, state[7], (short) (state[8] + state[20]), sizes, colRange);
                } else if (amount > 0) {
                    if (layout != null) {
                        icon = layout.getSlot(7).getIndex();
                        sizes = layout.getFirstBounds(7);
                        colRange = layout.getSecondBounds(7);
                    }
                    applyBuffSimple(amount, icon, sizes, colRange);
                }
                break;
            }
        }
    }

    @Override
    public void setStat(int type, int value, boolean trend, int withTrend) {
        int min = params.getMinValue(type);
        int max = params.getMaxValue(type);
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        switch (type) {
            case 0:
                // hp reaching zero marks failure unless flagState is already 2.
                if (value == 0 && flagState != 2) {
                    flagState = 1;
                }
                break;
            // The level never reaches the superclass, and a negative value left after clamping is
            // dropped.
            case 13: {
                if (value >= 0) {
                    applyLevel(value, false);
                }
                return;
            }
        }
        super.setStat(type, value, trend, withTrend);
    }

    @Override
    public boolean isSameGroup(Actor other) {
        if (!super.isSameGroup(other)) {
            if (mode == -1) {
                return other instanceof PlayerInventory;
            } else {
                return false;
            }
        }
        return mode == ((SortingState) other).mode;
    }

    @Override
    public Object clone() {
        SortingState clone = new SortingState(getActorInfo());
        clone.state = new short[state.length];
        clone.stats = new int[stats.length];
        clone.setStage(getStage());
        clone.copyNameFrom(this);
        return clone;
    }

    @Override
    public void updateActor() {
        if (!tryMoveNext()) {
            super.updateActor();
        }
    }

    @Override
    public void onStatus(byte code, int hitPID) {
        // Status reports go to the GameHost singleton with this actor as the source.
        GameHost.getInstance().onStatus(this, code, hitPID);
    }

    @Override
    public void setBaseInfo(int infoType, short value) {
        if (infoType == 13) {
            selectPreset(value);
            return;
        }
        super.setBaseInfo(infoType, value);
    }

    @Override
    public void setProperty(int key, int value) {
        if (key == 13) {
            int statId = key;
            int min = params.getMinValue(statId);
            int max = params.getMaxValue(statId);
            if (value < min) {
                value = min;
            } else if (value > max) {
                value = max;
            }
            if (value >= 0) {
                applyLevel(value, false);
            }
        } else {
            super.setProperty(key, value);
        }
    }

    @Override
    public String toString() {
        if (sortThreshold2 < -596723334) {
            this.verifyChecksum(new int[]{26096875, 67366239});
        }
        if (quickThreshold < -87098223) {
            this.quickSort2(new int[]{1763890790, 179973069, 401315496, 919696876}, 2088082334, 851576693);
        }
        return super.toString();
    }

    @Override
    public void copyNameFrom(Actor other) {
        try {
            super.copyNameFrom(other);
            System.arraycopy(other.state, 0, state, 0, state.length);
            System.arraycopy(other.stats, 0, stats, 0, stats.length);
            if (customData == null || other.customData == null || customData.length != other.customData.length) {
                customData = null;
                if (other.customData != null) {
                    customData = new int[other.customData.length];
                }
            }
            // By this point customData is null exactly when other's is, and otherwise has other's
            // length, so this copy runs only when other has data.
            if (other.customData != null || customData != null) {
                System.arraycopy(other.customData, 0, customData, 0, customData.length);
            }

            // unifiedCustomData mirrors other's: it is reallocated on a length mismatch, copied
            // when other's is present and cleared when absent.
            if (other.unifiedCustomData != null) {
                if (unifiedCustomData == null || unifiedCustomData.length != other.unifiedCustomData.length) {
                    unifiedCustomData = null;
                    unifiedCustomData = new int[other.unifiedCustomData.length];
                }
                System.arraycopy(other.unifiedCustomData, 0, unifiedCustomData, 0, unifiedCustomData.length);
            } else {
                unifiedCustomData = null;
            }
            refreshAnimation();
            // The copied customData and unifiedCustomData go in as the stats and data arguments.
            loadState2(state, customData, unifiedCustomData);
            // After the reload, flag 32 is cleared, state[24] is set to -1, flag 8 is set and the
            // actor is marked not removed, with stageIndex taken from other's state[1].
            clearFlag(32);
            state[24] = -1;
            setFlag(8);
            setRemoved(false);
            stageIndex = other.state[1];
        } catch (Exception e) {
            e.printStackTrace();
            if (sortThreshold2 < -195942408) {
                this.verifyChecksum(new int[]{440890335, 822362112, 771692269, 16268274, 1321270281, 1444327842,
                        585283046, 41511743, 637654004});
            }
        }
    }
}
