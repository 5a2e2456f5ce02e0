/*
 * Checks the two routes of openUrl on a freshly created host: the rate request, which must start
 * nothing, and an ordinary address, which must open a view intent.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's "[rate]" request (LaunchActivity.openUrl) goes to the in-app review, never to a browser. */
@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {

    @Test
    public void aReviewRequestWithoutThePlayStoreShowsNothing() {
        LaunchActivity host = Robolectric.buildActivity(LaunchActivity.class).create().get();

        // Passed in upper case; the test expects it to be treated as the review request all the
        // same.
        host.openUrl("[RATE]");
        // Runs queued main-looper work, so any review flow that was posted has had its chance to
        // start an activity or show a dialog before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(host).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anyOtherUrlOpensInTheBrowser() {
        LaunchActivity host = Robolectric.buildActivity(LaunchActivity.class).create().get();

        host.openUrl("https://example.com/page");

        // The address must reach the browser intent unchanged.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/page", started.getDataString());
    }
}
