/*
 * Declares a disposable text resource that can switch size frames, rescale, report its dimensions
 * and measure text.
 */
package Cyberix;

import app.lifecycle.Disposable;

public abstract interface Sprite extends Disposable {
	public abstract void setFrame(int frame);

	public abstract int getWidth();

	public abstract void setScale(float scaleX, float scaleY);

	public abstract int getHeight();

	public abstract int measureText(CharSequence text);
}
