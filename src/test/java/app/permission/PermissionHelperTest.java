package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The camera-permission request as LaunchActivity makes it: request code 0, the CAMERA permission. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ArrayList<String> heard = new ArrayList<>();
    private final PermissionHelper helper = new PermissionHelper(activity, new PermissionCallback() {
        public void onPermissionGranted(int code) {
            heard.add("granted " + code);
        }

        public void onPermissionDenied(int code, ArrayList<String> denied) {
            heard.add("denied " + code + " " + denied);
        }
    });

    @Test
    public void grantedPermissionReachesTheCallbackWithoutAPrompt() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        helper.requestPermissions(0, CAMERA);
        assertEquals(Arrays.asList("granted 0"), heard);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionOpensTheRationaleDialogWithTheProjectStrings() {
        helper.requestPermissions(0, CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(request.requestedPermissions));

        assertFalse(helper.onRequestResult(0, CAMERA, new int[]{PackageManager.PERMISSION_DENIED}));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(com.app.R.string.need_permission), shadowOf(dialog).getTitle().toString());
        assertEquals(Manifest.permission.CAMERA, shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(com.app.R.string.allow_permission),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(Arrays.asList("denied 0 [" + Manifest.permission.CAMERA + "]"), heard);
    }

    @Test
    public void emptyResultCountsAsGranted() {
        assertTrue(helper.onRequestResult(0, new String[0], new int[0]));
        assertEquals(Arrays.asList("granted 0"), heard);
    }
}
