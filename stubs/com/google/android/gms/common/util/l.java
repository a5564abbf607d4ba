package com.google.android.gms.common.util;

import android.os.Build;

/**
 * Plain stand-in for the Google Play services library's platform-version check (obfuscated name).
 */
public final class l {
    public static boolean b() {
        return Build.VERSION.SDK_INT >= 18;
    }
}
