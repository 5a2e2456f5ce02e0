package app.config;

/**
 * Settings handed to the module add-in; the engine uses the defaults.
 */
public class ModuleConfig {
	/**
	 * Carries no settings, so every instance is equivalent.
	 */
	public ModuleConfig() {
	}
}
