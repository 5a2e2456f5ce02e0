package com.app;

import Cyberix.RecordCache;
import Cyberix.Renderer;
import Cyberix.Storage;
import app.engine.GameHost;
import app.savegame.SceneRenderer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.function.Consumer;

/**
 * Test data for the data-driven parts of the running game: starts the game through
 * RobolectricHost, and writes files where Storage looks first (a file of the same name in the
 * files directory wins over the bundled asset).
 */
public final class GameFiles {
    private GameFiles() {
    }

    /**
     * LaunchActivity started and run until the engine has drawn frames. The record store is reset
     * first, as GameRenderer.dispose does when a game ends: each test has its own files directory.
     */
    public static RobolectricHost startGame() throws InterruptedException {
        // Clears records left by an earlier test in the same JVM, before the new host can read
        // them.
        RecordCache.reset();
        RobolectricHost host = new RobolectricHost();
        host.start();
        host.runEngine(10);
        return host;
    }

    /**
     * A renderer that draws nothing and hands the arguments of each call of the named method to
     * the recorder; the other calls answer their type's zero.
     */
    public static Renderer recordingRenderer(String name, Consumer<Object[]> recorder) {
        // Returning null for a primitive return type from a proxy throws NullPointerException, so
        // primitive returns get a boxed zero below.
        return (Renderer) Proxy.newProxyInstance(Renderer.class.getClassLoader(), new Class<?>[] {Renderer.class},
                (proxy, method, args) -> {
                    // The recorder runs before the answer is chosen, so it sees calls to
                    // value-returning methods too. args is null for a method without parameters.
                    if (method.getName().equals(name)) {
                        recorder.accept(args);
                    }
                    Class<?> t = method.getReturnType();
                    if (t == boolean.class) {
                        return false;
                    }
                    if (t == int.class || t == short.class || t == byte.class) {
                        return 0;
                    }
                    if (t == float.class) {
                        return 0f;
                    }
                    if (t == double.class) {
                        return 0d;
                    }
                    if (t == long.class) {
                        return 0L;
                    }
                    // Covers void methods and every reference type.
                    return null;
                });
    }

    /**
     * Hands the engine's states an empty map, as GameHost.loadScene does with a loaded one (the
     * states switch through it), for the tests of the parts a map rests on; a real map loads
     * through a new game (MapFiles).
     */
    public static SceneRenderer enterEmptyMap() throws Exception {
        GameHost host = GameHost.getInstance();
        SceneRenderer map = new SceneRenderer(host.getSceneAddin(), host.getSceneAddin().getSceneState());
        // The method is looked up by name on GameHost itself, so renaming it or changing its
        // parameter type breaks this at run time, not at compile time.
        Method apply = GameHost.class.getDeclaredMethod("applySceneToStates", SceneRenderer.class);
        // Lets the call bypass Java access checks on the method.
        apply.setAccessible(true);
        apply.invoke(host, map);
        return map;
    }

    /** Writes a file that Storage.openResourceStream(name) then returns. */
    public static File put(String name, byte[] bytes) throws IOException {
        File file = Storage.getFileInCache(name);
        // The test's files directory may not hold the cache directory yet. A false result when it
        // already exists is harmless.
        file.getParentFile().mkdirs();
        // Replaces any file of the same name, so the last put wins.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** The game data file's name, as GameDatabase builds it. */
    public static String dataFileName() {
        return Storage.appendSuffixD(new StringBuilder()).toString();
    }

    /**
     * Loads a data file through the game-data add-in's own start hook and removes the file again:
     * tasks of type 0, then system variables of the given types (types 3 and up are arrays of
     * two), every other group empty.
     */
    public static void loadData(int tasks, byte... variableTypes) throws IOException {
        File file = put(dataFileName(), dataFile(tasks, variableTypes));
        try {
            // The start hook reads the file now. The finally removes it even if loading throws, so
            // later loads fall back to the bundled asset.
            GameHost.getInstance().getGameDataAddin().setAnimationListener(GameHost.getInstance());
        } finally {
            file.delete();
        }
    }

    /** A data file in GameDatabase.readData's format (see loadData). */
    public static byte[] dataFile(int tasks, byte... variableTypes) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Five zero bytes plus the int below give the same nine zero bytes that MapFiles.dataFile
        // opens with.
        out.write(new byte[] {0, 0, 0, 0, 0});
        out.writeInt(0);
        out.writeShort(-1);
        out.writeShort(0);
        out.writeByte(0);
        out.writeShort(0);
        // writeShort keeps only the low 16 bits, so more than 32767 tasks are counted wrongly.
        out.writeShort(tasks);
        for (int i = 0; i < tasks; i++) {
            out.writeInt(i);
            out.writeByte(0);
            out.writeInt(i);
        }
        // Group 1: the variable count, then one type byte each.
        out.writeShort(variableTypes.length);
        for (byte type : variableTypes) {
            out.writeByte(type);
            // Only types 3 and up carry a length (2) after the type byte.
            if (type >= 3) {
                out.writeShort(2);
            }
        }
        // Groups 0 and 1 are written above. Together these make 16 group counts, as
        // MapFiles.dataFile writes.
        for (int group = 2; group < 16; group++) {
            out.writeShort(0);
        }
        out.close();
        return bytes.toByteArray();
    }
}
