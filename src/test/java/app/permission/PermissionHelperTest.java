/*
 * Builds a LaunchActivity through its full lifecycle for each test and calls applyListener(null),
 * which checks the camera permission before the scanner opens. If the permission is already
 * granted, ScanActivity starts and no request is made. Otherwise a request with code 0 is
 * recorded, and a denied or empty result shows a rationale dialog built from the project's
 * strings. In both denial cases, the only activity ever started is the permission request itself.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.app.LaunchActivity;
import com.app.R;
import com.client.qrcode.scan.ScanActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The camera-permission request that LaunchActivity makes before the QR scanner opens (request code 0). */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    /**
     * Used both as the expected request and as the permissions array in the simulated results.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * JUnit creates a new test instance per method, so every test gets a fresh activity that has
     * been created, started and resumed.
     */
    private final LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

    @Test
    public void grantedCameraOpensTheScannerWithoutAPrompt() {
        // The grant is made on the shadow application, so the activity's permission check passes
        // before applyListener runs.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.applyListener(null);
        // No request is recorded when the permission is already held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(ScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedCameraOpensTheRationaleDialogWithTheProjectStrings() {
        // Nothing is granted here, so Robolectric reports the camera as denied and the activity
        // must ask.
        activity.applyListener(null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(request.requestedPermissions));

        // Simulates the user refusing the request made with code 0.
        activity.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.need_permission), shadowOf(dialog).getTitle().toString());
        // The message is the raw permission name, not a translated string.
        assertEquals(Manifest.permission.CAMERA, shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.allow_permission),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The recorded permission request is the first started intent; after it is taken, the
        // queue must be empty, which shows the denial did not open the scanner.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyResultCountsAsDenied() {
        activity.applyListener(null);
        // Empty permission and result arrays must lead to the same outcome as an explicit denial:
        // a request and nothing after it.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
