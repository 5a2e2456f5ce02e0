package app.system;

/**
 * Result of a text input dialog: (true, text) when entered, (false, null) when cancelled.
 */
public interface InputCallback {
	public void onResult(boolean ok, String text);
}
