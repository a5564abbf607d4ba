package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Plain stand-in for the Google Mobile Ads rewarded video: no ad service is reached. Every load
 * is answered, on the main thread after the caller's current work, with "no fill"; only a test's
 * own call to answerLoaded() makes it report a loaded ad.
 */
public class RewardedVideoAd {
    RewardedVideoAdListener listener = null;
    boolean loaded = false;
    public int shownCount = 0;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    // For tests only: answers the last request with a loaded ad.
    public void answerLoaded() {
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unlike the library, nothing is displayed and no listener call follows.
     */
    public void show() {
        loaded = false;
        shownCount++;
    }
}
