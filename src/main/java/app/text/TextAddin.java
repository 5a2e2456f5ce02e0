package app.text;

import app.animation2.AnimationManagerBase;
import app.engine.GameHost;

import util.core.Notifier;

/**
 * Text add-in (slot 0). No text table ships with this build: getText answers null and translate
 * returns its input.
 */
public class TextAddin extends AnimationManagerBase {
	private String[] texts;

	@Override
	public void setAnimationListener(GameHost host) {
	}

	@Override
	public void onNotify(Notifier notifier, Object arg) {
	}

	public String getText(int id) {
		if (texts == null || id < 0 || id >= texts.length) {
			return null;
		}
		return texts[id];
	}

	public String translate(String text) {
		return text;
	}

	@Override
	public void dispose() {
		texts = null;
	}
}
