package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Plain stand-in for the Google Mobile Ads entry point; the ad service is not rebuilt here.
 */
public class MobileAds {
    static RewardedVideoAd rewardedVideoAd = null;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
