/*
 * Minimal types for ads-library internals. Default methods return null, false or an empty list.
 * Each future is a lambda that does its work only when get() is called, and the timeout overload
 * returns its future unchanged. The executor runs each task on the calling thread. The parcel
 * creator reads an id before the message and before the number, which is the order the safe-parcel
 * writer c uses.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
 * Plain stand-ins for the Google Mobile Ads library's internals (obfuscated names) that the
 * fragments in this package use; no ad service is rebuilt here, and no job of the app runs
 * through them.
 */

// binder base
abstract class js1 {
    js1(String descriptor) {}

    protected abstract boolean a(int code, Parcel data, Parcel reply, int flags);
}

// native custom template ad
interface i1 {
    default String i(String assetName) { return null; }
    default IInterface m(String assetName) { return null; }
    default List<String> getAvailableAssetNames() { return Collections.emptyList(); }
    default String getCustomTemplateId() { return null; }
    default void performClick(String assetName) {}
    default void recordImpression() {}
    default IInterface getVideoController() { return null; }
    default void destroy() {}
    default IInterface I0() { return null; }
    default boolean v(b.a.a.a.b.a_2 wrapper) { return false; }
    default IInterface k() { return null; }
    default boolean r0() { return false; }
    default boolean c0() { return false; }
    default void o(b.a.a.a.b.a_2 wrapper) {}
    default void R0() {}
}

// remote proxy of i1
class k1 implements i1 {
    final IBinder binder;

    k1(IBinder binder) {
        this.binder = binder;
    }
}

// parcel helpers
class ls1 {
    static void a(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}

// futures
interface ib1<V> {
    V get() throws Exception;
}

interface i81<A, B> {
    B a(A input);
}

interface ia1<A, B> {
    ib1<B> a(A input);
}

class xa1 {
    static <V> ib1<V> a(V value) {
        return () -> value;
    }

    static <V> ib1<V> a(ib1<V> future, long timeout, TimeUnit unit, ScheduledExecutorService scheduler) {
        return future;
    }

    static <A, B> ib1<B> a(ib1<A> future, i81<? super A, ? extends B> function, Executor executor) {
        return () -> function.a(future.get());
    }

    @SuppressWarnings("unchecked")
    static <A, B> ib1<B> a(ib1<A> future, ia1<? super A, ?> function, Executor executor) {
        return () -> (B) function.a(future.get()).get();
    }
}

class in {
    static final Executor a = Runnable::run;
}

// signals
interface pz0<T> {
    ib1<T> a();
}

interface id {
    ib1<Bundle> a(Context context);
}

class i11 {
    final Bundle bundle;

    i11(Bundle bundle) {
        this.bundle = bundle;
    }
}

// flags
class tb2 {
    final Object a;

    tb2(Object defaultValue) {
        this.a = defaultValue;
    }
}

class fc2 {
    static final tb2 l2 = new tb2(2000L);
}

class v72 {
    static v72 e() {
        return new v72();
    }

    Object a(tb2 flag) {
        return flag.a;
    }
}

// parcelable creator of ll
class nl implements Parcelable.Creator<ll> {
    @Override
    public ll createFromParcel(Parcel parcel) {
        parcel.readInt();
        String message = parcel.readString();
        parcel.readInt();
        return new ll(message, parcel.readInt());
    }

    @Override
    public ll[] newArray(int size) {
        return new ll[size];
    }
}

// lazy message fields
class gl1 extends RuntimeException {}

interface jm1 {
    hm1 b();
}

interface hm1 extends jm1 {
    lj1 a();

    int g();
}

class lj1 {
    static final lj1 f = new lj1(new byte[0]);
    final byte[] bytes;

    lj1(byte[] bytes) {
        this.bytes = bytes;
    }

    int size() {
        return bytes.length;
    }
}

class jk1 {
    static void b() {}
}

// providers
interface fq1 {
    Object get();
}

interface l50 {}

interface p00 {
    l50 a();
}

class lq1 {
    static <T> T a(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}

// custom tabs renderer
interface kn0<T> {
    ib1<T> a(y31 response, q31 config);

    boolean b(y31 response, q31 config);
}

interface m80 {}

interface y31 {}

class q31 {
    Bundle s;
}

interface o31 {
    void c();
}

interface o80 {
    m80 h();

    Object i();
}

interface j90 {
    o80 a(j10 request, r80 listener);
}

class j10 {
    j10(y31 response, q31 config, Object extra) {}
}

class r80 {
    r80(qo0 listener) {}
}

class qo0 {
    qo0(qn<?> future) {}
}

class qn<T> {
    T value;

    void b(T value) {
        this.value = value;
    }
}

class gn {
    gn(int version, int minVersion, boolean isClientJar) {}
}

class dn {
    static void b(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

class n {
    static boolean a(Context context) {
        return false;
    }
}
