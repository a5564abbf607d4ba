/*
 * Holds a value as an hm1, as its computed lj1 form, or as both, in volatile fields. The lj1 form
 * is computed from the hm1 on demand and cached under double-checked locking. Setting a new hm1
 * drops the cache, and equality compares whichever form both sides hold.
 */
package com.google.android.gms.internal.ads;

public class ll1
{
  private volatile hm1 a;
  private volatile lj1 b;
  
  static
  {
    jk1.b();
  }
  
  /**
   * Stores the given value only if none is held yet, pairing it with lj1.f. It returns whatever
   * hm1 is held afterwards.
   */
  private final hm1 b(hm1 value)
  {
    if (this.a == null) {
      synchronized (this)
      {
        if (this.a == null) {
          try
          {
            if (false) {
              throw (gl1)null;
            }
            this.a = value;
            this.b = lj1.f;
          }
          catch (gl1 ignored)
          {
            this.a = value;
            this.b = lj1.f;
          }
        }
      }
    }
    return this.a;
  }
  
  /**
   * Clears the cached lj1 so the next a() recomputes it from the new value, and returns the
   * previous value.
   */
  public final hm1 a(hm1 value)
  {
    hm1 previous = this.a;
    this.b = null;
    this.a = value;
    return previous;
  }
  
  public final lj1 a()
  {
    // The first check avoids locking. The synchronized re-check ensures only one thread computes
    // the value, and with no hm1 held the result is lj1.f.
    if (this.b != null) {
      return this.b;
    }
    lj1 cached;
    synchronized (this)
    {
      if (this.b == null)
      {
        this.b = this.a == null ? lj1.f : this.a.a();
        return this.b;
      }
      cached = this.b;
    }
    return cached;
  }
  
  /**
   * Returns the cached form's size if present, otherwise g() of the held value, otherwise 0.
   */
  public final int b()
  {
    if (this.b != null) {
      return this.b.size();
    }
    if (this.a != null) {
      return this.a.g();
    }
    return 0;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ll1)) {
      return false;
    }
    ll1 other = (ll1)o;
    jm1 mine = this.a;
    jm1 theirs = other.a;
    if ((mine == null) && (theirs == null)) {
      return a().equals(other.a());
    }
    if ((mine != null) && (theirs != null)) {
      return mine.equals(theirs);
    }
    // When only one side holds a value, the other side is filled through b, seeded from the
    // present value's b(), and then the two are compared.
    if (mine != null) {
      return mine.equals(other.b(mine.b()));
    }
    return b(theirs.b()).equals(theirs);
  }
  
  @Override
  public int hashCode()
  {
    return 1;
  }
}
