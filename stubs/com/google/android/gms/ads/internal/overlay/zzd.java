package com.google.android.gms.ads.internal.overlay;

import android.content.Intent;

/**
 * Plain stand-in for the Google Mobile Ads library's overlay intent holder.
 */
public final class zzd {
    public final Intent intent;

    public zzd(Intent intent) {
        this.intent = intent;
    }
}
