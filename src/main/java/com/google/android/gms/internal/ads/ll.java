/*
 * Parcelable that holds a message string and an integer code, built either directly or from a
 * Throwable's message.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class ll
  extends com.google.android.gms.common.internal.l.a_2
{
  public static final Parcelable.Creator<ll> CREATOR = new nl();
  public final String e;
  public final int f;
  
  ll(String message, int code)
  {
    String str = message;
    // A null message, including one from a Throwable without a message, is replaced here, so field
    // e is never null.
    if (message == null) {
      str = "";
    }
    this.e = str;
    this.f = code;
  }
  
  public static ll a(Throwable throwable, int code)
  {
    return new ll(throwable.getMessage(), code);
  }
  
  @Override
  public final void writeToParcel(Parcel parcel, int flags)
  {
    // The header start position is recorded first, fields 1 (message) and 2 (code) are written,
    // and the final call closes the header using that start.
    int start = com.google.android.gms.common.internal.l.c.a(parcel);
    com.google.android.gms.common.internal.l.c.a(parcel, 1, this.e, false);
    com.google.android.gms.common.internal.l.c.a(parcel, 2, this.f);
    com.google.android.gms.common.internal.l.c.a(parcel, start);
  }
}
