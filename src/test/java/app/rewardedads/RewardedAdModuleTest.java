/*
 * Drives RewardedAdModule only through LaunchActivity's host methods, with a callback that appends
 * each (eventId, position, ad) triple to a list. A test may first write an ad properties file and
 * set static switches on the ad SDK classes that decide whether the service answers, fills and
 * rewards. It then loads the module's assets and idles the main looper, so that work posted during
 * loading has run. Results reach the callback only after a later idle, never during the call that
 * requested them. Static state that the tests change is put back after each test.
 */
package app.rewardedads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.AdCallback;

import com.app.LaunchActivity;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import strings.StringTable;

/**
 * The ad module that HostActivity finds among LaunchActivity's modules: the game's
 * watchIncentivizedAds/incentivizedAdIsReady (HostActivity.reportEvent/trackEvent/isSupported) and
 * doCharge (HostActivity.scheduleTask), answered to the game's AdCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdModuleTest {
    /**
     * Copied when the test instance is built, before any test changes the table, so restore() can
     * put the original entries back.
     */
    private final String[] savedTable = StringTable.values.clone();
    private final List<Object[]> events = new ArrayList<>();
    private final AdCallback callback = (eventId, position, ad) -> events.add(new Object[]{eventId, position, ad});
    private LaunchActivity host;

    @Before
    public void createHost() {
        // Only created, not started or resumed; module assets are loaded explicitly in
        // loadModuleAssets.
        host = Robolectric.buildActivity(LaunchActivity.class).create().get();
    }

    @After
    public void restore() {
        // The original entries are copied back into the same static array instead of replacing it,
        // so any reference to StringTable.values sees the restored values.
        System.arraycopy(savedTable, 0, StringTable.values, 0, savedTable.length);
        // These switches are static, so they are cleared here to stop a filling or rewarding
        // service from leaking into the next test.
        AppLovinSdk.answersForTest = false;
        MaxRewardedAd.fillsForTest = false;
        MaxRewardedAd.rewardsForTest = false;
    }

    /** What the host's asset loader does for every module once the splash is up. */
    private void loadModuleAssets() {
        host.findModule(RewardedAdModule.class).loadAssets();
        // Runs everything the module posted to the main looper while loading, so an ad can be
        // ready before the test asks.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bundled ad properties, as a file in the app's files dir that takes the asset's place. */
    private void writeAdProperties(String rewardedUnit) throws Exception {
        // Two table entries are overwritten with plain strings for this test; restore() puts the
        // originals back.
        StringTable.values[5] = "disabled";
        StringTable.values[61] = "rewarded";
        try (FileOutputStream out = new FileOutputStream(new File(host.getFilesPath(), "mQsSw.AEM"))) {
            // One key=value line naming the rewarded unit, written as UTF-8 with a trailing
            // newline.
            out.write(("rewarded=" + rewardedUnit + "\n").getBytes("UTF-8"));
        }
    }

    private void adServiceFills(boolean rewards) {
        AppLovinSdk.answersForTest = true;
        MaxRewardedAd.fillsForTest = true;
        MaxRewardedAd.rewardsForTest = rewards;
    }

    @Test
    public void withTheStandInNoAdIsReadyAndNoneShows() {
        // No properties file is written and every switch stays off.
        loadModuleAssets();

        assertFalse(host.isSupported());
        assertFalse(host.reportEvent("video", 3, "data", callback));
        assertFalse(host.trackEvent("video", 3, "data", callback, "extra"));
        // Idling afterwards proves no callback arrives later either.
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void aChargeIsAnsweredNotDone() {
        loadModuleAssets();

        // A charge is answered with EVENT_NOT_DONE, echoing position 7 and the "order" argument.
        host.scheduleTask("business", "gems", "1", callback, 7, "order", false);
        idle();

        assertEquals(1, events.size());
        assertEquals(Arrays.asList(RewardedAdModule.EVENT_NOT_DONE, 7, "order"), Arrays.asList(events.get(0)));
    }

    @Test
    public void aRewardedVideoClosedReachesTheCallbackAsDone() throws Exception {
        writeAdProperties("unit-1");
        adServiceFills(true);
        loadModuleAssets();

        assertTrue(host.isSupported());
        assertTrue(host.reportEvent("video", 4, "payload", callback));
        // reportEvent returns true at once, but the callback only fires once the main looper runs.
        assertTrue(events.isEmpty());
        idle();

        assertEquals(1, events.size());
        assertEquals(Arrays.asList(RewardedAdModule.EVENT_DONE, 4, "payload"), Arrays.asList(events.get(0)));
    }

    @Test
    public void aVideoClosedWithoutTheRewardIsNotDone() throws Exception {
        writeAdProperties("unit-1");
        adServiceFills(false);
        loadModuleAssets();

        // The four-argument trackEvent behaves like reportEvent here.
        assertTrue(host.trackEvent("video", 5, "payload", callback));
        idle();

        // The ad closed but granted no reward, so the answer is EVENT_NOT_DONE with position 5
        // echoed.
        assertEquals(Arrays.asList(RewardedAdModule.EVENT_NOT_DONE, 5, "payload"), Arrays.asList(events.get(0)));
    }

    @Test
    public void theDisabledUnitIdLoadsNoAd() throws Exception {
        // Even with a filling service, the unit named "disabled" leaves isSupported false and
        // reportEvent refusing.
        writeAdProperties("disabled");
        adServiceFills(true);
        loadModuleAssets();

        assertFalse(host.isSupported());
        assertFalse(host.reportEvent("video", 3, "data", callback));
    }
}
