/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

/** The banner: an empty view, since no banner ad ever fills it. */
public class MaxAdView extends View {
	private final AdUnit unit;
	private boolean autoRefresh = true;

	public MaxAdView(String unitId, AppLovinSdk sdk, Context context) {
		super(context);
		unit = new AdUnit(unitId);
	}

	public void setListener(MaxAdViewAdListener listener) {
		unit.listener = listener;
	}

	public void setRevenueListener(MaxAdRevenueListener listener) {
		unit.revenueListener = listener;
	}

	public void loadAd() {
		unit.load();
	}

	/**
	 * This only sets the flag; no reload is ever scheduled.
	 */
	public void startAutoRefresh() {
		autoRefresh = true;
	}

	public void stopAutoRefresh() {
		autoRefresh = false;
	}
}
