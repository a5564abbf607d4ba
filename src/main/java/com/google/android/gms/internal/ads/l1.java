/*
 * Binder stub for a native custom template ad interface. The static helper turns an IBinder into
 * an i1. The transaction handler decodes each incoming code, calls the matching abstract method
 * and writes its result into the reply. Subclasses supply the method bodies, and the descriptor
 * string passed to the superclass identifies the interface.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.List;

public abstract class l1
  extends js1
  implements i1
{
  public l1()
  {
    super("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
  }
  
  /**
   * Returns null for a null binder. If the binder's local interface implements i1, that in-process
   * object is returned. Otherwise the binder is wrapped in a k1 proxy.
   */
  public static i1 a(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    if ((localInterface instanceof i1)) {
      return (i1)localInterface;
    }
    return new k1(binder);
  }
  
  // Dispatches incoming binder transactions to the interface methods
  @Override
  protected final boolean a(int code, Parcel data, Parcel reply, int flags)
  {
    boolean result;
    IInterface binderResult;
    String text;
    // Codes 1 to 15 each map to one method. An unknown code returns false, which marks the
    // transaction as not handled here.
    switch (code)
    {
    // Codes 1 and 4 produce strings, so they break out of the switch and share the reply-writing
    // steps after it.
    case 1:
      text = i(data.readString());
      break;
    case 2:
      binderResult = m(data.readString());
      reply.writeNoException();
      ls1.a(reply, binderResult);
      return true;
    case 3:
      {
        List<String> assetNames = getAvailableAssetNames();
        reply.writeNoException();
        reply.writeStringList(assetNames);
        return true;
      }
    case 4:
      text = getCustomTemplateId();
      break;
    case 5:
      performClick(data.readString());
      reply.writeNoException();
      return true;
    case 6:
      recordImpression();
      reply.writeNoException();
      return true;
    case 7:
      binderResult = getVideoController();
      reply.writeNoException();
      ls1.a(reply, binderResult);
      return true;
    case 8:
      destroy();
      reply.writeNoException();
      return true;
    case 9:
      binderResult = I0();
      reply.writeNoException();
      ls1.a(reply, binderResult);
      return true;
    case 10:
      // The strong binder read from the parcel is converted through the a_3 helper before being
      // passed in; code 14 does the same.
      result = v(b.a.a.a.b.a_2.a_3.a(data.readStrongBinder()));
      reply.writeNoException();
      ls1.a(reply, result);
      return true;
    case 11:
      binderResult = k();
      reply.writeNoException();
      ls1.a(reply, binderResult);
      return true;
    case 12:
      result = r0();
      reply.writeNoException();
      ls1.a(reply, result);
      return true;
    case 13:
      result = c0();
      reply.writeNoException();
      ls1.a(reply, result);
      return true;
    case 14:
      o(b.a.a.a.b.a_2.a_3.a(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 15:
      R0();
      reply.writeNoException();
      return true;
    default:
      return false;
    }
    // Reached only for the string results of codes 1 and 4, because every other handled code
    // returns inside the switch.
    reply.writeNoException();
    reply.writeString(text);
    return true;
  }
}
