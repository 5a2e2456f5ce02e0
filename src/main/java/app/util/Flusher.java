package app.util;

/**
 * Called by a guide step (app.pages.ControlBinding) right after it binds to its control. Nothing
 * in the code tells what is flushed, so the call does nothing.
 */
public class Flusher {

	public static void flush() {
	}
}
