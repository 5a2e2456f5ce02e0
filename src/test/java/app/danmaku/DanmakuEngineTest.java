package app.danmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cyberix.Renderer;

import com.app.RobolectricHost;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The floating texts of the running engine: queued texts appear one after another, rise 3 pixels
 * a frame, the next one once the last has risen its spacing, and each vanishes after two seconds
 * of frames.
 */
@RunWith(RobolectricTestRunner.class)
public class DanmakuEngineTest {

    /** The y at which each text was drawn in the last frame. */
    private final Map<String, Integer> drawn = new LinkedHashMap<>();

    /**
     * A proxy Renderer that notes each text's y. Every other call returns a default, because a
     * null returned for a primitive result type would throw NullPointerException.
     */
    private Renderer canvas() {
        return (Renderer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Renderer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("drawStringShadowed")) {
                        // Drawing the same text again overwrites its y. LinkedHashMap keeps the
                        // order in which the texts were first drawn.
                        drawn.put((String) args[0], (Integer) args[2]);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == float.class) return 0f;
                    return null;
                });
    }

    private void frame(DanmakuEngine texts, Renderer canvas) {
        // Cleared every frame, so the map holds only the texts drawn in the latest frame.
        drawn.clear();
        texts.update(canvas);
    }

    @Test
    public void textsRiseOneAfterAnotherAndVanishAfterTwoSeconds() throws Exception {
        RobolectricHost host = new RobolectricHost();
        host.start();
        host.runEngine(10);
        // The display draws 60 frames a second.
        Field fps = AndroidGraphics.class.getDeclaredField("fps");
        fps.setAccessible(true);
        // At 60 frames a second, two seconds are 120 frames.
        fps.setInt(Gdx.graphics, 60);
        DanmakuEngine texts = DanmakuEngine.getInstance();
        // The engine is a singleton, and texts left from earlier runs would change what is drawn.
        texts.clearItems();
        Renderer canvas = canvas();

        texts.addItem("Gold +5", (byte) 0, 0, 0, 0xFFFFFF, 0, 0, 0, 30, 10, 500, 0, null, 0);
        texts.addItem("Exp +3", (byte) 0, 0, 0, 0xFFFFFF, 0, 0, 0, 30, 10, 500, 0, null, 0);

        frame(texts, canvas);
        assertEquals("{Gold +5=500}", drawn.toString());
        frame(texts, canvas);
        // 500 - 3 = 497.
        assertEquals("{Gold +5=497}", drawn.toString());
        for (int i = 3; i <= 10; i++) {
            frame(texts, canvas);
        }
        // After frame 10 the first text has risen 27 pixels, which is short of 30.
        assertFalse(drawn.containsKey("Exp +3"));
        frame(texts, canvas);                       // frame 11: the first has risen 30 pixels
        assertEquals("{Gold +5=470, Exp +3=500}", drawn.toString());

        for (int i = 12; i <= 120; i++) {
            frame(texts, canvas);
        }
        // Frame 120 still draws the first text, and from frame 121 it is gone.
        assertTrue(drawn.containsKey("Gold +5"));
        frame(texts, canvas);                       // frame 121: two seconds are over for the first
        assertEquals("[Exp +3]", drawn.keySet().toString());
    }
}
