/*
 * Renders an ad by opening its "tab_url" in a custom tab overlay. b accepts only an Activity
 * context for which both platform checks pass and a URL is present. a parses the URL and, on the
 * executor, builds a custom tab intent and renders an ad through j90. The ad's overlay future is
 * then completed with that intent, the listener is notified, and the ad's h() result is returned.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzd;

import java.util.concurrent.Executor;

public final class oo0
  implements kn0<m80>
{
  private final Context a;
  private final j90 b;
  private final Executor c;
  private final o31 d;
  
  public oo0(Context context, Executor executor, j90 rendererFactory, o31 listener)
  {
    this.a = context;
    this.b = rendererFactory;
    this.c = executor;
    this.d = listener;
  }
  
  /**
   * Any exception while reading the key from the config's s bundle yields null, including the
   * exception thrown when that bundle is null.
   */
  private static String a(q31 config)
  {
    try
    {
      return config.s.getString("tab_url");
    }
    catch (Exception e)
    {
      return null;
    }
  }
  
  @Override
  public final ib1<m80> a(y31 response, q31 config)
  {
    String tabUrl = a(config);
    Uri uri;
    // A missing URL leaves the intent data null instead of failing at this point.
    if (tabUrl != null) {
      uri = Uri.parse(tabUrl);
    } else {
      uri = null;
    }
    return xa1.a(xa1.a((Object)null), (ia1<Object, Object>) input -> {
      try
      {
        CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
        tabsIntent.intent.setData(uri);
        zzd overlayIntent = new zzd(tabsIntent.intent);
        // The ad is created with a listener wrapping this future, so the overlay info can only be
        // set on the future once the ad exists.
        qn overlayFuture = new qn<>();
        o80 ad = this.b.a(new j10(response, config, null), new r80(new qo0(overlayFuture)));
        overlayFuture.b(new AdOverlayInfoParcel(overlayIntent, null, ad.i(), null, new gn(0, 0, false)));
        this.d.c();
        return xa1.a(ad.h());
      }
      catch (Throwable e)
      {
        // Logs the failure, then rethrows the same throwable.
        dn.b("Error in CustomTabsAdRenderer", e);
        throw e;
      }
    }, this.c);
  }
  
  @Override
  public final boolean b(y31 response, q31 config)
  {
    return (this.a instanceof Activity) && com.google.android.gms.common.util.l.b() && n.a(this.a) && !TextUtils.isEmpty(a(config));
  }
}
