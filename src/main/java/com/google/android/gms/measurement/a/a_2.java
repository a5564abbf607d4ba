/*
 * Thin facade over an mc instance, where each instance method forwards to the delegate, sometimes
 * under a different name or with a fixed flag. The static factories get an mc from mc.a, given a
 * context plus optionally three strings and a bundle, and return its f() result. Callers therefore
 * never construct the delegate themselves.
 */
package com.google.android.gms.measurement.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import b.a.a.a.c.c.mc;

import java.util.List;
import java.util.Map;

public class a_2
{
  private final mc a;
  
  public a_2(mc delegate)
  {
    this.a = delegate;
  }
  
  public static a_2 a(Context context)
  {
    return mc.a(context).f();
  }
  
  public static a_2 a(Context context, String first, String second, String third, Bundle bundle)
  {
    return mc.a(context, first, second, third, bundle).f();
  }
  
  public long a()
  {
    return this.a.a();
  }
  
  public List<Bundle> a(String first, String second)
  {
    return this.a.a(first, second);
  }
  
  public Map<String, Object> a(String first, String second, boolean flag)
  {
    return this.a.a(first, second, flag);
  }
  
  public void a(Activity activity, String first, String second)
  {
    this.a.a(activity, first, second);
  }
  
  /**
   * Passes false to the delegate's two-argument a and discards the result. b(Bundle) makes the
   * same call with true and returns the Bundle.
   */
  public void a(Bundle bundle)
  {
    this.a.a(bundle, false);
  }
  
  public void a(String value)
  {
    this.a.a(value);
  }
  
  public void a(String first, String second, Bundle bundle)
  {
    this.a.a(first, second, bundle);
  }
  
  public void a(String first, String second, Object value)
  {
    this.a.a(first, second, value);
  }
  
  public Bundle b(Bundle bundle)
  {
    return this.a.a(bundle, true);
  }
  
  public String b()
  {
    return this.a.b();
  }
  
  public void b(String value)
  {
    this.a.b(value);
  }
  
  public void b(String first, String second, Bundle bundle)
  {
    this.a.b(first, second, bundle);
  }
  
  public int c(String value)
  {
    return this.a.c(value);
  }
  
  /**
   * The names do not line up: c() calls g(), d() calls c(), e() calls d() and f() calls e() on the
   * delegate.
   */
  public String c()
  {
    return this.a.g();
  }
  
  public void c(Bundle bundle)
  {
    this.a.a(bundle);
  }
  
  public String d()
  {
    return this.a.c();
  }
  
  public String e()
  {
    return this.a.d();
  }
  
  public String f()
  {
    return this.a.e();
  }
}
