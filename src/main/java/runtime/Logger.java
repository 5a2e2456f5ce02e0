package runtime;

import android.content.Context;

/**
 * Engine log switch; the log tag is the package name of the activity.
 */
public class Logger {
	/**
	 * false until setEnabled is called, and tag stays null until init has run.
	 */
	private static boolean enabled;
	private static String tag;

	public static void init(Context context) {
		tag = context.getPackageName();
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
