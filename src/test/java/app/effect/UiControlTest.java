/*
 * Checks that a move and an alpha change started on one control each advance one step per painted
 * frame, run their completion task on the frame they finish, and then leave the control at its end
 * values.
 */
package app.effect;

import static org.junit.Assert.assertEquals;

import com.app.GameFiles;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame-driven actions of a control: each painted frame moves or fades it one step. */
@RunWith(RobolectricTestRunner.class)
public class UiControlTest {

	@Test
	public void moveAndFadeAdvanceOneStepPerFrameThenRunTheirTasks() {
		UiControl c = new UiControl(0, 0, 10, 10);
		final List<String> log = new ArrayList<>();
		List<Integer> alphas = new ArrayList<>();
		RenderContext context = new RenderContext();
		context.setGraphics(GameFiles.recordingRenderer("setAlpha", args -> alphas.add(((Number) args[0]).intValue())));
		// The move to 30,60 over 3 steps goes 10,20, then 20,40, then 30,60, and its task runs
		// during the third paint.
		c.linearMove(30, 60, 3, new QuickSortTask() {
			@Override
			public void process(Object sender, SortEngine e) {
				log.add("moved");
			}
		});
		// The alpha goes from 255 to 55 over 2 steps: 155 on the first paint, then 55, with its
		// task running during the second paint.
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
		// A task's entry comes before that frame's position because the task runs inside
		// paintWithOverlay. The fourth frame repeats 30,60, so both actions have stopped.
		assertEquals("[10,20, faded, 20,40, moved, 30,60, 30,60]", log.toString());
		// 155 then 55 while drawing the control, back to 255 after it
		assertEquals("[155, 255, 55, 255, 55, 255, 55, 255]", alphas.toString());
	}
}
