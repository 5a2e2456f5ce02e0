/* Stand-in for the ad-revenue and event logging SDK (an analytics service, not rebuilt): entries go to the Android log. */
package logging;

import android.content.Context;
import android.util.Log;

public class AdLogger {
	private static final String TAG = "AdLogger";

	public static void init(Context context, Settings settings) {
		Log.d(TAG, "init");
	}

	public static void logEvent(String name) {
		Log.d(TAG, name);
	}

	public static void record(RevenueRecord record) {
		Log.d(TAG, record.toString());
	}
}
