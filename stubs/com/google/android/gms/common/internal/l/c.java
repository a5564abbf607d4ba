package com.google.android.gms.common.internal.l;

import android.os.Parcel;

/**
 * Plain stand-in for the Google Play services library's safe-parcel writer (obfuscated name):
 * each field is written as its id and its value.
 */
public final class c {
    public static int a(Parcel parcel) {
        return parcel.dataPosition();
    }

    public static void a(Parcel parcel, int start) {}

    public static void a(Parcel parcel, int id, int value) {
        parcel.writeInt(id);
        parcel.writeInt(value);
    }

    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        parcel.writeInt(id);
        parcel.writeString(value);
    }
}
