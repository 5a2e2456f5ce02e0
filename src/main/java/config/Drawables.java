package config;

/**
 * Drawable resource ids filled in by LaunchActivity at start-up.
 */
public class Drawables {
	/**
	 * All zero until LaunchActivity fills them; zero is never a valid resource id.
	 */
	public static int drawable1;
	public static int drawable2;
	public static int drawable3;
}
