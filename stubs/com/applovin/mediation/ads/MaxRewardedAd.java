/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled (unless a test says so). */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxRewardedAd {
	/** Only a test's own call sets these: a load then fills, and a shown ad plays to its close on the main thread, rewarding when rewardsForTest is set. */
	public static boolean fillsForTest;
	public static boolean rewardsForTest;

	private final AdUnit unit;
	private MaxRewardedAdListener listener;
	private boolean ready;

	private MaxRewardedAd(String unitId) {
		unit = new AdUnit(unitId);
	}

	/**
	 * This gives a new object on each call, while MAX keeps one per ad unit.
	 */
	public static MaxRewardedAd getInstance(String unitId, AppLovinSdk sdk, Activity activity) {
		return new MaxRewardedAd(unitId);
	}

	public void setListener(MaxRewardedAdListener listener) {
		this.listener = listener;
		unit.listener = listener;
	}

	public void setRevenueListener(MaxAdRevenueListener listener) {
		unit.revenueListener = listener;
	}

	public void loadAd() {
		if (!fillsForTest) {
			unit.load();
			return;
		}
		ready = true;
		// The listener is called at once, not posted to the main thread.
		listener.onAdLoaded(ad());
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		if (!ready) {
			return;
		}
		ready = false;
		final MaxAd ad = ad();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdDisplayed(ad);
				if (rewardsForTest) {
					listener.onUserRewarded(ad, new MaxReward() {
					});
				}
				listener.onAdHidden(ad);
			}
		});
	}

	private MaxAd ad() {
		return new MaxAd() {
			public double getRevenue() {
				return 0;
			}

			public String getAdUnitId() {
				return unit.unitId;
			}

			public String getNetworkName() {
				return "stand-in";
			}

			public MaxAdFormat getFormat() {
				return new MaxAdFormat("REWARDED");
			}
		};
	}
}
