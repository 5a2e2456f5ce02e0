/*
 * Runs runtime permission requests for an Activity and reports the outcome to a
 * PermissionCallback. requestPermissions asks only for permissions not yet granted, and reports
 * success at once when none are left. The Activity must pass its request result to
 * onRequestResult, which separates grants from denials. On any denial it shows a dialog listing
 * the denied names, whose positive button opens the app's system settings page, and then notifies
 * the callback.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Helper class to obtain permissions.
 */
public class PermissionHelper {
    private Activity activity;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback){
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * filterDenied returns null both when everything is already granted and below API 23, so both
     * cases report granted without showing a prompt.
     */
    public void requestPermissions(int permissionRequestCode, String[] permissions){
        permissions = PermissionUtils.filterDenied(activity, permissions);
        if (permissions == null || permissions.length <= 0){
            //All permissions are granted, return directly
            callback.onPermissionGranted(permissionRequestCode);
        } else {
            PermissionUtils.requestAll(activity, permissions, permissionRequestCode);
        }
    }

    /**
     * Returns true only when every result is granted. The request code is passed through to the
     * callback without being compared to the one used in requestPermissions.
     */
    public boolean onRequestResult(int requestCode, String[] permissions, int[] grantResults){
        ArrayList<String> deniedPermissions = new ArrayList<>();
        // permissions and grantResults must be parallel arrays of equal length; an empty result,
        // as when the request is interrupted, counts as denied.
        if (grantResults.length == 0){
            for (String permission : permissions){
                deniedPermissions.add(permission);
            }
            callback.onPermissionDenied(requestCode, deniedPermissions);
            return false;
        }
        // Example: permissions {CAMERA, RECORD_AUDIO} with results {GRANTED, DENIED} give the
        // denied list [RECORD_AUDIO].
        for (int i = 0; i < grantResults.length; i++){
            if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                deniedPermissions.add(permissions[i]);
            }
        }

        if (deniedPermissions.size() == 0){
            callback.onPermissionGranted(requestCode);
            return true;
        } else {
            // show() does not block, so the callback runs while the dialog is still on screen.
            showRationale(deniedPermissions);
            callback.onPermissionDenied(requestCode, deniedPermissions);
            return false;
        }
    }

    /**
     * Each label falls back to an English default when the app has no string resource with that
     * name. getIdentifier then returns 0, getString throws, and the empty catch absorbs the error.
     */
    private void showRationale(ArrayList<String> permissions){
        Resources resources = activity.getBaseContext().getResources();
        String pkgName = activity.getBaseContext().getPackageName();

        String need_permission = "need Permission";
        try {
            int strID = resources.getIdentifier("need_permission", "string", pkgName);
            need_permission = resources.getString(strID);
        } catch (Exception e){}

        String allow_permission = "allow Permission";
        try {
            int strID = resources.getIdentifier("allow_permission", "string", pkgName);
            allow_permission = resources.getString(strID);
        } catch (Exception e){}

        String cancel = "Cancel";
        try {
            int strID = resources.getIdentifier("cancel", "string", pkgName);
            cancel = resources.getString(strID);
        } catch (Exception e){}

        // Joins the names with newlines and adds none after the last one.
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < permissions.size(); i++){
            message.append(permissions.get(i));
            if (i != permissions.size() - 1){
                message.append("\n");
            }
        }

        new AlertDialog.Builder(activity)
                .setTitle(need_permission)
                .setMessage(message.toString())
                .setPositiveButton(allow_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    /**
     * Opens the system details page for this app's package; the Activity receives its result under
     * request code 123.
     */
    private void openAppSettings(){
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 123);
    }
}
