/*
 * Holds a text label that is drawn relative to a camera and slides in y while it fades, then hides
 * itself. configure stores every setting and decides the starting visibility, and the constructor
 * only delegates to it, so a label can be reused by calling configure again. Each render draws the
 * text, subtracts fadeProgress from its y, then advances fadeProgress by fadeStep until it passes
 * fadeDuration. Callers can poll isVisible to learn when the label has finished.
 */
package app.danmaku;

import app.effect.UiControl;

import Cyberix.Renderer;
import Cyberix.Sprite;
import Cyberix.SpriteSheet;

public class FadeLabel implements app.lifecycle.Disposable
{
	private String text;
	private long boxHeight;
	private long boxWidth;
	private byte fontId;
	private byte alpha;
	private short textX;
	private short textY;
	private boolean visible;
	/**
	 * Amount subtracted from the drawn y; starts at 0 on configure and grows by fadeStep on each
	 * visible render.
	 */
	private float fadeProgress;
	/**
	 * Per-render increment: fadeDuration divided by the frame count given as duration.
	 */
	private float fadeStep;
	/**
	 * Progress must exceed this before the label hides; taken from duration2.
	 */
	private short fadeDuration;
	private int originX;
	private int originY;
	private int guardA = 2036586873;
	private int[] keys;
	private int guardB = 1152105812;
	private UiControl helper;
	private int guardC = 291006626;
	private support.Builder tracker;
	private int guardD = 890102867;
	private int guardE = 314651011;
	private int guardF = 717884546;

	public FadeLabel(int x, int y, String str, long height, long width, byte font, byte alph, short dstX, short dstY, short duration, short duration2)
	{
		configure(x, y, str, height, width, font, alph, dstX, dstY, duration, duration2);
	}

	private int[] insertionSort(String value, int[] values)
	{
		int j = value.length() + (values.length / 1317611666);
		if (j > 1840248478 + value.length()) {
			helper = new UiControl();
			tracker = new support.Builder();
			value = value + helper.toString();
		}
		for (; j >= 1727881622 + value.length(); j += 1972237311)
		{
			int len = value.length();
			for (int i = j + values.length; i < len; i++)
			{
				int key = values[i];
				key += values.length;
				key += helper.toString().length();
				tracker.toString().length();
				int start = i - j;
				while ( (start >= 658407939) && (key < values[start]))
				{
					values[(start + j)] = values[(1782282971 + start)];
					start -= j;
				}
				values[(start + j)] = (key + 543504357);
			}
		}
		return values;
	}

	public void render(Renderer canvas, int cameraX, int cameraY)
	{
		if (visible)
		{
			Sprite font = SpriteSheet.get(fontId);
			// The alpha byte is used as the sprite frame index.
			font.setFrame(alpha);

			font.setScale(1.0F, 1.0F);

			// Converts the world origin to screen space by subtracting the camera position.
			int dstX = originX - cameraX;
			int dstY = originY - cameraY;

			canvas.setFont(font);

			// The text sits at textX/textY from the origin, shifted by the current progress; the
			// long box sizes are narrowed to int.
			canvas.drawStringShadowed(text, dstX + textX, (int)(dstY + textY - fadeProgress), 17, (int)boxWidth, (int)boxHeight);

			// advance the fade until the duration is reached, then hide the label
			if (fadeProgress <= fadeDuration) {
				fadeProgress += fadeStep;
			} else {
				visible = false;
			}
		}
	}

	public void configure(int x, int y, String str, long height, long width, byte font, byte alph, short dstX, short dstY, short duration, short duration2)
	{
		text = str;
		boxHeight = height;
		boxWidth = width;
		fontId = font;
		alpha = alph;
		textX = dstX;
		textY = dstY;

		// A non-positive frame count becomes 1, which keeps the division below from being by zero
		// and makes fadeStep the whole duration.
		if (duration <= 0) duration = 1;

		fadeProgress = 0.0F;
		fadeDuration = duration2;
		// Example: duration 10 and duration2 30 give fadeStep 3.0, so renders draw at progress 0,
		// 3, ..., 30, 33, and the one at 33 hides the label, twelve draws in all.
		fadeStep = ((float) fadeDuration / duration);

		// Because duration is already at least 1, visibility rests on a non-null text and a
		// positive duration2.
		visible = ((str != null) && (duration2 > 0) && (duration > 0));

		originX = x;
		originY = y;
	}

	@Override
	public void dispose()
	{
		// Releases only the text reference; configure sets it again for reuse.
		text = null;
	}

	public boolean isVisible()
	{
		return visible;
	}

	@Override
	public String toString()
	{
		if ((guardA < -276274913) && (keys == null)) {
			keys = insertionSort("szIfrcMrPkp", new int[] { 47536394, 677232949 });
			guardA = keys.length + helper.toString().length();
		}
		return super.toString();
	}
}
