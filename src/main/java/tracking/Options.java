package tracking;

/**
 * Tracking switch set by LaunchActivity before the host starts.
 */
public class Options {
	/**
	 * A static boolean, so tracking is off unless it is set before the host starts.
	 */
	public static boolean enabled;
}
