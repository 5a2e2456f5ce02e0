package app.effect;

import static org.junit.Assert.assertEquals;

import Cyberix.Renderer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame-driven actions of a control: each painted frame moves or fades it one step. */
@RunWith(RobolectricTestRunner.class)
public class UiControlTest {

	/** A renderer that records the alpha values set on it. */
	private static Renderer alphaRecorder(final List<Integer> alphas) {
		return (Renderer) Proxy.newProxyInstance(Renderer.class.getClassLoader(), new Class<?>[] { Renderer.class },
				(proxy, method, args) -> {
					if (method.getName().equals("setAlpha"))
						alphas.add(((Number) args[0]).intValue());
					Class<?> t = method.getReturnType();
					if (t == boolean.class)
						return false;
					if (t == int.class || t == short.class || t == byte.class)
						return 0;
					if (t == float.class)
						return 0f;
					return null;
				});
	}

	@Test
	public void moveAndFadeAdvanceOneStepPerFrameThenRunTheirTasks() {
		UiControl c = new UiControl(0, 0, 10, 10);
		final List<String> log = new ArrayList<>();
		List<Integer> alphas = new ArrayList<>();
		RenderContext context = new RenderContext();
		context.setGraphics(alphaRecorder(alphas));
		c.linearMove(30, 60, 3, new QuickSortTask() {
			@Override
			public void process(Object sender, SortEngine e) {
				log.add("moved");
			}
		});
		c.actionScaleX(255, 55, 2, false, new QuickSortTask() {
			@Override
			public void process(Object sender, SortEngine e) {
				log.add("faded");
			}
		});

		for (int frame = 0; frame < 4; frame++) {
			c.paintWithOverlay(context);
			log.add(c.getLeft() + "," + c.getTop());
		}
		assertEquals("[10,20, faded, 20,40, moved, 30,60, 30,60]", log.toString());
		// 155 then 55 while drawing the control, back to 255 after it
		assertEquals("[155, 255, 55, 255, 55, 255, 55, 255]", alphas.toString());
	}
}
