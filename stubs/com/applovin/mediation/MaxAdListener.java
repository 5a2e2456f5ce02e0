/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled. */
package com.applovin.mediation;

public interface MaxAdListener {
	void onAdLoaded(MaxAd ad);

	void onAdLoadFailed(String adUnitId, MaxError error);

	void onAdDisplayed(MaxAd ad);

	void onAdHidden(MaxAd ad);

	void onAdClicked(MaxAd ad);

	void onAdDisplayFailed(MaxAd ad, MaxError error);
}
