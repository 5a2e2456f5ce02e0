/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxRewardedAd {
	private final AdUnit unit;

	private MaxRewardedAd(String unitId) {
		unit = new AdUnit(unitId);
	}

	public static MaxRewardedAd getInstance(String unitId, AppLovinSdk sdk, Activity activity) {
		return new MaxRewardedAd(unitId);
	}

	public void setListener(MaxRewardedAdListener listener) {
		unit.listener = listener;
	}

	public void setRevenueListener(MaxAdRevenueListener listener) {
		unit.revenueListener = listener;
	}

	public void loadAd() {
		unit.load();
	}

	public boolean isReady() {
		return false;
	}

	public void showAd() {
	}
}
