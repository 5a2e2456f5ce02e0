/*
 * Receives a permission request's outcome by request code, along with the denied names on denial.
 */
package app.permission;

import java.util.ArrayList;

public interface PermissionCallback {
    void onPermissionGranted(int permissionRequestCode);

    void onPermissionDenied(int permissionRequestCode,ArrayList<String> deniedPermissions);
}
