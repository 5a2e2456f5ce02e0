package app.config;

/**
 * Settings handed to the scene add-in; the engine uses the defaults.
 */
public class SceneConfig {
	/**
	 * One shared instance; getDefault always returns this same object.
	 */
	private static final SceneConfig DEFAULT = new SceneConfig();

	public static SceneConfig getDefault() {
		return DEFAULT;
	}
}
