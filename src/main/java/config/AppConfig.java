package config;

/**
 * Application-wide settings known at start-up.
 */
public class AppConfig {
	private static String packageName;

	public static void setPackageName(String name) {
		// Set from GameActivity.initWindow; this class offers no getter for it.
		packageName = name;
	}
}
