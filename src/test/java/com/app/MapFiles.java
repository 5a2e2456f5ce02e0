package com.app;

import Cyberix.RecordCache;
import Cyberix.Storage;

import app.engine.GameHost;
import app.script.ScriptRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test data for maps, in the formats their readers parse: the scene header, the scene library
 * with one sprite sheet (sheet 0, one 4x4 frame of the bundled white image) and its clips, maps
 * whose one tileset and one layer draw that sheet, a game data file with goods and a role, and a
 * saved archive; and where a frame of the map draws its images.
 */
public final class MapFiles {
    /** The bag limit the scene header of startGame gives. */
    public static final int GOODS_KINDS = 2;

    private MapFiles() {
    }

    /** Files a test writes before the engine starts. */
    public interface Files {
        void write() throws Exception;
    }

    /**
     * LaunchActivity started with the files on the device before the engine starts: a scene header
     * of the given party slots starting on map 1, the library with clip 3, map 1 (its layer at
     * 10, 20) and the data file; the library's sheet 0, which the maps show, is loaded once the
     * engine runs.
     */
    public static RobolectricHost startGame(int partySlots) throws Exception {
        // No extra files, only the defaults below.
        return startGame(partySlots, () -> { });
    }

    /** As startGame(partySlots), with the test's own files written last. */
    public static RobolectricHost startGame(int partySlots, Files files) throws Exception {
        RecordCache.reset();
        RobolectricHost host = new RobolectricHost();
        // The files go on the device after start() but before runEngine, while the splash still
        // shows and the engine has not read them.
        host.start();
        sceneHeader(partySlots, GOODS_KINDS, 3, 1);
        // Four clips announced, so clip 3 is the last one the header covers.
        library(4);
        clip(3);
        map(1, 10, 20);
        GameFiles.put(GameFiles.dataFileName(), dataFile());
        // Written last, so a test file with a default's name replaces it, since put overwrites.
        files.write();
        host.runEngine(10);
        // Needs the running engine, so it comes after runEngine.
        GameHost.getInstance().getSceneAddin().loadMLGs(0);
        return host;
    }

    /** The text table (TextAddin): the given texts, text id i being the i-th. */
    public static void texts(String... texts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // writeUTF prefixes each text with a two-byte length, so a text over 65535 encoded bytes
        // throws UTFDataFormatException.
        out.writeInt(texts.length);
        for (String text : texts) {
            out.writeUTF(text);
        }
        GameFiles.put(Storage.appendSuffixJ(new StringBuilder()).toString(), bytes.toByteArray());
    }

    /**
     * A new game on the given map, started through hs_main as the main script starts it, with the
     * frames run until it is loaded and the engine's form shows.
     */
    public static void newGame(RobolectricHost host, int map) throws Exception {
        ScriptRunner script = GameHost.getInstance().getJsBridge();
        // The handlers are set before newGameLoad so that onLoaded cannot be missed. The map id is
        // pasted into the script as a number.
        script.callFunction("eval", "var loaded = false; function onLoaded() { loaded = true; hs_main.showGameEngineForm(); }"
                + "function onFailed() {} function onProgress() {}"
                + "hs_main.setJsGameLoadEventHandler('onProgress', 'onLoaded', 'onFailed'); hs_main.newGameLoad(0, " + map + ")");
        // BooleanSupplier cannot throw checked exceptions, hence the rethrow. After 30 s runUntil
        // returns without failing, so the caller's checks must catch a load that never finished.
        host.runUntil(() -> {
            try {
                return Boolean.TRUE.equals(script.callFunction("eval", "loaded"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The places (x, y) where the run state's frame draws an image of the map. */
    public static List<String> drawnImages() {
        List<String> drawn = new ArrayList<>();
        // The list is empty on return and fills as later frames draw. The arguments at 1 and 2 are
        // floats rounded to whole pixels, so 10.4 gives "10".
        GameHost.getInstance().getState(0).bindListener(GameFiles.recordingRenderer("drawImage",
                args -> drawn.add(Math.round((Float) args[1]) + "," + Math.round((Float) args[2]))));
        return drawn;
    }

    /**
     * A game data file (GameDatabase.readData): no header ids, start index 0, one system variable
     * of type 0, message 0 (group 3: text 1, options texts 2 and 3), three goods (group 6, no image,
     * named by text 4, price 10), hero 0 (group 9: levels 1 to 5, 100 HP, 100 money) and shop 0
     * (group 11: goods 2).
     */
    private static byte[] dataFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Nine zero bytes, the same header that GameFiles.dataFile writes as five bytes plus an
        // int.
        out.write(new byte[9]);
        out.writeShort(-1);
        out.writeShort(0);
        out.writeByte(0);
        out.writeShort(0);
        for (int group = 0; group < 16; group++) {
            // Each group's count comes right before its entries, so the entry blocks below must
            // stay in group order.
            out.writeShort(group == 1 || group == 3 || group == 9 || group == 11 ? 1 : group == 6 ? 3 : 0);
            if (group == 1) {
                out.writeByte(0);
            }
            if (group == 3) {
                out.writeInt(1);
                out.writeByte(2);
                out.writeInt(2);
                out.writeInt(3);
            }
            // Runs only in group 6; each goods entry takes its loop index as its id.
            for (int id = 0; group == 6 && id < 3; id++) {
                out.writeShort(-1);
                out.writeShort(0);
                out.writeShort(id);
                out.writeInt(4);
                out.write(new byte[12]);                   // order, brief and detail texts
                out.writeInt(10);
                // 6 + 39 * 4 = 162 zero bytes.
                out.write(new byte[6 + 39 * 4]);           // no parts, no stats
                out.writeShort(7);
                out.writeShort(-1);
                out.writeShort(-1);
                out.writeByte(0);
                out.writeShort(0);
            }
            if (group == 9) {
                out.writeByte(0);
                out.writeShort(1);
                out.writeShort(5);
                out.writeShort(0);
                for (int stat = 0; stat < 39; stat++) {
                    // 39 stats of six floats each. Only stats 0, 1 and 16 get non-zero values.
                    float[] row = stat == 0 || stat == 1 || stat == 16 ? new float[] {0, 0, 0, 100, 0, 500} : new float[6];
                    for (float v : row) {
                        out.writeFloat(v);
                    }
                }
            }
            if (group == 11) {
                out.write(new byte[12]);                   // flags, count, mode, kind, no frames
                out.writeByte(1);
                // Goods 2 is the last of the three goods written in group 6.
                out.writeShort(2);
                out.writeByte(0);                          // no equipment
            }
        }
        return bytes.toByteArray();
    }

    /**
     * A saved archive (record 0, save version 3) on the given map: the party members of role 0 with
     * ids 21, 22, ... at the given places, the hero's index, an empty bag of the given limits.
     */
    public static void archive(int map, int hero, int... places) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The save version goes alone into a record store of its own. The stream is then reset and
        // reused for the archive body.
        out.writeInt(3);
        // bytes.size(), not out.size(): the DataOutputStream counter would keep counting across
        // bytes.reset().
        RecordCache.getInstance(".orI0").writeRecord(0, bytes.toByteArray(), 0, bytes.size());
        bytes.reset();
        out.writeLong(0);
        out.writeInt(0);
        // Map in the high 16 bits, member count in the low. Map 1 with two members gives 0x10002 =
        // 65538.
        out.writeInt(map << 16 | places.length / 2);
        out.writeShort(hero);
        // places must come in x, y pairs; an odd count throws at places[i + 1].
        for (int i = 0; i < places.length; i += 2) {
            out.writeInt(32);
            for (int k = 0; k < 32; k++) {
                // Of the 32 shorts, slots 7 and 8 hold the place and slot 10 the member id: 21, 22
                // and so on.
                out.writeShort(k == 7 ? places[i] : k == 8 ? places[i + 1] : k == 10 ? 21 + i / 2 : 0);
            }
            out.writeInt(0);                               // equipment ids, custom data, unified data
            out.writeInt(0);
            out.writeInt(0);
            out.write(new byte[8]);                        // saved scene, place, direction
        }
        // GOODS_KINDS and 3 repeat the goods and equipment limits that startGame's scene header
        // gives.
        out.writeInt(GOODS_KINDS);
        out.writeInt(0);
        out.writeInt(3);
        out.writeInt(0);
        out.write(new byte[12]);                           // no tasks, variables, overrides
        RecordCache.getInstance(".hH0FC").writeRecord(0, bytes.toByteArray(), 0, bytes.size());
    }

    /** The scene header (SceneLoader.loadHeader): party slots, bag limits, start map; no actor table. */
    public static void sceneHeader(int partySlots, int goodsKinds, int equipments, int startMap) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(partySlots);
        out.writeInt(goodsKinds);
        out.writeInt(equipments);
        out.writeShort(startMap);
        out.writeShort(0);                                 // scene type, version
        out.writeShort(0);                                 // actor limit
        out.writeShort(0);                                 // actor count
        out.writeShort(0);                                 // no bonus values
        out.writeShort(0);                                 // extra count
        out.writeShort(0);                                 // no actor groups
        GameFiles.put(Storage.appendSuffixG(new StringBuilder()).toString(), bytes.toByteArray());
    }

    /** The scene library's header (one sheet, the given number of clips), sheet 0 and its image. */
    public static void library(int clips) throws IOException {
        library(3, clips);
    }

    /** As library(clips), in the directory of the given tag (3 the scene library's, 7 the UI's). */
    public static void library(int tag, int clips) throws IOException {
        // The directory prefix for this tag; the sheet and image files below go under it.
        String dir = Storage.headers[tag];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeInt(0);
        out.writeShort(-1);
        out.writeShort(clips);
        GameFiles.put(Storage.appendSuffixO(Storage.appendTag(new StringBuilder(), (byte) tag)).toString(), bytes.toByteArray());
        bytes.reset();
        // Must equal the 20001 that names the image file below, or sheet 0 points at no file.
        out.writeShort(20001);
        out.writeInt(1);
        out.writeShort(0);
        out.writeShort(0);
        // The 4x4 frame size.
        out.writeShort(4);
        out.writeShort(4);
        GameFiles.put(Storage.appendIntTag1(new StringBuilder(dir), 0).toString(), bytes.toByteArray());
        // The image bytes are copied from the bundled asset into the cache under the sheet's image
        // name.
        GameFiles.put(Storage.appendShortTag10(new StringBuilder(dir), (short) 20001).toString(),
                Storage.readResourceBytes(Storage.appendSuffixN(new StringBuilder()).toString()));
    }

    /** A clip of the library (ResourceFile): one animation of one frame showing sheet 0. */
    public static void clip(int id) throws IOException {
        clip(id, 0);
    }

    /**
     * As clip(id); a command other than 0 makes the frame visible with that command (its hit shape,
     * AbstractContentView.dispatchCommand) at priority 20.
     */
    public static void clip(int id, int command) throws IOException {
        clip(3, id, command);
    }

    /** As clip(id, command), in the library of the given directory tag (see library). */
    public static void clip(int tag, int id, int command) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeShort(1);
        out.writeShort(1);
        for (int box = 0; box < 6; box++) {
            out.writeBoolean(true);                        // no boxes
        }
        out.writeShort(4);
        out.writeShort(0);                                 // hold
        out.writeShort(100);
        out.writeShort(100);
        // Tells the reader whether the command block follows. The block is written only when this
        // is true, so the two must agree.
        out.writeBoolean(command != 0);
        if (command != 0) {
            out.writeByte(command);
            out.write(new byte[16]);                       // no spawn, drop, jitter, noise tables; anchor, weight, step
            // The priority of 20.
            out.writeByte(20);
            out.write(new byte[10]);                       // lifetime, offset, sound, flip, tint, alpha, depth
            out.writeInt(-1);                              // no shader
            out.writeInt(-1);                              // no mask
            out.writeByte(0);                              // blend
        }
        for (int i = 0; i < 4; i++) {
            out.writeShort(4);
        }
        out.writeShort(1);
        sprite(out);
        GameFiles.put(Storage.appendIntTag0(new StringBuilder(Storage.headers[tag]), id).toString(), bytes.toByteArray());
    }

    /** A sprite layer record (game.render.Sprite): sheet 0, frame 0, at 0, 0. */
    private static void sprite(DataOutputStream out) throws IOException {
        out.writeShort(0);
        out.writeShort(0);
        out.writeFloat(0f);
        out.writeFloat(0f);
        out.writeByte(0);
        out.writeBoolean(false);
        out.writeByte(-1);
        out.writeBoolean(false);
        out.writeFloat(0f);
    }

    /**
     * Map id: a 4x3 map of 32-pixel tiles in one region, its top-left cell showing sheet 0 (which
     * startGame loads before the map draws), one tileset showing sheet 0
     * and one layer of it at layerX, layerY; its script file with no rule sets and its level file
     * with the given actors, six values each (SceneRenderer.loadLevel: id, x, y, rule set, action
     * sequence, animation).
     */
    public static void map(int id, int layerX, int layerY, int... actors) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        // 32-pixel tiles in a 4 x 3 grid. Width times height, 12, must match both cell loops
        // below.
        out.writeShort(32);
        out.writeShort(32);
        out.writeShort(4);
        out.writeShort(3);
        out.writeShort(1);
        out.writeShort(1);
        for (int i = 0; i < 4; i++) {
            out.writeShort(0);                             // flags
        }
        out.writeInt(0);
        // 6 matches the six shorts of the two tiles that follow.
        out.writeInt(6);
        out.writeShort(-1);                                // tile 0 draws nothing
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);                                 // tile 1 draws frame 0 of sheet 0
        out.writeShort(0);
        out.writeShort(0);
        for (int i = 0; i < 12; i++) {
            out.writeShort(i == 0 ? 1 : 0);                // the top-left cell shows tile 1
        }
        out.writeShort(1);                                 // one tileset
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(4);
        out.writeShort(4);
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(100);
        out.writeShort(100);
        out.writeShort(1);
        sprite(out);
        out.writeByte(0);
        out.writeShort(1);                                 // one layer
        out.writeShort(0);
        out.writeShort(layerX);
        out.writeShort(layerY);
        out.writeShort(0);
        out.writeShort(100);                               // moves with the view
        out.writeShort(100);
        out.writeShort(100);
        out.writeShort(100);
        out.writeShort(0);
        // One cell per map cell, 4 x 3 = 12, all showing tile 0.
        for (int i = 0; i < 12; i++) {
            out.writeShort(0);
        }
        GameFiles.put(Storage.appendIntTag3(new StringBuilder(), id).toString(), bytes.toByteArray());
        // Two zero bytes: a script file with no rule sets.
        script(id, new byte[] {0, 0});
        bytes.reset();
        // actors.length must be a multiple of six; leftover values are written but not counted.
        out.writeShort(actors.length / 6);
        for (int value : actors) {
            out.writeShort(value);
        }
        GameFiles.put(Storage.appendIntTag5(new StringBuilder(), id).toString(), bytes.toByteArray());
    }

    /** The script file of map id (GameHost's story-script add-in loadScripts). */
    public static void script(int id, byte[] ruleSets) throws IOException {
        GameFiles.put(Storage.appendIntTag4(new StringBuilder(), id).toString(), ruleSets);
    }
}
