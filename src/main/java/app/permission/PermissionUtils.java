package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtils {
    /**
     * filter denied permissions
     * @param permissions request permissions
     * @return request denied permissions
     */
    public static String[] filterDenied(Context context, String[] permissions) {
        // Below API 23 permissions are granted at install, so null is returned as if nothing were
        // denied.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> list = new ArrayList<String>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
            // Returns null, not an empty array, when everything is granted; callers must check for
            // null.
            if (list.size() > 0) {
                return list.toArray(new String[list.size()]);
            }
        }
        return null;
    }

    /**
     * request permissions
     * @param activity Current Activity
     * @param permissions request permissions
     * @param requestCode request code
     */
    public static void requestAll(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 no request is made and no result follows.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }


}
