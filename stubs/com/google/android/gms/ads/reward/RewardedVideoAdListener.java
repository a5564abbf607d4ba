package com.google.android.gms.ads.reward;

/**
 * Plain stand-in for the Google Mobile Ads rewarded-video listener, with the calls this app uses.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
