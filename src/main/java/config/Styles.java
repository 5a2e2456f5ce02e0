package config;

/**
 * Style resource ids filled in by LaunchActivity at start-up.
 */
public class Styles {
	/**
	 * All zero until LaunchActivity fills them; zero is never a valid resource id.
	 */
	public static int style1;
	public static int style2;
	public static int style3;
	public static int style4;
	public static int style5;
}
