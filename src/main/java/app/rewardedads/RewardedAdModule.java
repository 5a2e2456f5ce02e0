package app.rewardedads;

import android.os.Handler;
import android.os.Looper;

import Cyberix.Storage;
import app.ads.AdCallback;
import app.sorting.EventHandlerBase;

import java.io.InputStream;
import java.util.Properties;

/**
 * The ad module of LaunchActivity's module list, which HostActivity finds as its EventHandlerBase.
 * It starts the rewarded-video manager when the host loads its modules' assets and answers the
 * game's watchIncentivizedAds and incentivizedAdIsReady through it. The game has no billing
 * service, so a charge (doCharge) is answered as not done.
 */
public class RewardedAdModule extends EventHandlerBase implements RewardedAdCallback {
    /** Event ids handed to the game's callback, as the host's dialogs report theirs: 0 done, 1 not done. */
    public static final int EVENT_DONE = 0;
    public static final int EVENT_NOT_DONE = 1;

    private RewardedAdManager manager;
    private AdCallback pending;
    private int pendingPosition;
    private Object pendingData;

    /** The ad units come from the same bundled properties that AdController reads. */
    @Override
    public void loadAssets() {
        Properties properties = new Properties();
        // A missing or unreadable asset leaves the properties empty, and the manager is still
        // created with them.
        try (InputStream in = Storage.openAssetStream("EF/", "mQsSw.AEM")) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager = new RewardedAdManager(listener, this, properties);
    }

    @Override
    public boolean isActive() {
        // The module is active only while an ad is ready, not merely once loadAssets has run.
        return manager != null && manager.isAdReady();
    }

    @Override
    public boolean canHandle(String action, int code, Object payload, AdCallback target) {
        return handleCall(action, code, payload, target);
    }

    /** Shows a rewarded video; the callback hears the outcome when the video closes. */
    @Override
    public boolean handleCall(String action, int code, Object payload, AdCallback target, Object... extra) {
        // pending is set only after show succeeds, so a refused call leaves an earlier pending
        // callback in place.
        if (manager == null || !manager.show(extra)) {
            return false;
        }
        // Only one callback waits at a time: a second successful show replaces the first, which
        // then hears nothing.
        pending = target;
        pendingPosition = code;
        pendingData = payload;
        return true;
    }

    @Override
    public void dispatchEvent(String category, String action, String label, final AdCallback target, final int extra, final Object param, boolean immediate) {
        if (target == null) {
            return;
        }
        // Always answered as not done, posted to the main thread, since no billing service is
        // present.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                target.onAdEvent(EVENT_NOT_DONE, extra, param);
            }
        });
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClosed(boolean rewarded, boolean clickedAd) {
        // pending is cleared before the call, so a second close, or a callback that starts another
        // video, cannot reach the old target again.
        AdCallback target = pending;
        pending = null;
        if (target != null) {
            // Only the target is cleared; the position and data stay until the next successful
            // show.
            target.onAdEvent(rewarded ? EVENT_DONE : EVENT_NOT_DONE, pendingPosition, pendingData);
        }
    }

    /** It takes no commands of the host's callService. */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void dispose() {
        if (manager != null) {
            manager.dispose();
            manager = null;
        }
    }
}
