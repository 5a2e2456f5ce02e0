package common;

/**
 * Remote or stored settings the host reads on behalf of the game.
 */
public interface Preferences {
	/**
	 * Keys are plain strings; each getter also takes a value of its own type to fall back on.
	 */
	public boolean getBoolean(String key, boolean defaultValue);
	public String getString(String key, String defaultValue);
	public long getLong(String key, long defaultValue);
	public double getDouble(String key, double defaultValue);
}
