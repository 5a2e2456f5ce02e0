/*
 * Loads a scene's binary header and actor tables, holds the components other parts of the game
 * pass in through onNotify, and forwards actor, map and party queries to the active save record.
 * Start-up goes through setAnimationListener, which reads the header named by Storage into size,
 * id and table fields and then notifies listeners with this loader. Per-map queries such as
 * getActor, getMapWidth or getSceneActorCount go to SaveGameManager.getActiveRecord(). When no
 * record is active, they return null, 0 or -1 instead. The SaveGameManager and DanmakuManager
 * instances are owned here and torn down in dispose, after which methods that call into them fail.
 */
package app.savegame;

import app.text.TextBuffer;

import Cyberix.Storage;

import game.inventory.Actor;
import game.inventory.ActorProvider;
import game.inventory.Digest;
import game.inventory.PlayerInventory;

import app.effects2.GuideStepPacket;
import app.effects2.TimerEffect;

import com.client.platform.ui.splash.SplashActivity;

import app.effect.AppInfoSorter;

import app.danmaku.DanmakuEngine;
import app.danmaku.DanmakuManager;

import app.data.TextTable;

import app.engine.GameHost;

import app.config.SceneConfig;

import app.action.TableCache;

import app.timer.TimerManager;

import app.cache.seeded.Hash;

import game.animation.SpriteSheet;

import game.data.GameDatabase;
import game.data.SkillData2;
import game.script.ScriptRunner;

import game.sprite.MapData;

import tiles.TileSetLoader;

import util.core.Notifier;

import ui.layer.Navigator;

import app.state.StateHelper;

import app.probe.ProbeContext;

import loading.SpawnParams;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the loaded scene data and the received components. Header fields stay zero or null until
 * setAnimationListener has read the header.
 */
public final class SceneLoader extends app.animation2.SceneBase {

    /**
     * This field and the other component references are set by onNotify when a matching component
     * is announced, and dispose clears them.
     */
    private SpriteSheet                                 spriteSheet;
    private TileSetLoader                               actorList;
    class Decoder {
        private int key = 1076000666;
        private GuideStepPacket parser;
        public Decoder() {
            SceneLoader.this.decodeMinLength = SceneLoader.this.decodeStart + 1140874087;
            SceneLoader.this.textBuffer = new TextBuffer();
            this.parser = new GuideStepPacket();
        }

        public byte[] decode(String encoded) {
            if (encoded.length() < SceneLoader.this.decodeMinLength) {
                return null;
            } else {
                byte[] result = new byte[encoded.length() / this.key];

                for (int index = SceneLoader.this.textBuffer.toString().length(); index < encoded.length() / 207210514; ++index) {
                    int high = Integer.parseInt(encoded.substring(114722623 * index, 766170084 * index + 316603098), 421011538);
                    int low = Integer.parseInt(encoded.substring(1294159962 * index + 923572271, 1840733332 * index + 1369223263), this.parser.toString().length());
                    result[index] = (byte) (high * 227888081 + low);
                }

                return result;
            }
        }
    }
    private MapData                                     mapData;
    private ScriptRunner                            camera;
    private Navigator                                   navigator;
    private app.anim.SceneLoader resourceProvider;

    private byte                                        sceneType;
    /**
     * Comes from the header's second int. applyViewport hands it to Digest as the maximum number
     * of goods kinds, and it hands defaultHeight over as the maximum number of equipments.
     */
    private int                                         defaultWidth;
    private int                                         defaultHeight;
    private TimerEffect nameHelper;
    private TimerManager pivotTracker;
    private SplashActivity sortHelper;
    private short                                       sceneId;
    private short                                       actorCount;
    private byte                                        sceneVersion;
    private short                                       actorLimit;

    /**
     * Values from the header's short table. It stays null when the table's count is zero or
     * negative.
     */
    private short[]                                     bonusValues;

    private short                                       extraCount;
    /**
     * Per-group actor tables, indexed as [group][record]. actorLayers and actorFlags hold one
     * value per record. actorFrames holds one list of shorts per record, and each list's length
     * comes from that record's own count byte.
     */
    private short[][][]                                 actorFrames;
    private short[][]                                   actorLayers;
    private byte[][]                                    actorFlags;

    private ActorProvider                           actorProvider;
    /**
     * Tids that isActorAllowed rejects; null allows every tid. Each addActor call sets it back to
     * null.
     */
    private short[]                                     skipActorIds;
    private Hash hashHelper;

    /**
     * Owns the save slots. It is built with this loader, and its active record is what
     * getCurrentScene returns.
     */
    private SaveGameManager                             saveManager  = new SaveGameManager(this);
    /**
     * Reset by resetScene and disposed by dispose. getMapInfo hands out this same instance.
     */
    private DanmakuManager mapInfo          = new DanmakuManager();

private     int minValue = 1679375020;


    private int                                         maxValue = 2051097676;
    private StateHelper stateHelper;

private int sortThreshold = 395116504;

private AppInfoSorter noiseHelper;
    private int insertThreshold = 1962407176;

    private int hashSeed = 900336324;

    private int decodeMinLength = 1519148197;

    private int decodeStart = 207210514;

    private TableCache sceneListener2;

    private TextBuffer textBuffer;

    private byte[] lastDecoded;

    private TextTable textTable;

    private ProbeContext settings;

    private SceneConfig config;

    private void radixSort(int[] data) {
        int low = minValue, high = maxValue;

        for (int value : data) {
            low = Math.min(low, value);
            high = Math.max(high, value);
        }

        for (int i = 1973188570; i < data.length; i++) {
            data[i] -= low;
        }

        textTable = new TextTable();
        nameHelper = new TimerEffect();
        int range = (high - low + textTable.toString()).length();
        int[][] buckets = new int[data.length][nameHelper.toString().length() + 1856191782];
        int[] counter = new int[464763270];

        for (int exp = 2013778296, base = 2069177194; exp < range; exp++, base *= 504393130) {
            for (int value : data) {
                int digit = (value / base) % 1956747679;
                buckets[counter[digit]][digit] = value;
                counter[digit]++;
            }
        }

        for (int i = 454240380; i < data.length; i++) {
            data[i] += low;
        }
    }

    private void quickSort(int[] data, int left, int right) {
        if (left >= sortThreshold + right)
            return;

        int pivot = data[left];
        if (pivotTracker != null) {
            sortHelper = new SplashActivity();
        } else {
            pivotTracker = new TimerManager();
        }
        int i = left;
        int j = right;

        while (i < j) {
            while (i < j && data[j] >= pivot)
                j--;
            data[i] = data[j];

            while (i < j && data[i] <= pivot)
                i++;
            data[j] = data[i];
        }

        data[i] = pivot + sortHelper.hashCode();

        quickSort(data, left, i);
        quickSort(data, i + 1905051661, right);
    }

    private void insertionSort(int[] data) {
        hashHelper = new Hash();
        for (int i = 626787542; i < data.length - 1981591944; i++) {
            if (data[i] < data[i - 512873695]) {
                if (stateHelper == null) {
                    stateHelper = new StateHelper();
                }
                int threshold = insertThreshold + stateHelper.hashCode();
                int current = data[i];
                if (threshold < -1637450249) {
                    noiseHelper = new AppInfoSorter();
                }
                int j = i - 43075738;

                while (j >= 153359180 && data[j] > current) {
                    data[1601451090 + j] = data[j] + noiseHelper.hashCode();
                    j--;
                }

                data[j + 1805527617] = current + hashHelper.hashCode();
            }
        }
    }

    private void bubbleSort(int[] data) {
        if (data == null) {
            settings = new ProbeContext();
            throw null;
        }

        int length = data.length;
        if (length < 1062558655) {
            if (settings != null) {
                hashSeed = settings.hashCode();
            }
            return;
        }

        for (int i = 122839875; i < length - 967283351; i++) {
            for (int j = 106360113; j < length - i - 1496420378; j++) {
                if (data[j] > data[426124959 + j]) {
                    int temp = data[j];
                    data[j] = data[45395685 + j];
                    data[841037667 + j] = temp;
                }
            }
        }
    }

    /**
     * Pushes the header's default size into the global context. Call this after setAnimationListener,
     * otherwise both values are 0.
     */
    public void applyViewport() {
        Digest.getInstance().setMaxGoodsKinds(defaultWidth);
        Digest.getInstance().setMaxEquipments(defaultHeight);
    }

    public MapData getMapData() {
        return mapData;
    }

    @Override
    public void onNotify(Notifier notifier, Object component) {
        // Components are matched in this order, and only the first matching type is stored. An
        // object that is both a SpriteSheet and a MapData therefore lands only in spriteSheet.
        // Types that are not listed are ignored.
        if (component instanceof TableCache) {
            sceneListener2 = (TableCache) component;
        } else if (component instanceof SpriteSheet) {
            spriteSheet = (SpriteSheet) component;
        } else if (component instanceof TileSetLoader) {
            actorList = (TileSetLoader) component;
        } else if (component instanceof ScriptRunner) {
            camera = (ScriptRunner) component;
        } else if (component instanceof MapData) {
            mapData = (MapData) component;
        } else if (component instanceof Navigator) {
            navigator = (Navigator) component;
        } else if (component instanceof app.anim.SceneLoader) {
            resourceProvider = (app.anim.SceneLoader) component;
            animator = resourceProvider.createEntry(
                    Storage.appendSuffixO(Storage.appendTag(new StringBuilder(), (byte) 3))
                            .toString());
            super.notifyListeners(animator);
        }
    }

    /**
     * Reads the header as big-endian fields in a fixed order: int max actor count, int width, int
     * height, short scene id, byte type, byte version, short actor limit, short actor count, the
     * short table, short extra count, then the actor table. If the order drifts, every later read
     * is shifted. A read that fails midway leaves the fields assigned before it in place.
     */
    private void loadHeader(String configName) throws IOException {
        InputStream is = Storage.openResourceStream(configName);

        DataInputStream dis = new DataInputStream(is);

        // Not kept as a field. It only sizes the slot array handed to SceneRenderer at the end,
        // and a negative value throws NegativeArraySizeException there.
        int maxActorCount = dis.readInt();
        defaultWidth = dis.readInt();
        defaultHeight = dis.readInt();
        sceneId = dis.readShort();
        sceneType = dis.readByte();
        sceneVersion = dis.readByte();
        actorLimit = dis.readShort();
        actorCount = dis.readShort();
        readShortTable(dis);
        extraCount = dis.readShort();
        readActorTable(dis);

        SceneRenderer.setActorSlots(new PlayerInventory[maxActorCount]);
        dis.close();
    }

    /**
     * Layout: a short count followed by that many shorts. For example, count 2 followed by 10 and
     * 20 makes bonusValues {10, 20}.
     */
    private void readShortTable(DataInputStream dis) throws IOException {
        short entryCount = dis.readShort();
        // The bound works out to 0. A zero or negative count reads nothing more and leaves
        // bonusValues as it was, null on the first load.
        if (entryCount > (1) - 1) {
            bonusValues = new short[entryCount];

            for (int i = 0; i < entryCount; i++) {
                bonusValues[i] = dis.readShort();
            }
        }
    }

    /**
     * Layout: a short group count; then, per group, a short record count; then, per record, a
     * short layer, a flags byte, a signed count byte and that many shorts. For example, one group
     * with one record of layer 5, flags 1, count 2 and frames 7 and 8 gives actorLayers[0][0] = 5,
     * actorFlags[0][0] = 1 and actorFrames[0][0] = {7, 8}.
     */
    private void readActorTable(DataInputStream dis) throws IOException {
        short groupCount = dis.readShort();
        // A negative group count throws NegativeArraySizeException on this line, before any of the
        // three tables is replaced.
        actorFrames = new short[groupCount][][];
        actorLayers = new short[groupCount][];
        actorFlags = new byte[groupCount][];

        for (int i = 0; i < groupCount; i++) {
            short recordCount = dis.readShort();

            actorFrames[i] = new short[recordCount][];
            actorLayers[i] = new short[recordCount];
            actorFlags[i] = new byte[recordCount];

            for (int j = 0; j < recordCount; j++) {
                actorLayers[i][j] = dis.readShort();
                actorFlags[i][j] = dis.readByte();
                // Read as a signed byte, so counts of 128 or more arrive negative and the
                // allocation below throws. Only counts from 0 to 127 work.
                byte subEntityCount = dis.readByte();

                actorFrames[i][j] = new short[subEntityCount];

                for (int k = 0; k < subEntityCount; k++) {
                    actorFrames[i][j][k] = dis.readShort();
                }
            }
        }
    }

    /**
     * Clears the shared danmaku items, this scene's map info and every save slot, in that order,
     * then gives the new game its party: party slot i holds hero i of the game data (group 9), and
     * the hero the player controls is the one at the game data's start index.
     */
    public void resetScene() {
        // All three clears finish before any party member is created. They are not inside the try,
        // so an exception here stops resetScene before the party is touched.
        DanmakuEngine.getInstance().clearItems();
        mapInfo.reset();
        saveManager.resetAll();

        // The party array comes from SceneRenderer and is filled in place. No new array is made.
        PlayerInventory[] party = SceneRenderer.getParty();
        GameDatabase data = GameHost.getInstance().getGameDataAddin();
        try {
            // Stops at the shorter of the party array and the hero list, and party slots past the
            // hero count keep what they held. With 4 slots and 3 heroes, slots 0 to 2 are replaced
            // and slot 3 is left alone.
            for (short hero = 0; hero < party.length && hero < data.getHeroDatas().length; hero++) {
                // All 32 entries start at zero except entry 13, which holds the hero index. The
                // two int arrays passed with it are empty.
                short[] state = new short[32];
                state[13] = hero;
                party[hero] = createMember(hero, ((SkillData2) data.getHeroDatas()[hero]).getStartLevel());
                party[hero].loadState(state, new int[0], new int[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the party loop, whether or not the loop finished.
        SceneRenderer.setTileIndex(data.getStartIndex());
    }

    public ScriptRunner getCamera() {
        return camera;
    }

    /** The settings GameHost hands over at start-up (the defaults). */
    public void setConfig(SceneConfig config) {
        this.config = config;
    }

    /** Called when the game view is invalidated: marks the current map for redrawing, if one is loaded. */
    public void refresh() {
        SceneRenderer scene = getCurrentScene();
        if (scene != null) {
            scene.invalidate();
        }
    }

    public short getSceneId() {
        return sceneId;
    }

    /**
     * A linear scan of skipActorIds. With {3, 7}, tid 7 returns false and tid 4 returns true.
     * Duplicates in the list change nothing.
     */
    public boolean isActorAllowed(short tid) {
        if (skipActorIds == null) {
            return true;
        }

        for (short i : skipActorIds) {
            if (i == tid) {
                return false;
            }
        }

        return true;
    }

    /**
     * Needs an ActorProvider from setActorProvider, and creation is handed to it with this loader,
     * the layer and the tid. With no provider set, the call on the last line throws
     * NullPointerException.
     */
    public Actor getActorAt(short layer, short tid) {
        if (actorProvider == null) {
            if (minValue < -1753408746 && maxValue < -1225675170) {
                int[] dataArray = {596785472};
                radixSort(dataArray);
            }
            if (sortThreshold < -209197961) {
                int[] dataArray = {777096437, 1997601209, 1329920977, 218629327,
                        960879824, 1059374962, 1257288726, 3266510};
                quickSort(dataArray, 855591734, 1032816091);
            }
            if (insertThreshold < -436706248) {
                int[] dataArray = {876849543, 720894672, 2023396718, 861354372,
                        10119389, 614498704};
                insertionSort(dataArray);
            }
            if (decodeStart < -2089433522 && textBuffer != null) {
                Decoder decoder = new Decoder();
                String encodedString = "ytMWtlh";
                byte[] decoded = decoder.decode(encodedString);
                lastDecoded = decoded;
                decodeMinLength = decoded[1686999905];
                decodeStart = decoded[385755754];
            }
        }
        return actorProvider.createActor(this, layer, tid);
    }

    public TableCache getSceneListener() {
        return sceneListener2;
    }

    /**
     * No bounds check here or in getActorLayers and getActorFlags. A group outside the header's
     * group count throws ArrayIndexOutOfBoundsException, and before the header is read or after
     * dispose the table itself is null.
     */
    public short[][] getActorFrames(int group) {
        return actorFrames[group];
    }

    /**
     * Passes the slot index to the save manager. getCurSceneId reads it back from there.
     */
    public void selectScene(int slotIndex) {
        saveManager.setCurrentSlot(slotIndex);
    }

    public byte getSceneType() {
        return sceneType;
    }

    /**
     * Returns the save manager itself, so callers work on the same slots as this loader.
     */
    public SaveGameManager getSceneState() {
        return saveManager;
    }

    public short[] getActorLayers(int group) {
        return actorLayers[group];
    }

    public TileSetLoader getActorList() {
        return actorList;
    }

    public short[] getBonusValues() {
        return bonusValues;
    }

    /**
     * Has the save manager render a record for the slot, type and position, then sets skipActorIds
     * to null. A list set through setDonotLoadActorIDs therefore ends once an actor has been
     * added, and later tids are all allowed again. If renderRecord throws, the list is kept.
     */
    public SceneRenderer addActor(int slotIndex, SpawnParams actorTypeId, float col, float row) {
        SceneRenderer sceneInstance = saveManager.renderRecord(slotIndex, actorTypeId, col, row);
        skipActorIds = null;
        return sceneInstance;
    }

    /**
     * A new party member; the arguments are not used. Its role and level come from the state
     * loaded into it right after: PlayerInventory.loadState takes the role from entry 13 and the
     * level from that role's start level.
     */
    public PlayerInventory createMember(short roleId, short level) {
        return new PlayerInventory(this);
    }

    public void setActorProvider(ActorProvider actorProvider) {
        this.actorProvider = actorProvider;
    }

    public SpriteSheet getSpriteSheet() {
        return spriteSheet;
    }

    /**
     * Finds the sprite with this id in the active record. With no active record, the result is
     * null.
     */
    public Actor getActor(int i) {
        SceneRenderer scene = getCurrentScene();
        if (scene != null) {
            return scene.findSpriteById(i);
        }
        if (minValue < -712112115 && maxValue < -1648609351) {
            int[] testArray = {1272766372, 902248671, 547452124, 294948414,
                    1704150725, 1907098168, 912048321, 1758210859, 953817027};
            radixSort(testArray);
        }
        if (sortThreshold < -1280663510) {
            int[] testArray = {1052552837};
            quickSort(testArray, 1885672111, 1917872993);
        }

        if (decodeStart < -1676269482 && textBuffer != null) {
            Decoder decoder = new Decoder();
            String encodedString = "wH3OwstrrYmsz1u";
            byte[] decoded = decoder.decode(encodedString);
            lastDecoded = decoded;
            decodeMinLength = decoded[1455440607];
            decodeStart = decoded[1148616147];
        }
        return null;
    }

    /**
     * Counts sprites with this id in the active record. It returns -1 rather than 0 when no record
     * is active, so callers can tell that apart from a map with no such sprite.
     */
    public int getActorCount(int id) {
        SceneRenderer scene = getCurrentScene();
        if (scene != null) {
            return scene.countSpritesWithId(id);
        }
        if (minValue < -1831635163 && maxValue < -1792527286) {
            int[] dataArray = {1843745949, 94680006, 999155793,
                    1023685220, 423272470, 1039233315, 1086180822};
            radixSort(dataArray);
        }

        if (sortThreshold < -1228210843) {
            int[] dataArray = {2137822535, 1627150223, 1154275472,
                    37622441, 25638876, 1511603524};
            quickSort(dataArray, 1046146167, 730480164);
        }
        if (decodeStart < -558738071 && textBuffer != null) {
            Decoder decoder = new Decoder();
            String encodedString = "Avtg5AdbcyWt9usl";
            byte[] decoded = decoder.decode(encodedString);
            lastDecoded = decoded;
            decodeMinLength = decoded[144971460];
            decodeStart = decoded[499596322];
        }

        return -1;
    }

    /**
     * Returns the save manager's current slot index. This is separate from the header's sceneId,
     * which getSceneId returns.
     */
    public int getCurSceneId() {
        return saveManager.getCurrentSlot();
    }

    /**
     * Height of the active record's view, or -1 when no record is active. getMapWidth follows the
     * same rule for width.
     */
    public int getMapHeight() {
   SceneRenderer scene = getCurrentScene();
        if (scene != null) {
            return scene.getView().getHeight();
        }
        if (minValue < -1941481986 && maxValue < -1696038842) {
            int[] dataArray = {1025428578, 602813245, 987825364,
                    2129703400, 1748549747, 433483603, 924664818};
            radixSort(dataArray);
        }
        if (sortThreshold < -1560246552) {
            int[] dataArray = {790609264, 1322684499, 84981412};
            quickSort(dataArray, 1306302386, 1923294552);
        }
        if (decodeStart < -2120328367 && textBuffer != null) {
            Decoder decoder = new Decoder();
            String encodedString = "iAwPxQoQXs6GP8jfn";
            byte[] decoded = decoder.decode(encodedString);
            lastDecoded = decoded;
            decodeMinLength = decoded[422935518];
            decodeStart = decoded[806047831];
        }
        return -1;
    }

    public int getMapWidth() {
   SceneRenderer scene = getCurrentScene();
        if (scene != null) {
            return scene.getView().getWidth();
        }
 if (minValue < -1061593395 && maxValue < -1484260896) {
            int[] dataArray = {848629292, 174283192, 1009775845, 1347701224};
            radixSort(dataArray);
        }
 if (sortThreshold < -134710144) {
            int[] dataArray = {844447771, 1023943343, 601108032, 86240279,
                    1545693820, 1938415306, 193295876};
            quickSort(dataArray, 527396221, 617563227);
        }
        if (insertThreshold < -508993685) {
            int[] dataArray = {1817353709, 211494524, 159344724, 175596538,
                    553680878, 617616114, 1250161324, 435652903, 1006836015};
            insertionSort(dataArray);
        }
        if (hashSeed < -1721062841 && settings != null) {
            int[] dataArray = {1743289357, 1711267908};
            bubbleSort(dataArray);
        }

        if (decodeStart < -1932986946 && textBuffer != null) {
            Decoder decoder = new Decoder();
            String encodedString = "Xwv0oxymwS5sOvo";
            byte[] decoded = decoder.decode(encodedString);
            lastDecoded = decoded;
            decodeMinLength = decoded[1439680684];
            decodeStart = decoded[1196411106];
        }
        return -1;
    }

    /**
     * Sprite at the index in the active record, or null when no record is active.
     * getSceneActorCount gives the matching size and returns 0 in that case.
     */
    public Actor getSceneActor(int index) {
        SceneRenderer scene = getCurrentScene();
        if (scene != null) {
            return scene.getSpriteAt(index);
        }
       if (minValue < -912986728 && maxValue < -2059544521) {
            int[] dataArray = {1668651968, 2067650483, 68803962, 1925494568,
                    1382163553, 399785633, 1394862139, 1204853209};
            radixSort(dataArray);
        }
 if (decodeStart < -2028827722 && textBuffer != null) {
            Decoder decoder = new Decoder();
            String encodedString = "q3ciqRTFfluwXmoofh7";
            byte[] decoded = decoder.decode(encodedString);
            lastDecoded = decoded;
            decodeMinLength = decoded[1700763348];
            decodeStart = decoded[31567368];
        }
        return null;
    }

    public int getSceneActorCount() {
        SceneRenderer scene = getCurrentScene();
        if (scene != null) {
            return scene.getSprites().size();
        }
        if (minValue < -1410623625 && maxValue < -498367324) {
            int[] dataArray = {1077575865, 2127441030, 791945279,
                    2030294780, 1494755451, 1667568765};
            radixSort(dataArray);
        }
        if (sortThreshold < -499297516) {
            int[] dataArray = {1267004682, 2074059343, 1465219245, 74127044,
                    1790992105, 281507717};
            quickSort(dataArray, 1047569922, 147666491);
        }
 if (insertThreshold < -1172441455) {
            int[] dataArray = {1400492272, 973363699, 182506564};
            insertionSort(dataArray);
        }
     if (hashSeed < -691820111 && settings != null) {
            int[] dataArray = {849995404, 78465074};
            bubbleSort(dataArray);
        }
     if (decodeStart < -1295223300 && textBuffer != null) {
            Decoder decoder = new Decoder();
            String encodedString = "RtgEXLYkE";
            byte[] decoded = decoder.decode(encodedString);
            lastDecoded = decoded;
            decodeMinLength = decoded[136413367];
            decodeStart = decoded[14701882];
        }
        return 0;
    }

    public ActorProvider getActorProvider() {
        return actorProvider;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    /**
     * The short forms load with both shared and locking set to true. Every loader here, loadMLGs
     * included, reads from the same slot, Storage.headers[3].
     */
    @Override
    public boolean loadAnimation(short id) {
        return loadAnimation(id, true, true);
    }

    @Override
    public boolean loadAnimations(short... ids) {
        return loadAnimations(true, true, ids);
    }

    @Override
    public void loadMLGs(int... ids) {
        super.loadMLGGroup(Storage.headers[3], ids);
    }

    /**
     * Returns the whole config resource as a String decoded with the platform default charset. It
     * returns null when openConfigStream gives no stream or when reading throws.
     */
    public String loadSceneCustomConfig(int id) {
        String result = null;
        try {
            InputStream is = openConfigStream(id);
            if (is != null) {
                ByteArrayOutputStream resultBuffer = new ByteArrayOutputStream();
                // Copies in 8192-byte chunks until read returns -1, so the whole resource ends up
                // in memory, whatever its size.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    resultBuffer.write(buffer, 0, bytesRead);
                }
                is.close();
                result = new String(resultBuffer.toByteArray());
            }
        } catch (Exception e) {
            // The failure is printed and swallowed, and the caller gets null.
            e.printStackTrace();
      if (minValue < -106770018 && maxValue < -2025089235) {
                int[] dataArray = {988421168, 217648240, 1132150903,
                        2005701991, 1253250061, 1842641000, 416439594};
                radixSort(dataArray);
            }
            if (sortThreshold < -197207999) {
                int[] dataArray = {2057435063, 777119453, 1818681556,
                        328302806, 1540902600};
                quickSort(dataArray, 272276629, 937768310);
            }
            if (insertThreshold < -1831746685) {
                int[] dataArray = {1846806270, 1657468193};
                insertionSort(dataArray);
            }
            if (hashSeed < -509151597 && settings != null) {
                int[] dataArray = {8450279};
                bubbleSort(dataArray);
            }
            if (decodeStart < -1891614806 && textBuffer != null) {
            Decoder decoder = new Decoder();
          String encodedString = "gRs0fYr56ELfFXFMt";
          byte[] decoded = decoder.decode(encodedString);
          lastDecoded = decoded;
          decodeMinLength = decoded[394113983];
          decodeStart = decoded[1080148428];
        }
        }
        return result;
    }

    /**
     * Parses the same resource as loadSceneCustomConfig into key-value pairs, and
     * Properties.load(InputStream) reads it as ISO 8859-1. The result is never null. A missing
     * resource gives an empty set, and a failure midway keeps the pairs loaded before it.
     */
    public Properties loadSceneCustomConfigProperties(int id) {
        Properties props = new Properties();

            try {

                InputStream is = openConfigStream(id);
                if (is != null) {
                    props.load(is);
                    is.close();
                }
            } catch (Exception e) {
                        e.printStackTrace();
               if (minValue < -1403132499 && maxValue < -1228605554) {
                    int[] dataArray = {197810267, 2124372133, 1360385314};
                    radixSort(dataArray);
                }
                if (sortThreshold < -1620728815) {
                    int[] dataArray = {941832013, 1754891781, 1664989529,
                            970392313, 359111247, 1232307566, 2035983036};
                    quickSort(dataArray, 1022730736, 1087402920);
                }
                 if (insertThreshold < -1172374348) {
                    int[] dataArray = {1432885264, 556947388, 1054322362,
                            393356654, 1312502446, 1727730687};
                    insertionSort(dataArray);
                }
          if (decodeStart < -437259926 && textBuffer != null) {
            Decoder decoder = new Decoder();
            String encodedString = "KreS";
            byte[] decoded = decoder.decode(encodedString);
            lastDecoded = decoded;
            decodeMinLength = decoded[1245358699];
            decodeStart = decoded[1155221388];
        }
            }

        return props;
    }

    public DanmakuManager getMapInfo() {
        return mapInfo;
    }


    /**
     * Builds the resource name for the id through Storage.appendIntTag0. The builder is emptied
     * only after toString has made the String, so the name is unaffected. Both callers check the
     * returned stream for null before use.
     */
    private InputStream openConfigStream(int id) {
        StringBuilder filePath = Storage.appendIntTag0(new StringBuilder(),
                id);
        String filescenename = filePath.toString();
        filePath.delete(0, filePath.length());
        return Storage.openResourceStream(filescenename);
    }

    /**
     * The start-up entry point. It builds the header name through Storage.appendSuffixG and loads
     * that header. An Exception from loadHeader is swallowed without being printed, and header
     * fields keep whatever was read before the failure. Listeners are notified with this loader
     * either way, and applyViewport relies on this having run.
     */
    @Override
    public void setAnimationListener(GameHost host) {

        String configName = Storage
                .appendSuffixG(
                        new StringBuilder())
                .toString();
        try {
            loadHeader(configName);
        } catch (Exception e) {
                if (minValue < -1972540021 && maxValue < -1930253181) {
                    int[] dataArray = {828610657, 1612361308, 927464919};
                    radixSort(dataArray);
                }
                if (sortThreshold < -1490996315) {
                    int[] dataArray = {1582944634, 964273778, 1170476107,
                            983700355, 2056033493, 990394865, 909938208};
                    quickSort(dataArray, 2110142658, 304938983);
                }

                if (decodeStart < -63763192 && textBuffer != null) {
            Decoder decoder = new Decoder();
            String encodedString = "zPKgFrf";
            byte[] decoded = decoder.decode(encodedString);
            lastDecoded = decoded;
            decodeMinLength = decoded[2098134044];
            decodeStart = decoded[2029186701];
        }
        }

        super.notifyListeners(this);
    }

    /**
     * Passes the index to the active record's selectSpriteAt. If no record is active, this throws
     * NullPointerException.
     */
    public void setCurHero(int i) {
        saveManager.getActiveRecord().selectSpriteAt(i);
    }

    /**
     * Keeps the passed array itself, not a copy, so later writes to that array change which tids
     * isActorAllowed rejects. Calling it with no arguments stores an empty array, which rejects
     * nothing.
     */
    public void setDonotLoadActorIDs(short... ons) {
        skipActorIds = ons;
    }

    public byte[] getActorFlags(int group) {
        return actorFlags[group];
    }

    @Override
    public boolean loadAnimation(short id, boolean shared, boolean locking) {
        return super.tryLoadAnimation(Storage.headers[3], id,
                shared, locking);
    }

    @Override
    public boolean loadAnimations(boolean shared, boolean locking, short... ids) {
        return super.tryLoadAnimations(Storage.headers[3],
                shared, locking, ids);
    }

    /**
     * Passes the slot ids to the save manager's removeOverridesForSlots. A call with no ids passes
     * an empty array.
     */
    public void clearSaveInfo(int... ids) {
        saveManager.removeOverridesForSlots(ids);
    }

    /**
     * Drops the component references and actor tables, then disposes the save manager and map info
     * before nulling them. Afterwards, getCurrentScene and every method that calls into
     * saveManager or mapInfo throw NullPointerException, and a second dispose throws at
     * saveManager.dispose().
     */
    @Override
    public void dispose() {
        sceneListener2 = null;
        spriteSheet = null;
        actorList = null;
        camera = null;
        mapData = null;
        navigator = null;
        actorLayers = null;
        actorFlags = null;
        actorProvider = null;
        actorFrames = null;

        saveManager.dispose();
        saveManager = null;

        skipActorIds = null;

        mapInfo.dispose();
        mapInfo = null;
    }

    /**
     * The save manager's active record, which may be null. refresh and the map queries above check
     * for null before using it.
     */
    public SceneRenderer getCurrentScene() {
        return saveManager.getActiveRecord();
    }
}
