/*
 * Receives rewarded-ad events: when an ad is shown, and when it closes with reward and click
 * flags.
 */
package app.rewardedads;

public interface RewardedAdCallback {
    void onAdClosed(boolean rewarded, boolean clickedAd);

    void onAdShown();
}
