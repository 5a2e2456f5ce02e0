package runtime;

import Cyberix.RecordCache;
import Cyberix.VibratorHelper;

import com.game.app.activity.GameActivity;

/**
 * Early engine set-up that needs the activity: the record directory and the vibrator service.
 */
public class Bootstrap {
	/**
	 * The record directory is set before the vibrator service; both take the same activity.
	 */
	public static void init(GameActivity activity) {
		RecordCache.setBaseDirectory(activity);
		VibratorHelper.init(activity);
	}
}
