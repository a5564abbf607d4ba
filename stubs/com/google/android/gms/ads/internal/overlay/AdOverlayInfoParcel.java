package com.google.android.gms.ads.internal.overlay;

/**
 * Plain stand-in for the Google Mobile Ads library's overlay description.
 */
public final class AdOverlayInfoParcel {
    public final zzd info;

    public AdOverlayInfoParcel(zzd info, Object adListener, Object overlayListener, Object webView, Object versionInfo) {
        this.info = info;
    }
}
