package input;

/**
 * Keys held down, asked by bit mask (65536 is the confirm key). No key input of the engine
 * reaches it, so no key reads as pressed.
 */
public class KeyState {

	/**
	 * Always false for any mask, so code waiting on a held key never goes on.
	 */
	public static boolean isPressed(int keyMask) {
		return false;
	}
}
