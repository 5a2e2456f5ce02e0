package com.app;

import android.os.Looper;

import app.engine.GameHost;
import app.script.ScriptRunner;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part, as Android and its GL thread would: starts LaunchActivity through its
 * lifecycle, stands in for the GPU (a GL20 that answers "done" and draws nothing, counting the draw
 * calls made on the screen's framebuffer 0), and drives the libGDX listener frame by frame, running
 * the application's posted runnables before each frame.
 */
public class RobolectricHost {
    public static final int SCREEN_WIDTH = 540;
    public static final int SCREEN_HEIGHT = 960;

    private final ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class);
    private ApplicationListener listener;
    private int frames;
    private ScriptRunner previousScript;
    private int framebuffer;
    private int screenDraws;

    public LaunchActivity start() {
        // The engine is a singleton that outlives an activity: its script runner tells this start's
        // engine from an earlier one.
        previousScript = GameHost.getInstance().getJsBridge();
        // The shown window takes focus, as a device gives it.
        controller.setup().windowFocusChanged(true);
        // Runs the main-thread work that the lifecycle calls posted.
        shadowOf(Looper.getMainLooper()).idle();
        GL20 gl = glStandIn();
        // Installed before create(), which already makes GL calls through Gdx.gl or Gdx.gl20.
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        // Robolectric has no GL thread, so create and resize are called here as the GL surface
        // would call them.
        listener = ((AndroidApplication) controller.get()).getApplicationListener();
        listener.create();
        listener.resize(SCREEN_WIDTH, SCREEN_HEIGHT);
        return controller.get();
    }

    /** One frame of the GL thread: the posted runnables, then the listener's render. */
    public void frame() {
        AndroidApplication app = controller.get();
        Array<Runnable> runnables = app.getRunnables();
        Array<Runnable> executed = app.getExecutedRunnables();
        // libGDX's postRunnable locks this array. Moving the runnables out under the lock means
        // anything posted while they run waits for the next frame.
        synchronized (runnables) {
            executed.clear();
            executed.addAll(runnables);
            runnables.clear();
        }
        for (Runnable runnable : executed) {
            runnable.run();
        }
        listener.render();
        frames++;
        // Runs the main-thread work that the frame posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Frames for at least the given time, as a display at about 60 frames a second draws them. */
    public void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Frames, as a display at about 60 frames a second draws them, until the condition holds (at most 30 s). */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        // 30 s cap. On timeout it returns without failing.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            frame();
            // About 16 ms per frame, near 60 frames a second.
            Thread.sleep(16);
        }
    }

    /** Frames until this start's engine is up (after the splash) and has drawn the given number of frames. */
    public void runEngine(int engineFrames) throws InterruptedException {
        GameHost game = GameHost.getInstance();
        // The script runner is null until the engine is up, and it must differ from the previous
        // start's.
        runUntil(() -> game.getJsBridge() != null && game.getJsBridge() != previousScript);
        // Counted from here, so splash frames do not count toward engineFrames.
        long first = game.getRuntime();
        runUntil(() -> game.getRuntime() >= first + engineFrames);
    }

    /** A tap, as the touch screen hands it to the input processor. */
    public void tap(int x, int y) {
        // Pointer 0, button 0. A frame after each event lets the game handle it before the next.
        Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
        frame();
        Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
        frame();
    }

    public int framesDrawn() {
        return frames;
    }

    /** Draw calls made so far while framebuffer 0, the screen, was bound. */
    public int screenDraws() {
        return screenDraws;
    }

    private GL20 glStandIn() {
        return (GL20) Proxy.newProxyInstance(RobolectricHost.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("glBindFramebuffer")) {
                        // args[1] is the framebuffer handle; draws are counted only while it is 0.
                        framebuffer = (Integer) args[1];
                    }
                    // Draws into offscreen framebuffers are not counted as screen draws.
                    if (name.startsWith("glDraw") && framebuffer == 0) {
                        screenDraws++;
                    }
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                        return null;
                    }
                    if (name.equals("glCheckFramebufferStatus")) {
                        // Framebuffer setup checks this status and fails on any other value.
                        return GL20.GL_FRAMEBUFFER_COMPLETE;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) {
                        // 1 for every new handle, because a handle of 0 reads as a failed
                        // creation.
                        return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    if (type == String.class) {
                        // An empty info log instead of null.
                        return "";
                    }
                    return null;
                });
    }
}
