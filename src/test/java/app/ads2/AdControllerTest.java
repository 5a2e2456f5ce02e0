/*
 * Sets up a host with the ad module's string-table entries, tokens and a properties file of ad
 * units and promo config. It then lets the ad SDK and rewarded ads answer in test mode, and checks
 * how status messages, rewarded-video events and service calls drive the promo dialog, the cached
 * viewer, the store link, the promo list and the banner. The string table and the static tokens
 * are global state, so they are saved when the test object is built and put back in @After.
 * Without that, the values set here would leak into other test classes. Each trigger is followed
 * by idle(), so the effects are only checked after queued main-looper work has run.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.rewardedads.RewardedAdModule;

import com.app.LaunchActivity;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.client.platform.ui.splash.SplashActivity;

import com.app.GameFiles;

import app.engine.GameHost;

import common.Ids;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import strings.StringTable;

/**
 * LaunchActivity's UI module: the host's status messages (HostActivity.logMessage) routed by
 * token, and the banner and promo list events (HostActivity.callService). Its ads start once the ad SDK
 * has started, as RewardedAdManager starts them; the ad properties and promo config are test data.
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    /**
     * Field initializers run for each new test instance, so each test saves the table as it stood
     * before its own setup changed it.
     */
    private final String[] savedTable = StringTable.values.clone();
    private final String savedShowToken = AdController.showAdToken;
    private final String savedRefreshToken = AdController.refreshToken;
    private LaunchActivity host;
    private AdController controller;

    @Before
    public void startAds() throws Exception {
        host = Robolectric.buildActivity(LaunchActivity.class).create().get();
        controller = (AdController) host.findModule(AdController.class);
        PromoFixture.setTable();
        // Entries 59 to 61 and 4 are the keys of the properties file written below. The values
        // "ads.banner" and "ads.list" are the service names that the tests pass to callService.
        String[] v = StringTable.values;
        v[4] = "promo";
        v[6] = "ads";
        v[7] = "ads.banner";
        v[8] = "ads.list";
        v[59] = "interstitial";
        v[60] = "banner";
        v[61] = "rewarded";
        // The tokens that loadConfig takes from the table when the module starts.
        AdController.showAdToken = "show";
        AdController.refreshToken = "refresh";
        // Each line is key=value, with the keys matching v[59], v[60], v[61] and v[4]. The promo
        // value is the fixture's encoded config with the own row enabled. The file must exist
        // before loadAssets starts the ads.
        try (FileOutputStream out = new FileOutputStream(new File(host.getFilesPath(), "mQsSw.AEM"))) {
            out.write(("interstitial=unit-i\nbanner=unit-b\nrewarded=unit-r\npromo=" + PromoFixture.config(true) + "\n").getBytes("UTF-8"));
        }
        // Makes the SDK start call answer and rewarded ads fill, so the start path completes
        // inside the test.
        AppLovinSdk.answersForTest = true;
        MaxRewardedAd.fillsForTest = true;
        host.findModule(RewardedAdModule.class).loadAssets();
        idle();
    }

    @After
    public void restore() {
        // Copies the values back into the same array object, so any code holding a reference to
        // StringTable.values sees the restored entries.
        System.arraycopy(savedTable, 0, StringTable.values, 0, savedTable.length);
        AdController.showAdToken = savedShowToken;
        AdController.refreshToken = savedRefreshToken;
        // Switches the test answers off again so later tests get the SDK's default behaviour.
        AppLovinSdk.answersForTest = false;
        MaxRewardedAd.fillsForTest = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notifyDestroyedShowsThePromoDialogWithLabelledButtons() throws Exception {
        // The game's own start: its UI module takes the show token from the table.
        StringTable.values[2] = "show";
        GameFiles.startGame();
        // Calls notifyDestroyed through the script bridge, the way the game itself would.
        GameHost.getInstance().getJsBridge().callFunction("eval", "hs_main.notifyDestroyed()");
        idle();

        // The message is built from v[0x1b] "Try " plus the other row's title "Other Game".
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quit the game?", shadowOf(dialog).getTitle().toString());
        assertEquals("Try Other Game", shadowOf(dialog).getMessage().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Open", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void theRefreshTokenPausesThePromotion() throws Exception {
        // A cached image is present, so only the refresh token explains why no viewer starts.
        new File(host.getFilesPath() + "promo/").mkdirs();
        new File(host.getFilesPath() + "promo/", "other.png").createNewFile();

        // Order matters: the refresh token must come before the message that would otherwise open
        // the viewer.
        host.logMessage("refresh");
        host.logMessage("level_done");
        idle();

        assertFalse(controller.getActiveHandler().isEnabled());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anyOtherMessageOpensTheCachedViewerWhenNoInterstitialIsReady() throws Exception {
        // The cached file lives under v[9] "promo/" and is named after the last segment of the
        // fixture's image URL, "other.png".
        File image = new File(host.getFilesPath() + "promo/", "other.png");
        image.getParentFile().mkdirs();
        image.createNewFile();

        host.logMessage("level_done");
        idle();

        // With no interstitial ready, the message falls back to the cached viewer, which gets the
        // other game's store URL as its "url" extra.
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(PromoFixture.OTHER_URL, viewer.getStringExtra("url"));
    }

    @Test
    public void aRewardedVideoClosedWithoutAClickOffersTheOtherGame() {
        // The own row weighs the stand-in's ad network at 100%, so the offer always comes.
        host.reportEvent("video", 1, null, (eventId, position, ad) -> { });
        // The callback passed above does nothing; the assert checks only the store intent that
        // follows.
        idle();

        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected address is OTHER_URL + v[0x23] "&referrer=" + this app's package "com.app".
        assertEquals(PromoFixture.OTHER_URL + "&referrer=com.app", store.getDataString());
    }

    @Test
    public void theListEventShowsThePromoListWhoseItemOpensItsGame() {
        ViewGroup list = host.findViewById(Ids.CONTENT);
        // The list starts hidden until the list event arrives.
        assertEquals(View.GONE, list.getVisibility());

        host.callService("ads.list", Boolean.TRUE);
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        // The only child is the other game's entry; the own row and the empty "-" row give no
        // entry.
        list.getChildAt(0).performClick();
        assertEquals(PromoFixture.OTHER_URL + "&referrer=com.app", shadowOf(host).getNextStartedActivity().getDataString());

        host.callService("ads.list", Boolean.FALSE);
        idle();
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aListEventAfterTheEntriesWereClearedLoadsNoImage() {
        ViewGroup list = host.findViewById(Ids.CONTENT);
        // Building the list binds its item, whose image load runs later on the main thread.
        host.callService("ads.list", Boolean.TRUE);
        // Clears the entries while the first event's image load is still queued. After idle the
        // list must stay empty and load nothing.
        controller.getActiveHandler().dispose();
        host.callService("ads.list", Boolean.TRUE);
        idle();

        assertEquals(0, list.getChildCount());
    }

    @Test
    public void theBannerFollowsTheVisibilityEvent() {
        ViewGroup footer = host.findViewById(Ids.FOOTER);
        // The module places the banner as the footer's first child.
        View banner = footer.getChildAt(0);
        assertTrue(banner instanceof MaxAdView);

        host.callService("ads.banner", Boolean.TRUE);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());

        // Only the banner's visibility is checked on hide; the footer's visibility is not
        // asserted.
        host.callService("ads.banner", Boolean.FALSE);
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
