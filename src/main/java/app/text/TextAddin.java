package app.text;

import app.animation2.AnimationManagerBase;
import app.engine.GameHost;

import Cyberix.Storage;

import java.io.DataInputStream;
import java.io.InputStream;

import util.core.Notifier;

/**
 * Text add-in (slot 0): the text table, whose index is the text id that forms and game data
 * store. translate returns its input.
 */
public class TextAddin extends AnimationManagerBase {
	private String[] texts;

	/**
	 * Reads the text table: an int count, then that many UTF strings. A missing or short file is
	 * printed and leaves the texts read so far (none when the count is missing).
	 */
	@Override
	public void setAnimationListener(GameHost host) {
		try {
			InputStream input = Storage.openResourceStream(Storage.appendSuffixJ(new StringBuilder()).toString());
			DataInputStream in = new DataInputStream(input);
			// A negative count throws here and is caught below, leaving texts as it was.
			texts = new String[in.readInt()];
			for (int i = 0; i < texts.length; i++) {
				// After a short file the unread entries stay null, and getText returns null for
				// them.
				texts[i] = in.readUTF();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNotify(Notifier notifier, Object arg) {
	}

	public String getText(int id) {
		// Null both for an id outside the table and while no table is loaded or after dispose.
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
