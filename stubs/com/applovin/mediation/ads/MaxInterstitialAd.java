/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
	private final AdUnit unit;

	public MaxInterstitialAd(String unitId, AppLovinSdk sdk, Activity activity) {
		unit = new AdUnit(unitId);
	}

	public void setListener(MaxAdListener listener) {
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

	/**
	 * This does nothing here, while MAX would show the loaded ad.
	 */
	public void showAd() {
	}
}
