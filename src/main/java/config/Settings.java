package config;

/**
 * Run-time switches of the save code.
 */
public class Settings {
	/** Format version of the save archive last read (the writer always writes 3). */
	public static int saveVersion;
	/** When set, save records are also mirrored through the application's saveFile and read back from there. */
	public static boolean debug;
}
