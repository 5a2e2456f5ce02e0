package Cyberix;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.game.app.activity.GameActivity;

public final class VibratorHelper {

    private static Vibrator vibrator;
    private static boolean enabled = true;

    /**
     * The vibrator is fetched only if vibration is available at this moment, so setEnabled(true)
     * must come before init for vibrate to work.
     */
    static public void init(GameActivity activity) {
        if (isVibrationAvailable()) {
            vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public static void vibrate(int milliseconds) {
        if (isVibrationAvailable()) {
            vibrator.vibrate(milliseconds);
        }
    }

    static public void setEnabled(boolean vibrator) {
        VibratorHelper.enabled = vibrator;
    }

    /**
     * API levels 19, 20 and 27 always return false; every other level follows the enabled flag.
     */
    private static boolean isVibrationAvailable() {
        switch (Build.VERSION.SDK_INT) {
            case 19: // ANDROID_4_4
            case 20: // ANDROID_4_4W
            case 27: // ANDROID_8_1
                return false;
        }
        return enabled;
    }
}
