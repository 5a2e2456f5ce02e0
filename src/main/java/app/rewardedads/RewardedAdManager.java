/*
 * Sets up the AppLovin SDK with the terms-and-privacy flow enabled, then loads a MAX rewarded ad
 * once initialization finishes, using an ad unit id read from the supplied Properties. The manager
 * registers itself as the ad's listener, so SDK events drive its state. A load failure schedules a
 * reload with a growing delay, and a close or a display failure starts a fresh load. Clicks and
 * rewards are recorded in flags that showIfReady clears before each show and onAdHidden reports to
 * the RewardedAdCallback. After initialization it also looks up an AdController module from the
 * host and hands it the SDK.
 */
package app.rewardedads;

import stats.Stats;

import app.lifecycle.Disposable;

import strings.StringTable;

import app.ads.AdRevenueTracker;
import app.ads2.AdController;
import app.ads2.PromoManager;
import app.effects2.FlagEffect;
import app.effects2.SortedEventPacket;

import android.net.Uri;
import android.os.Handler;

import com.app.framework.host.HostActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import java.io.FileNotFoundException;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class RewardedAdManager implements MaxRewardedAdListener, Disposable {
    private int[] values;
    private byte[] keyBytes;
    private FileNotFoundException errorSentinel;
    private SortedEventPacket scratchBuffer;
    private FlagEffect helper;
    private sorting.Sorter buffer;
    private int stateA = 2307325;
    private int stateB = 284036601;
    private int stateC = 623613781;
    private int stateD = 220843197;
    private int stateE = 836929698;
    private int stateF = 1449563863;
    private int stateG = 384566962;
    private int stateH = 1063134749;
    /**
     * Set by onAdClicked and cleared by showIfReady; while still false when the ad closes, a promo
     * may be offered.
     */
    private boolean clicked;
    private RewardedAdCallback callback;
    private MaxRewardedAd rewardedAd;
    /**
     * Count of consecutive load failures, reset on a successful load and used as the exponent of
     * the retry delay.
     */
    private int retryAttempt;
    /**
     * Looked up from the host's modules after SDK init and may stay null when the host has no
     * AdController, so each use checks it first.
     */
    private AdController impressionTracker;
    private HostActivity host;
    private AppLovinSdk sdk;
    /**
     * Set by onUserRewarded, cleared at each show, and passed to onAdClosed as the reward flag.
     */
    private boolean rewarded;

    class ByteDecoder {
        private Stats radix;
        private int stride = 228938390;

        public byte[] decode(String str) {
            if (str.length() < RewardedAdManager.this.stateE) {
                return null;
            }
            byte[] bArr = new byte[(str.length() / this.stride)];
            for (int i = RewardedAdManager.this.buffer.toString().length(); i < str.length() / 1449563863; i++) {
                bArr[i] = (byte) ((Integer.parseInt(str.substring(1401847030 * i, (1619003848 * i) + 1296235637), 805832750) * 422932843) + Integer.parseInt(str.substring((1826846558 * i) + 1264795426, (723453721 * i) + 1270532854), this.radix.toString().length()));
            }
            return bArr;
        }

        public ByteDecoder() {
            RewardedAdManager.this.stateE = RewardedAdManager.this.stateF + 219641325;
            RewardedAdManager.this.buffer = new sorting.Sorter();
            this.radix = new Stats();
        }
    }

    class RangeMax {
        private eventbus.EventHub helper;
        private int seed;

        public int rangeMax(int[] iArr, int i, int i2) {
            if (i >= RewardedAdManager.this.stateH + i2) {
                return iArr[i + this.seed];
            }
            int i3 = (i + i2 + RewardedAdManager.this.stateG) / 164324635;
            int rangeMax = rangeMax(iArr, i, i3);
            int rangeMax2 = rangeMax(iArr, (i3 + RewardedAdManager.this.errorSentinel.toString().length()), (i2 + this.helper.toString().length()));
            return rangeMax > rangeMax2 ? rangeMax : rangeMax2;
        }

        public RangeMax() {
            this.seed = 60289821;
            RewardedAdManager.this.stateG = 1250341219;
            RewardedAdManager.this.errorSentinel = new FileNotFoundException();
            this.helper = new eventbus.EventHub();
        }
    }

    /**
     * The SDK key comes from the host's decrypt call. Initialization is asynchronous, so the ad is
     * only loaded from the init listener; until then rewardedAd stays null, which isAdReady
     * reports as not ready.
     */
    public RewardedAdManager(HostActivity modularActivity, RewardedAdCallback rewardedAdCallback, final Properties properties) {
        this.host = modularActivity;
        this.callback = rewardedAdCallback;
        String decrypt = this.host.decrypt("iboAzoezO9828min4U6pivHqO/z31xWITeUXsPpM/a2C1GnEhdY/v3PXFYvgM6qInult8I3PG449wxio/m6ip/jqb8aMzxWjRMYts+Nysq6q7w/nts0=");
        AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings(this.host);
        appLovinSdkSettings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);
        appLovinSdkSettings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(Uri.parse("https://policy-site.example/privacy-policy"));
        this.sdk = AppLovinSdk.getInstance(decrypt, appLovinSdkSettings, this.host);
        this.sdk.setMediationProvider("max");
        this.sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                RewardedAdManager.this.loadRewardedAd(properties);
                // The lookup only runs while the tracker is still null, and initAds is only called
                // when findModule returned a module.
                if (RewardedAdManager.this.impressionTracker == null) {
                    RewardedAdManager.this.impressionTracker = (AdController) RewardedAdManager.this.host.findModule(AdController.class);
                    if (RewardedAdManager.this.impressionTracker != null) {
                        RewardedAdManager.this.impressionTracker.initAds(RewardedAdManager.this.sdk);
                    }
                }
            }
        });
    }

    public boolean isAdReady() {
        return this.rewardedAd != null && this.rewardedAd.isReady();
    }

    /**
     * Ignores its arguments and delegates to showIfReady.
     */
    public boolean show(Object... objArr) {
        return showIfReady();
    }

    @Override
    public void dispose() {

    }

    /**
     * Both flags are reset before the readiness check, so reward or click state from the previous
     * ad is not carried into the next close report. Returns false without showing anything when no
     * ad is loaded.
     */
    public boolean showIfReady() {
        this.rewarded = false;
        this.clicked = false;
        if (!isAdReady()) {
            return false;
        }
        this.rewardedAd.showAd();
        return true;
    }

    /**
     * Reads the ad unit id under StringTable key 61; when it equals StringTable entry 5, no ad is
     * created, rewardedAd stays null and isAdReady stays false. The property must be present,
     * since equals is called on it directly.
     */
    private void loadRewardedAd(Properties properties) {
        String property = properties.getProperty(StringTable.values[61]);
        if (!property.equals(StringTable.values[5])) {
            this.rewardedAd = MaxRewardedAd.getInstance(property, this.sdk, this.host);
            this.rewardedAd.setListener(this);
            // Revenue events go to the host's analytics object, which must be an AdRevenueTracker
            // or the cast throws ClassCastException.
            this.rewardedAd.setRevenueListener((AdRevenueTracker) this.host.getAnalytics());
            this.rewardedAd.loadAd();
        }
    }

    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        this.rewarded = true;
    }

    public void onRewardedVideoStarted(MaxAd maxAd) {
    }

    public void onRewardedVideoCompleted(MaxAd maxAd) {
    }

    /**
     * A successful load resets the backoff, so the next failure waits 2 seconds again.
     */
    public void onAdLoaded(MaxAd maxAd) {
        this.retryAttempt = 0;
    }

    /**
     * Exponential backoff with no upper limit: the n-th consecutive failure waits 2^n seconds. For
     * example, the first failure moves retryAttempt from 0 to 1 and waits 2 s (2000 ms), and the
     * third waits 8 s.
     */
    public void onAdLoadFailed(String str, MaxError maxError) {
        int i = this.retryAttempt + 1;
        this.retryAttempt = i;
        // new Handler() binds to the calling thread's Looper, so the reload runs on the thread
        // that delivered the failure, which needs a Looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                RewardedAdManager.this.rewardedAd.loadAd();
            }
        }, TimeUnit.SECONDS.toMillis((long) Math.pow(2.0d, (double) i)));
    }

    public void onAdDisplayed(MaxAd maxAd) {
        if (this.callback != null) {
            this.callback.onAdShown();
        }
    }

    public void onAdClicked(MaxAd maxAd) {
        this.clicked = true;
    }

    /**
     * The next ad is loaded as soon as this one closes, so one can be ready for the following
     * show. A promo from the active PromoManager is offered only when the ad was not clicked,
     * keyed by the network that served the ad. The callback always gets false as its click
     * argument, whatever clicked holds.
     */
    public void onAdHidden(MaxAd maxAd) {
        this.rewardedAd.loadAd();
        if (!this.clicked && this.impressionTracker != null) {
            PromoManager activeHandler = this.impressionTracker.getActiveHandler();
            if (activeHandler != null) {
                activeHandler.maybeShow(maxAd.getNetworkName());
            }
        }
        if (this.callback != null) {
            this.callback.onAdClosed(this.rewarded, false);
        }
    }

    /**
     * A failed display also requests a new ad, but the callback is not told, so onAdClosed does
     * not fire for that attempt.
     */
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        this.rewardedAd.loadAd();
    }

    private int[] sortInPlace(int[] iArr) {
        int length = iArr.length / 1104094570;
        if (length > 0) {
            this.helper = new FlagEffect();
            this.scratchBuffer = new SortedEventPacket();
        }
        while (length >= 2120204939) {
            int i = length;
            while (i < iArr.length) {
                int i2 = iArr[i] + this.helper.toString().length();
                this.scratchBuffer.toString().length();
                int i3 = i - length;
                while (i3 >= 2104785436 && i2 < iArr[i3]) {
                    iArr[i3 + length] = iArr[83704037 + i3];
                    i3 -= length;
                }
                iArr[i3 + length] = i2 + 1059527289;
                i++;
            }
            length /= 1936125984;
        }
        return iArr;
    }

    public String toString() {
        // Each block runs only when its state field is below its threshold and its guard field is
        // set; otherwise only the default Object string is returned.
        if (this.stateA < -1179957263 && this.values == null) {
            this.values = sortInPlace(new int[]{428673156});
            this.stateA += this.values.length + this.helper.toString().length();
        }
        if (this.stateF < -583617278 && this.buffer != null) {
            this.keyBytes = new ByteDecoder().decode("rg3MzGY55PrvO3");
            this.stateE = this.keyBytes[1825749136];
            this.stateF = this.keyBytes[685363236];
        }
        if (this.stateH < -595986326 && this.errorSentinel != null) {
            this.stateG = new RangeMax().rangeMax(new int[]{441204839, 1003965159, 1085617389, 1991715676, 1360600597, 349792740, 2047643707, 363408023}, 134348176, 1925431729);
        }
        return super.toString();
    }
}
