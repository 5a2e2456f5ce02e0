package config;

/**
 * Attribute resource ids filled in by LaunchActivity at start-up.
 */
public class Attrs {
	/**
	 * All zero until LaunchActivity fills them; zero is never a valid resource id.
	 */
	public static int attr1;
	public static int attr2;
	public static int attr3;
	public static int attr4;
}
