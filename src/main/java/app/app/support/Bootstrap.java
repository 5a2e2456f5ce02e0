package app.app.support;

/**
 * Called after each ad event has reached the script. Nothing in the tree tells what it sets up
 * again, so it does nothing.
 */
public class Bootstrap {

	/**
	 * Static and stateless, so calling it any number of times has no effect.
	 */
	public static void init() {
	}
}
