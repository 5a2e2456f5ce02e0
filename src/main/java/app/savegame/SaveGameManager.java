/*
 * Saves and restores game progress as byte records in a RecordCache store chosen by a record-kind
 * string and indexed by slot, and builds or tears down the scene renderer for a slot. Loading goes
 * through a Holder chain with three step listeners registered in the order dispose, load and
 * refresh; renderRecord dispatches the chain and returns whatever activeRecord holds afterwards.
 * Those steps share activeRecord, currentSlot, lastSlot and slotOverrides, a map of tile rows
 * keyed by a packed slot and layer. Saving a ".hH0FC" record first stores a ".orI0" version header
 * under the same slot, and loading reads that header first, so Settings.saveVersion is set before
 * readRecords and readOverrides decide which fields the stream holds.
 */
package app.savegame;

import Cyberix.Storage;
import Cyberix.RecordCache;

import game.inventory.Checker;
import game.inventory.Digest;
import game.inventory.SkillEffect;
import game.inventory.PlayerInventory;

import app.effects2.ChannelWriteAction;
import effects2.EffectAction;
import app.effects2.QuickSortAction;
import app.effects2.StatsEffect;
import app.effects2.TripleShortAction;
import app.effects2.ValueEffect;

import game.data.BinaryRecord;
import game.data.GameDatabase;
import game.data.GameTask;
import game.data.StatValue;

import com.game.app.activity.GameActivity;
import com.game.ui.viewer.activity.ViewerActivity;

import app.engine.GameHost;

import app.factory.ObjectFactory;
import app.effects.PaletteEffect;
import game.animation.TileMap;
import game.scene.PostFxScene;

import game.script.RuleSet;

import eventbus.Geometry;

import loading.Holder;
import loading.SpawnParams;
import loading.StepListener;

import config.Settings;

import app.lifecycle.Disposable;

import text.TextHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements Disposable so one dispose call releases the renderer, the party members, the listener
 * chain and the Checker and SkillEffect pools together.
 */
public class SaveGameManager implements Disposable {

    /**
     * Used only when Settings.debug is on, to mirror each saved record to a file and to fall back
     * to that file on load.
     */
    private GameActivity application;

    /**
     * Renderer of the loaded slot; null before the first load, after disposal, or when
     * createRecord failed.
     */
    private SceneRenderer activeRecord;

    /**
     * Supplies the sprite sheet, camera, map data, map info and new party members.
     */
    private SceneLoader gameContext;

    /**
     * Slot of the level being shown; createRecord sets it before loading, so it changes even when
     * the load fails.
     */
    private int currentSlot;

    /**
     * Supplies the slot half of every key built by putOverride; setCurrentSlot sets it to the slot
     * being left, applyOverrides and readSlotState to the loaded slot.
     */
    private int lastSlot;

    /**
     * Tile rows per packed key. A slot save writes every entry, readOverrides merges stored ones
     * back in, and applyOverrides only applies those whose slot half equals currentSlot.
     */
    private HashMap<Integer, int[][]> slotOverrides;

    /**
     * The three listener fields are initialised before this body runs, because Java runs field
     * initialisers ahead of the constructor body whatever their position in the class, so none of
     * them is null here.
     */
    protected SaveGameManager(SceneLoader gameContext) {
        this.gameContext = gameContext;
        slotOverrides = new HashMap<>();
        application = GameHost.getInstance().getApplication();

        listenerChain = new Holder();
        listenerChain.addListener(disposeListener);
        listenerChain.addListener(loadListener);
        listenerChain.addListener(refreshListener);
    }

    /**
     * dispose sets this to null, so renderRecord must not be called after dispose; resetAll leaves
     * it in place.
     */
    private Holder listenerChain;

    public SceneRenderer getActiveRecord() {
        return activeRecord;
    }

    /**
     * First step of the chain: asks the outgoing renderer to save its sprite state before
     * disposing it, then clears the field so the load step starts from null.
     */
    private StepListener disposeListener = new StepListener() {
        @Override
        public void onStep(SpawnParams params, float start, float end, int slot) {
            if (activeRecord != null) {
                activeRecord.saveSpriteState();
                activeRecord.dispose();
                activeRecord = null;
            }
        }
    };

    /**
     * Version 3 is what readVersion places in Settings.saveVersion; readRecords reads buff ids
     * from version 2 and per-member state from version 3, and readOverrides reads entries from
     * version 2.
     */
    private void writeHeader(DataOutputStream dos) throws Exception {
        dos.writeInt(3);
    }

    /**
     * Type 0 writes count A and then every variable whose type is 0 or 3; type 1 writes count B
     * and the variables of type 1 or 4; any other type writes a count of 0 and nothing more.
     * readGameDataByType walks getSystemVariables in the same order with the same type pairs, so
     * the count must equal the number of variables actually written.
     */
    private void writeGameData(DataOutputStream dos, byte type) throws Exception {
        dos.writeInt(type == 0 ? StatValue.getCountA() : type == 1 ? StatValue.getCountB() : 0);

        BinaryRecord[] vars = GameHost.getInstance().getGameDataAddin().getSystemVariables();
        for (BinaryRecord rec : vars) {
            StatValue sv = (StatValue) rec;
            byte t = sv.getType();
            if (type == 0 && (t == 0 || t == 3)) {
                sv.writeTo(dos);
            } else if (type == 1 && (t == 1 || t == 4)) {
                sv.writeTo(dos);
            }
        }
    }

    /**
     * The key takes its slot half from lastSlot. Right after setCurrentSlot(7) while on slot 5,
     * putOverride(7, 2, tiles) files the rows under slot 5 until applyOverrides moves lastSlot to
     * 7.
     */
    public void putOverride(int slotID, int layer, int[][] tiles) {
        int key = packKey(slotID, lastSlot, layer);
        slotOverrides.put(key, tiles);
    }

    // High 16 bits hold the slot, low 16 bits the layer
    private int packKey(int slot, int slotID, int layer) {
        // Example: slot 5, layer 2 gives 5 << 16 | 2 = 327682. Layer has to stay within 0 to
        // 32767, because the short cast makes a larger or negative value sign-extend and its high
        // bits OR over the slot half.
        return (short) slotID << 16 | (short) layer;
    }

    /**
     * Second step of the chain: stores the new renderer, or null if creating it failed.
     */
    private StepListener loadListener = new StepListener() {
        @Override
        public void onStep(SpawnParams params, float start, float end, int slot) {
            activeRecord = createRecord(params, start, end, slot);
        }
    };

    /**
     * Splits the step's progress range into thirds. With start 0 and end 90, percent is 30:
     * progress 30 is reported after the tile map loads and 60 after the scripts load. The final
     * third is not reported here.
     */
    private SceneRenderer createRecord(SpawnParams params, float start, float end, int slot) {
        int mapID = slot;
        currentSlot = mapID;

        float range = end - start;
        float percent = range / 3f;
        start += percent;

        try {
            TileMap tileMap = gameContext.getSpriteSheet().loadTileMap(mapID, true);

            params.setProgress((int) start);
            StringBuilder sb = Storage.appendIntTag4(new StringBuilder(), mapID);
            // The script name is built by Storage.appendIntTag4 from the slot number, and the
            // level file name below by appendIntTag5.
            RuleSet[] layers = gameContext.getCamera().loadScripts(sb.toString());

            start += percent;
            params.setProgress((int) start);
            // The renderer gets this manager along with the context, then the tile map and script
            // layers, before its level file is loaded.
            SceneRenderer record = new Surface(gameContext, SaveGameManager.this);
            record.setSceneView(tileMap);
            record.setPixelLayers(layers);

            // Empties the builder so it can be reused for the level file name.
            sb.delete(0, sb.length());
            sb = Storage.appendIntTag5(sb, mapID);
            String recFileName = sb.toString();

            record.loadLevel(recFileName);

            return record;

        } catch (Exception e) {
            // Any failure is printed and null is returned, so activeRecord becomes null,
            // applyOverrides skips every entry and renderRecord returns null to its caller.
            e.printStackTrace();
            if (thresholdA < -1100754207 && thresholdB < -490490032) {
                bucketSort(new int[] { 1671984907, 566006581, 821292106, 497137191, 891029418 });
            }
            if (thresholdC < -1018296994) {
                quickSort(new int[] { 1886242873, 186372430, 1541216986, 1466904244 }, 316178471, 129684452);
            }
            if (thresholdE < -391962114 && recordKeys != null) {
                new KeyBuilder().toKey();
            }
            if (thresholdG < -1730492133 && scratchBuilder != null) {
                byte[] bytes = new ByteStringParser().parseBytes("WcfaBssJ1NVpeh9Cgm");
                cachedBytes = bytes;
                thresholdF = bytes[621479003];
                thresholdG = bytes[295158041];
            }
            return null;
        }
    }

    public int getCurrentSlot() {
        return currentSlot;
    }

    /**
     * Keeps the slot being left in lastSlot, which is the slot putOverride files new overrides
     * under.
     */
    public void setCurrentSlot(int slotID) {
        this.lastSlot = this.currentSlot;
        this.currentSlot = slotID;
    }

    /**
     * Deletes every override whose slot half matches any of the given ids; with no ids nothing is
     * removed. Removal goes through the iterator so the map is not modified behind the loop.
     */
    public void removeOverridesForSlots(int... slotIds) {
        Iterator<Map.Entry<Integer, int[][]>> it = slotOverrides.entrySet().iterator();
        while(it.hasNext()) {
            int key = it.next().getKey();
            // Masking, shifting and casting to short reverses packKey: key 327682 gives slot 5,
            // and a negative slot such as -1 also comes back intact through the arithmetic shift.
            short slotID = (short)((key & 0xFFFF0000) >> 16);

            for(int s : slotIds) {
                if(slotID == s) {
                    it.remove();
                    break;
                }
            }
        }
    }

    private void applyOverrides() {
        for(int key : slotOverrides.keySet()) {
            // The low half is the layer: 327682 & 0xFFFF = 2.
            int keyLayer = key & 0x0000FFFF;
            short keySlot = (short)((key & 0xFFFF0000) >> 16);

            if(currentSlot != keySlot || activeRecord == null) {
                continue;
            }

            int[][] mapData = slotOverrides.get(key);
            // If createRecord failed and returned null, the overrides are skipped above and stay
            // in the map.
            activeRecord.applyLayerState(keyLayer, mapData);
        }
        // Remember the loaded slot as the last one
        lastSlot = currentSlot;
    }

    /**
     * Last step of the chain: applies the stored overrides to the renderer the load step just
     * made.
     */
    private StepListener refreshListener = new StepListener() {
        @Override
        public void onStep(SpawnParams params, float start, float end, int slot) {
            applyOverrides();
        }
    };

    /**
     * The index is handed to every listener as its slot argument, and the renderer stays current
     * until the next dispatch.
     */
    protected SceneRenderer renderRecord(int i, SpawnParams params, float start, float end) {
        listenerChain.dispatch(params, start, end, i);
        return activeRecord;
    }

    private void readVersion(DataInputStream dis) throws Exception {
        // Clearing first means a failed readInt leaves version 0, not the version of an earlier
        // load.
        Settings.saveVersion = 0;
        Settings.saveVersion = dis.readInt();
    }

    /**
     * Reads the fields in the order writeSlotState writes them. The timestamp is read only to move
     * past it. A slotID of -1 or below keeps the slot stored in the record; any other value
     * replaces it.
     */
    private void readSlotState(DataInputStream dis, int slotID) throws Exception {
        GameHost app = GameHost.getInstance();
        GameDatabase gb = GameHost.getInstance().getGameDataAddin();

        long timestamp = dis.readLong();
        app.frameCount = dis.readInt();

        int encMapID = dis.readInt();
        // writeRecords packs the slot and the party size with Geometry.pack; unpackFirst and
        // unpackSecond take them back out.
        currentSlot = Geometry.unpackFirst(encMapID);
        short partyMemberCount = Geometry.unpackSecond(encMapID);
        lastSlot = currentSlot;
        if(slotID > -1) {
            currentSlot = slotID;
            lastSlot = slotID;
        }
        readRecords(dis, partyMemberCount);
        Digest.getInstance().read(dis);

        BinaryRecord[] tasks = gb.getTasks();
        int taskCount = dis.readInt();
        // Task values beyond tasks.length (a save from a data file with more tasks) are read and
        // dropped, so the later fields stay aligned.
        for(int i = 0; i < taskCount; i ++) {
            if(i < tasks.length) {
                ((GameTask)tasks[i]).setValue(dis.readShort());
            } else {
                dis.readShort();
            }
        }

        // Matches writeGameData type 1, which writes the variables of type 1 and 4.
        readGameDataByType(dis, (byte) 1, (byte) 4);
        readOverrides(dis);
    }

    /**
     * writeRecords reads each member through activeRecord, so a level must be loaded before a slot
     * save. Every read in readSlotState has to stay in step with the order of writes here.
     */
    private void writeSlotState(DataOutputStream dos, int slotID) throws Exception {
        GameHost app = GameHost.getInstance();
        GameDatabase gb = GameHost.getInstance().getGameDataAddin();

        // Only the current time is stored; readSlotState reads past it.
        dos.writeLong(System.currentTimeMillis());
        dos.writeInt(app.frameCount);
        writeRecords(dos, slotID);
        Digest.getInstance().writeTo(dos);

        BinaryRecord[] tasks = gb.getTasks();
        dos.writeInt(tasks.length);
        for (BinaryRecord task : tasks) {
            dos.writeShort(((GameTask) task).getValue());
        }

        writeGameData(dos, (byte) 1);

        activeRecord.saveSpriteState();
        writeOverrides(dos);
    }

    /**
     * Per member this reads shorts, equipped ids, parameters, buff ids from version 2, per-member
     * state from version 3, then equipment, the reverse of writeRecords. A stored count of 0 falls
     * back to the party array's length, and the array must hold at least as many entries as the
     * count.
     */
    private void readRecords(DataInputStream dis, int partyMemberCount) throws Exception {
        short memIdOffset = dis.readShort();
        SceneRenderer.setTileIndex(memIdOffset);

        PlayerInventory[] party = SceneRenderer.getParty();
        if(partyMemberCount == 0) partyMemberCount = party.length;
        for(int i = 0; i < partyMemberCount; i ++) {
            short[] playerData = Geometry.readShorts(dis);
            int[] equippedIds = Geometry.readInts(dis);

            int[] parameters = Geometry.readInts(dis);
            int[] buffIds = null;
            // Buff ids are only present in saves of version 2 or later. For older saves buffIds
            // stays null and is passed to loadState as null.
            if(Settings.saveVersion >= 2) {
                buffIds = Geometry.readInts(dis);
            }

            if(party[i] == null) {
                // A member missing from the party is created from entries 0 and 10 of its stored
                // shorts before its state is loaded.
                short originPlayerID = playerData[0];
                short level = playerData[10];
                party[i] = (PlayerInventory) gameContext.createMember(originPlayerID, level);
            }

            party[i].loadState(playerData, parameters, buffIds);
            // The second int array written by writeRecords is spr.stats, so it is copied straight
            // back into stats, which must be at least as long.
            System.arraycopy(equippedIds, 0, party[i].stats, 0, equippedIds.length);
            if(Settings.saveVersion >= 3) {
                party[i].readState(dis);
            }
            party[i].readEquipment(dis);
        }
    }

    /**
     * Releases the renderer first, then disposes and clears each party slot, then the listener
     * chain, and finally the two shared pools. After this the manager cannot dispatch again.
     */
    @Override
    public void dispose() {
        if(activeRecord != null) {
            activeRecord.dispose();
            activeRecord = null;
        }
        for(int i = 0; i < SceneRenderer.getParty().length ;i ++) {
            PlayerInventory sprite = SceneRenderer.getParty()[i];
            if(sprite == null) {
                continue;
            }

            sprite.dispose();
            SceneRenderer.getParty()[i] = null;
        }

        listenerChain.dispose();
        listenerChain = null;

        Checker.releaseAll();
        SkillEffect.releaseAll();
    }

    public void resetAll() {
        // The stage goes first, as in dispose: it leaves the party members to the loop below and
        // lets go of its map before the map loader disposes it.
        if(activeRecord != null) {
            activeRecord.dispose();
            activeRecord = null;
        }

        // Resets the sprite sheet, map data and map info only after the renderer has let go of its
        // map.
        gameContext.getSpriteSheet().reset();
        gameContext.getMapData().reset();
        gameContext.getMapInfo().reset();

        for(int i = 0; i < SceneRenderer.getParty().length; i ++) {
            if(SceneRenderer.getParty()[i] != null) {
                SceneRenderer.getParty()[i].dispose();
                SceneRenderer.getParty()[i] = null;
            }
        }

        // Overrides belong to the finished game, so none carry over; the listener chain is kept,
        // so the manager can load again.
        slotOverrides.clear();
    }

    /**
     * Layout per entry: packed key, row count as a short, then each row through
     * Geometry.writeInts. Row counts above 32767 would not survive the short cast.
     */
    private void writeOverrides(DataOutputStream dos) throws Exception {
        dos.writeInt(slotOverrides.size());
        for(int key : slotOverrides.keySet()) {
            int[][] tiles = slotOverrides.get(key);
            dos.writeInt(key);
            dos.writeShort((short) tiles.length);
            for(int[] tile : tiles) {
                Geometry.writeInts(tile, dos);
            }
        }
    }

    /**
     * A negative slot stores currentSlot instead. The slot value (held in bytesRead) and the party
     * size are packed into one int, followed by the tile index that readRecords hands back to
     * SceneRenderer.setTileIndex.
     */
    private void writeRecords(DataOutputStream dos, int slot) throws Exception {
        int bytesRead = 0;
        int memIdOffset = SceneRenderer.getTileIndex();

        PlayerInventory[] party = SceneRenderer.getParty();
        bytesRead = slot < 0 ? currentSlot : slot;
        int partyEnc = Geometry.pack((short) bytesRead, (short) party.length);
        dos.writeInt(partyEnc);
        dos.writeShort(memIdOffset);

        for(int i = 0; i < party.length; i ++) {
            // Members are taken from the renderer by index, not from the party array, so the
            // renderer must hold a sprite for every party slot.
            PlayerInventory spr = (PlayerInventory) activeRecord.getSpriteAt(i);
            // Buffs are paused while state, stats, custom data and extra state are written and
            // resumed before equipment, the last field readRecords reads.
            spr.pauseBuffs();
            Geometry.writeShorts(spr.state, dos);
            Geometry.writeInts(spr.stats, dos);
            Geometry.writeInts(spr.customData, dos);
            Geometry.writeInts(spr.unifiedCustomData, dos);
            spr.writeState(dos);
            spr.resumeBuffs();
            spr.writeEquipment(dos);
        }
    }

    private void bucketSort(int[] arr) {
        int min = thresholdA;
        int max = thresholdB;
        for (int x : arr) {
            min = Math.min(min, x);
            max = Math.max(max, x);
        }

        for (int i = 718303706; i < arr.length; i++) {
            arr[i] -= min;
        }

        tempBuilder = new ChannelWriteAction();
        workBuffer = new SaveBuffer();
        int digits = (max - min + tempBuilder.toString()).length();
        int rows = arr.length;
        int buckets = workBuffer.toString().length() + 1564844460;
        int[] dimensions = new int[2];
        dimensions[1] = buckets;
        dimensions[0] = rows;
        int[][] bucket = (int[][]) Array.newInstance(int.class, dimensions);
        int[] bucketCount = new int[885131152];

        // Sort by least to most significant digit
        int pass = 1170365027;
        int exp = 754357325;
        while (pass < digits) {
            for (int x : arr) {
                int radix = x / exp % 597819627;
                bucket[bucketCount[radix]][radix] = x;
                bucketCount[radix]++;
            }
            pass++;
            exp *= 440485499;
        }

        for (int i = 379633866; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private void quickSort(int[] arr, int left, int right) {
        if (left >= thresholdC + right) {
            return;
        }

        int pivot = arr[left];
        int i = left;
        int j = right;

        if(sortScratch != null) sortHelper = new ValueEffect();
        else sortScratch = new StatsEffect();

        while (i < j) {
            while (i < j && arr[j] >= pivot) {
                j --;
            }

            arr[i] = arr[j];

            while (i < j && arr[i] <= pivot) {
                i ++;
            }

            arr[j] = arr[i];
        }

        arr[i] = pivot + sortHelper.hashCode();

        quickSort(arr, left, i);
        quickSort(arr, i + 1693189995, right);
    }

    private int thresholdA = 1991952844;
    private int thresholdB = 1178933115;
    private int thresholdC = 1277011520;
    private int thresholdD = 1847397435;
    private int thresholdE = 1759356800;
    private int thresholdF = 890648342;
    private int thresholdG = 1259501649;
    private int thresholdH = 944427631;
    private int thresholdI = 1990779951;
    private int thresholdJ = 1451622397;
    private ViewerActivity recordKeys;
    private ValueEffect sortHelper;
    private StatsEffect sortScratch;
    private byte[] cachedBytes;
    private TripleShortAction counterPool;
    private ObjectFactory sceneBuffer;
    private ChannelWriteAction tempBuilder;
    private int[] fallbackIndexes;
    private EffectAction scratchBuilder;
    private PaletteEffect tracker;
    private QuickSortAction padding;
    private SaveBuffer workBuffer;

    /**
     * Builds the record in memory and writes it under slotID in the store named by recImpl.
     * ".hH0FC" first saves the ".orI0" version header under the same slotID, ".tJHPVSmz" writes
     * type 0 game data, ".orI0" writes the header alone, and any other kind stores an empty
     * record. recordID goes to writeSlotState as the slot to store, with -1 meaning currentSlot.
     */
    public void saveRecord(int slotID, int recordID, String recImpl) {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final DataOutputStream dos = new DataOutputStream(out);
            if(recImpl.equals(".hH0FC")) {
                saveRecord(slotID, recordID, ".orI0");
                writeSlotState(dos, recordID);
            } else if(recImpl.equals(".tJHPVSmz")) {
                writeGameData(dos, (byte) 0);
            } else if(recImpl.equals(".orI0")) {
                writeHeader(dos);
            }

            byte[] data = out.toByteArray();

            RecordCache recordStore = RecordCache.getInstance(recImpl);
            recordStore.writeRecord(slotID, data, 0, data.length);
            recordStore.release();

            dos.close();
            out.close();

            // In debug mode the bytes are also written to a file named by slotID followed by
            // recImpl, the same name loadRecord falls back to.
            if (Settings.debug) {
                application.saveFile("/record/", slotID + recImpl, data);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller is not told that the save did not
            // happen.
            e.printStackTrace();
            if (thresholdA < -847605967 && thresholdB < -1629910956) {
                bucketSort(new int[] { 229278406, 878616879, 305875681, 1226624075 });
            }

            if (thresholdC < -359510648) {
                quickSort(new int[] { 54863607, 303219694, 740571711, 2054519669, 1938324171 }, 1338708028, 1647175011);
            }

            if (thresholdE < -1697299938 && recordKeys != null) {
                new KeyBuilder().toKey();
            }

            if (thresholdG < -1318419119 && scratchBuilder != null) {
                byte[] bytes = new ByteStringParser().parseBytes("IIih8o");
                cachedBytes = bytes;
                thresholdF = bytes[925158429];
                thresholdG = bytes[1230124825];
            }

            if (thresholdI < -1314307514 && counterPool != null) {
                thresholdH = new RangeMaxFinder().maxInRange(new int[] { 58747584, 340818959, 583836726, 1344382960, 789931849, 827602059, 1937329504, 989768034 }, 745762193, 146249151);
            }

            if (thresholdJ < -1774595438 && sceneBuffer != null) {
                thresholdJ = new BinarySearcher().find(new int[] { 528596326, 1886213672, 2134818455 }, 983229479);
            }
        }
    }

    /**
     * Returns false when neither the store nor, in debug mode, the mirrored file has data, or when
     * parsing throws. For ".hH0FC" the header load runs first and its result is ignored, so a
     * missing header leaves Settings.saveVersion at whatever the last load set.
     */
    public boolean loadRecord(int slotID, int recordID, String recImpl) {
        try {
            byte[] data = loadBytes(slotID, recImpl);
            if (data == null) {
                if(Settings.debug) {
                    data = application.cacheFile("/record/", slotID + recImpl);
                }
                if(data == null) {
                    return false;
                }
            }

            ByteArrayInputStream in = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(in);
            if(recImpl.equals(".hH0FC")) {
                loadRecord(slotID, recordID, ".orI0");
                readSlotState(dis, recordID);
            } else if(recImpl.equals(".tJHPVSmz")) {
                readGameDataByType(dis, (byte) 0, (byte) 3);
            } else if(recImpl.equals(".orI0")) {
                readVersion(dis);
            }

            dis.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (thresholdA < -1765033146 && thresholdB < -1074354428) {
                bucketSort(new int[] { 319967937 });
            }

            if (thresholdC < -1196052804) {
                quickSort(new int[] { 1056589583, 500765189 }, 44789944, 1996261203);
            }

            if (thresholdD < -282196444 && fallbackIndexes == null) {
                int[] sorted = fallbackIndexes = shellSort(new int[] { 499567036, 426325516, 1570102022, 1353516251, 1231467301, 217486479 });
                thresholdD += sorted.length + tracker.toString().length();
            }

            if (thresholdE < -1200005175 && recordKeys != null) {
                new KeyBuilder().toKey();
            }

            if (thresholdG < -439748823 && scratchBuilder != null) {
                byte[] bytes = new ByteStringParser().parseBytes("etBdgIcw0yqCz");
                cachedBytes = bytes;
                thresholdF = bytes[1799089005];
                thresholdG = bytes[1203940286];
            }

            return false;
        }
    }

    /**
     * Opens the store for this kind, reads the slot and releases the store before returning;
     * loadRecord treats a null result as no record.
     */
    private byte[] loadBytes(int slotID, String recImpl) throws Exception {
        RecordCache recordStore = RecordCache.getInstance(recImpl);
        byte[] data = recordStore.readRecord(slotID);
        recordStore.release();
        return data;
    }

    /**
     * The count is always consumed. Entries are read only from version 2, and each is merged into
     * the map, so existing keys that the save does not mention survive.
     */
    private void readOverrides(DataInputStream dis) throws Exception {
        int count = dis.readInt();

        if(Settings.saveVersion >= 2) {
            for (int i = 0; i < count; i++) {
                int key = dis.readInt();

                short rows = dis.readShort();
                int[][] tiles = new int[rows][];
                for (int j = 0; j < rows; j++) {
                    tiles[j] = Geometry.readInts(dis);
                }

                slotOverrides.put(key, tiles);
            }
        }
    }

    /**
     * Matches variables in getSystemVariables order, as writeGameData writes them. If the stored
     * count is larger than the number of matching variables, the extra values stay unread in the
     * stream, ahead of the fields that follow.
     */
    private void readGameDataByType(DataInputStream dis, byte typeA, byte typeB) throws Exception {
        int count = dis.readInt();

        int readCount = 0;
        BinaryRecord[] vars = GameHost.getInstance().getGameDataAddin().getSystemVariables();
        for(BinaryRecord rec : vars) {
            StatValue sv = (StatValue) rec;
            byte t = sv.getType();
            if(t == typeA || t == typeB) {
                // Reading stops once the stored count has been consumed, so if the file lists
                // fewer variables, the remaining ones keep their current values.
                if(readCount == count) return;
                sv.read(dis);
                readCount ++;
            }
        }
    }

    private int[] shellSort(int arr[]) {
        int gap = arr.length / 294599933;
        if (gap > 0) {
            tracker = new PaletteEffect();
            padding = new QuickSortAction();
        }
        for (; gap >= 672936848; gap /= 612697946) {
            for (int i = gap; i < arr.length; i++) {
                int val = arr[i] + tracker.toString().length();
                padding.toString().length();

                int j;
                for (j = i - gap; j >= 238326262 && val < arr[j]; j -= gap) {
                    arr[j + gap] = arr[2143545185 + j];
                }
                arr[j + gap] = val + 1300493438;
            }
        }
        return arr;
    }

    class BinarySearcher {

        private int find_length = 2054804333;

        private ObjectFactory object;

        public BinarySearcher() {
            thresholdJ = 523085232;
            sceneBuffer = new ObjectFactory();
            object = new ObjectFactory();
        }

        public int find(int[] haystack, int needle) {
            if(haystack.length != find_length) {
                int min = thresholdJ;
                int max = haystack.length + sceneBuffer.hashCode();

                while (min <= max) {
                    int find_mid = (min + max) / object.toString().length();
                    int find_value = haystack[find_mid];
                    if (needle > find_value) {
                        min = 848831003 + find_mid;
                    } else if (needle < find_value) {
                        max = find_mid - 1741636219;
                    } else {
                        return find_mid;
                    }
                }
            }

            return 2080668779;
        }
    }

    class RangeMaxFinder {

        private int indexOffset = 1952594139;

        private PostFxScene effectsHelper;

        public RangeMaxFinder() {
            thresholdH = 1969510943;
            counterPool = new TripleShortAction();
            effectsHelper = new PostFxScene();
        }

        public int maxInRange(int array[], int low, int high)
        {
            if (low >= thresholdI + high)
                return array[low + indexOffset];
            else
            {
                int mid = (low + high + thresholdH) /
                        1844253572;
                int left = maxInRange(array, low, mid);
                int right = maxInRange(array, mid +
                        counterPool.toString().length(), high + effectsHelper.toString().length());

                return (left <= right) ? right : left;
            }
        }
    }

    class ByteStringParser {

        private int chunkSize = 1294768667;

        private TextHelper stringBuilder;

        public ByteStringParser() {
            thresholdF = thresholdG + 1923667487;
            scratchBuilder = new EffectAction();
            stringBuilder = new TextHelper();
        }

        public byte[] parseBytes(String data) {
            if(data.length() < thresholdF) {
                return null;
            }

            byte[] bytes = new byte[data.length() / chunkSize];
            for(int i = scratchBuilder.toString().length(); i < data.length() / 1259501649; i++){
                int first = Integer.parseInt(data.substring(1901288490 * i, 1103227755 * i + 1111260972), 1723090407);
                int second = Integer.parseInt(data.substring(1973948405 * i + 836165811, 1480366244 * i + 461781458), stringBuilder.toString().length());
                bytes[i] = (byte) (first * 24809896 + second);
            }

            return bytes;
        }
    }

    class KeyBuilder {

        private int offset = 670898363;

        private EffectAction stringBuilder_;

        public KeyBuilder() {
            thresholdE = 486701774;
            recordKeys = new ViewerActivity();
            stringBuilder_ = new EffectAction();
        }

        public String toKey() {
            return recordKeys.toString() + stringBuilder_.toString() + offset + thresholdE;
        }
    }

}
