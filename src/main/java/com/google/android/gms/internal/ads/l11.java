/*
 * Produces an i11 from signals that the id source gathers for the stored context. The signal
 * future is bounded by a timeout on the stored scheduler, read in milliseconds from the l2 setting
 * through v72.e(). The Bundle it yields is then mapped into an i11 on the in.a executor.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class l11
  implements pz0<i11>
{
  private id a;
  private ScheduledExecutorService b;
  private Context c;
  
  public l11(id source, ScheduledExecutorService scheduler, Context context)
  {
    this.a = source;
    this.b = scheduler;
    this.c = context;
  }
  
  @Override
  public final ib1<i11> a()
  {
    ib1 signals = this.a.a(this.c);
    tb2 timeoutSetting = fc2.l2;
    return xa1.a(xa1.a(signals, ((Long)v72.e().a(timeoutSetting)).longValue(), TimeUnit.MILLISECONDS, this.b), (i81<Bundle, i11>) i11::new, in.a);
  }
}
