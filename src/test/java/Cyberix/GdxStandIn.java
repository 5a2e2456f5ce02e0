package Cyberix;

import app.ui2.GameRenderer;
import com.game.app.activity.GameActivity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The libGDX side of the device for tests that draw without the whole game: the app's assets and
 * files as Gdx.files, a 540x960 display, an application that only answers, and a GL20 that draws nothing but keeps every call (name
 * and arguments; for an attribute pointer the first vertex's value when bound: RGBA bytes for the colour, two floats for position and texture coordinates).
 */
public class GdxStandIn {

    /**
     * The index of each name is its attribute location. glGetAttribLocation and glGetActiveAttrib
     * both answer from this order, so lastVertex(0) is position, 1 is colour and 2 is texture
     * coordinates.
     */
    private static final String[] ATTRIBUTES = {"a_position", "a_color", "a_texCoord0"};

    /**
     * Each entry is the method name followed by its arguments. For a buffer-backed
     * glVertexAttribPointer, index 6 holds a snapshot of the first vertex instead of the buffer
     * itself.
     */
    public final List<Object[]> calls = new ArrayList<>();
    private final Application savedApp = Gdx.app;
    private final Files savedFiles = Gdx.files;
    private final Graphics savedGraphics = Gdx.graphics;
    private final GL20 savedGl = Gdx.gl;

    public GdxStandIn(GameActivity activity) {
        Storage.initialize(activity);
        GameRenderer.renderThread = Thread.currentThread();
        // Loads libGDX's native library on the test JVM so that native-backed classes can be used
        // outside a device.
        GdxNativesLoader.load();
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Android
                        : defaultOf(method.getReturnType()));
        Gdx.files = new AndroidFiles(activity.getAssets(), activity);
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> method.getName().equals("getWidth") ? 540
                        : method.getName().equals("getHeight") ? 960 : defaultOf(method.getReturnType()));
        GL20 gl = (GL20) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // A proxy receives null args for a method with no parameters, so the array
                    // then holds only the name.
                    Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                    call[0] = name;
                    if (args != null) {
                        System.arraycopy(args, 0, call, 1, args.length);
                    }
                    // Reading with absolute get leaves the buffer's position untouched for the
                    // caller. The mask turns signed bytes into 0..255, so (byte) -128 is recorded
                    // as 128.
                    if (name.equals("glVertexAttribPointer") && args[5] instanceof ByteBuffer) {
                        ByteBuffer data = (ByteBuffer) args[5];
                        int at = data.position();
                        call[6] = new int[] {data.get(at) & 255, data.get(at + 1) & 255, data.get(at + 2) & 255,
                                data.get(at + 3) & 255};
                    } else if (name.equals("glVertexAttribPointer") && args[5] instanceof FloatBuffer) {
                        FloatBuffer data = (FloatBuffer) args[5];
                        call[6] = new float[] {data.get(data.position()), data.get(data.position() + 1)};
                    }
                    // The call is recorded before any answer is chosen, so query calls also appear
                    // in the record.
                    calls.add(call);
                    // Writing 1 into the status out-buffer reports each compile and link as
                    // successful.
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                        return null;
                    }
                    // Every program has the sprite batch's three attributes, so its vertices get bound.
                    if (name.equals("glGetProgramiv") && (Integer) args[1] == GL20.GL_ACTIVE_ATTRIBUTES) {
                        ((IntBuffer) args[2]).put(0, ATTRIBUTES.length);
                        return null;
                    }
                    if (name.equals("glGetActiveAttrib")) {
                        // args[1] is the attribute index, so index 1 answers a_color.
                        return ATTRIBUTES[(Integer) args[1]];
                    }
                    if (name.equals("glGetAttribLocation")) {
                        // A name that is not in the list gives -1.
                        return java.util.Arrays.asList(ATTRIBUTES).indexOf(args[1]);
                    }
                    if (method.getReturnType() == int.class) {
                        // Gen and create calls return handle 1, which is never zero. Every other
                        // int query returns 0.
                        return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
                    }
                    return defaultOf(method.getReturnType());
                });
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    /**
     * Returns zero for int, long and float, false for boolean, an empty string for String and null
     * for any other type.
     */
    private static Object defaultOf(Class<?> type) {
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == boolean.class) {
            return false;
        }
        return type == String.class ? "" : null;
    }

    /** The calls of the given name, in order. */
    public List<Object[]> calls(String name) {
        // A new list is built on every call by scanning the record from the start.
        List<Object[]> found = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                found.add(call);
            }
        }
        return found;
    }

    /** The first vertex's value for the attribute at the given location, as last bound for a draw. */
    public Object lastVertex(int location) {
        List<Object[]> pointers = calls("glVertexAttribPointer");
        // The scan runs backwards, so the most recent binding of that location wins over earlier
        // draws. It returns null if the location was never bound.
        for (int i = pointers.size() - 1; i >= 0; i--) {
            if ((Integer) pointers.get(i)[1] == location) {
                return pointers.get(i)[6];
            }
        }
        return null;
    }

    /**
     * Every global the constructor replaced is reset. gl20 goes back to the saved gl.
     */
    public void restore() {
        GameRenderer.renderThread = null;
        Gdx.app = savedApp;
        Gdx.files = savedFiles;
        Gdx.graphics = savedGraphics;
        Gdx.gl = savedGl;
        Gdx.gl20 = savedGl;
    }
}
