package com.google.android.gms.common.internal.l;

import android.os.Parcelable;

/**
 * Plain stand-in for the Google Play services library's safe-parcelable base (obfuscated name).
 */
public abstract class a_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
