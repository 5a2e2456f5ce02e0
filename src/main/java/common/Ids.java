package common;

/**
 * View ids of the main layout that HostActivity fills: the game view container, the content
 * (promo list) and the footer (banner). LaunchActivity sets them at start-up.
 */
public class Ids {
	/**
	 * Zero until LaunchActivity assigns them; zero is never a valid resource id.
	 */
	public static int CONTAINER;
	public static int CONTENT;
	public static int FOOTER;
}
