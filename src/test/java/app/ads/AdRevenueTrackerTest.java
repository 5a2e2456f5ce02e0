/*
 * Checks the host's analytics on a LaunchActivity built by Robolectric. It reads what was logged
 * under the analytics log tag and the revenue total kept in shared preferences. Each test gets a
 * freshly created host with the log cleared, so the events counted are only those the test body
 * caused. The revenue test feeds fake impressions one after another and checks both the logged
 * events and the stored total after each one.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.LaunchActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's analytics tracker (LaunchActivity.createAnalytics): game events through
 * HostActivity.logDebug, and the ad revenue the ad SDK reports for each impression, held back in
 * SharedPreferences until the running total reaches 0.01.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRevenueTrackerTest {
    /**
     * Recreated before every test, so shared preferences and state from one test do not carry into
     * the next.
     */
    private LaunchActivity host;

    @Before
    public void createHost() {
        host = Robolectric.buildActivity(LaunchActivity.class).create().get();
        // Drops whatever was logged while the activity was created; without this, startup logging
        // could change the event counts and indexes the tests assert on.
        ShadowLog.clear();
    }

    /** What the Firebase stand-in was given: "name Bundle[{...}]" per event. */
    private static List<String> analyticsEvents() {
        List<String> events = new ArrayList<>();
        // Messages come back in the order they were logged, which the revenue test relies on when
        // it reads events.get(2).
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    private static MaxAd impression(final double revenue) {
        return new MaxAd() {
            public double getRevenue() {
                return revenue;
            }

            public String getAdUnitId() {
                return "unit";
            }

            public String getNetworkName() {
                return "network";
            }

            public MaxAdFormat getFormat() {
                return new MaxAdFormat("BANNER");
            }
        };
    }

    private float storedTotal() {
        SharedPreferences preferences = host.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        // The default of -1 tells a missing key apart from a stored total of zero.
        return preferences.getFloat("TaichiTroasCache", -1f);
    }

    @Test
    public void aGameEventReachesAnalyticsWithItsKeyValuePairs() {
        // Arguments after the event name pair up as keys and values: "level" with 3 and "mode"
        // with "hard".
        host.logDebug("level_up", "level", 3, "mode", "hard");

        List<String> events = analyticsEvents();
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("level_up "));
        assertTrue(events.get(0), events.get(0).contains("level=3"));
        assertTrue(events.get(0), events.get(0).contains("mode=hard"));
    }

    @Test
    public void anOddNumberOfValuesLogsTheEventWithoutParameters() {
        // A single value with no partner gives no pair, so the event is logged with an empty
        // bundle.
        host.logDebug("share", "source");

        assertEquals(1, analyticsEvents().size());
        assertEquals("share Bundle[{}]", analyticsEvents().get(0));
    }

    @Test
    public void revenueIsHeldBackUntilTheTotalReachesOneCent() {
        // The cast relies on getAnalytics returning the tracker whose stored total this test
        // reads.
        AdRevenueTracker tracker = (AdRevenueTracker) host.getAnalytics();

        // 0.004 is below 0.01, so it is only stored, and only the per-impression event is logged.
        tracker.onAdRevenuePaid(impression(0.004));
        assertEquals(0.004f, storedTotal(), 1e-6f);
        assertEquals(1, analyticsEvents().size());
        assertTrue(analyticsEvents().get(0).startsWith("Ad_Impression_Revenue "));
        assertTrue(analyticsEvents().get(0).contains("adNetwork=network"));

        // 0.004 + 0.007 = 0.011 reaches 0.01: a second impression event (index 1) and the total
        // event (index 2) are logged, and the stored total is reset.
        tracker.onAdRevenuePaid(impression(0.007));
        List<String> events = analyticsEvents();
        assertEquals(3, events.size());
        assertTrue(events.get(2), events.get(2).startsWith("Total_Ads_Revenue_001 "));
        // The value is pulled out with a regex and compared within a tolerance, because the float
        // sum need not print as exactly 0.011.
        Matcher value = Pattern.compile("value=([0-9.]+)").matcher(events.get(2));
        assertTrue(events.get(2), value.find());
        assertEquals(0.011, Double.parseDouble(value.group(1)), 1e-6);
        assertTrue(events.get(2), events.get(2).contains("currency=USD"));
        assertEquals(0f, storedTotal(), 0f);
    }
}
