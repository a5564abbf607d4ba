/*
 * Provider that gets an l50 from p00 and passes it to lq1.a along with a null-return message
 * before returning it.
 */
package com.google.android.gms.internal.ads;

public final class o00
  implements fq1
{
  private final p00 a;
  
  public o00(p00 provider)
  {
    this.a = provider;
  }
  
  @Override
  public final Object get()
  {
    l50 result = this.a.a();
    lq1.a(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
