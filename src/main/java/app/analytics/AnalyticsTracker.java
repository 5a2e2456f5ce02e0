package app.analytics;

/**
 * The host's analytics: HostActivity forwards its lifecycle and the game's events to it;
 * LaunchActivity supplies the implementation (AdRevenueTracker).
 */
public interface AnalyticsTracker {
    /**
     * Shared string constants, so callers and trackers spell these names the same way in their
     * event pairs.
     */
    String CATEGORY = "category";
    String SOURCE_SHARE = "share";

    void onPause();

    void onResume();

    void onStop();

    /** Logs an event; kvs holds key/value pairs. */
    void trackEvent(String eventName, Object... kvs);

    /** Resolves a value for a key: the tracker's answer, or the given default. */
    Object pickSecond(Object a, Object b);
}
