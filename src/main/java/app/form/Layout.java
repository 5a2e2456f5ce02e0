package app.form;

import app.effect.RenderContext;
import Cyberix.Renderer;

/**
 * Progress bar control of form-file type 11 (GameHost's ProgressBar): shows current between
 * min and max as a filled part of its width, in the fore color over the back color. With a
 * duration the shown value moves to the new one over that many milliseconds.
 */
public class Layout extends ThemedControl {
	private int min, max, current;
	private int shownFrom;
	private long startTime;
	private int duration;

	public Layout() {
	}

	public void setValues(int min, int max, int current) {
		setValues(min, max, current, 0);
	}

	public void setValues(int min, int max, int current, int durationMs) {
		// The on-screen value is taken before the fields change, so a new animation starts from
		// where the old one is, even mid-way.
		this.shownFrom = shown();
		this.min = min;
		this.max = max;
		this.current = current;
		this.duration = durationMs;
		this.startTime = System.currentTimeMillis();
	}

	private int shown() {
		if (duration <= 0)
			return current;
		long t = System.currentTimeMillis() - startTime;
		if (t >= duration)
			return current;
		// Linear step: going from 20 to 80 over 1000 ms shows 35 at t = 250. Since t is a long,
		// the product cannot overflow an int.
		return (int) (shownFrom + (current - shownFrom) * t / duration);
	}

	@Override
	protected void paintContent(RenderContext context) {
		super.paintContent(context);
		// An empty or reversed range draws only the background, which also keeps max - min from
		// being zero below.
		if (max <= min)
			return;
		Renderer g = context.getGraphics();
		int v = Math.max(min, Math.min(max, shown()));
		// The width is widened to long so that width times range cannot overflow. Width 200, min
		// 0, max 50 and v 10 give 40.
		int w = (int) ((long) getWidth() * (v - min) / (max - min));
		g.setColor(getForeColor());
		g.fillRect(0, 0, (int) (w * getScaleX()), (int) (getHeight() * getScaleY()));
	}

	@Override
	public Object clone() {
		Layout c = new Layout();
		c.copyFrom(this);
		return c;
	}
}
