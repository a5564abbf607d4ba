/*
 * Nothing is measured or sent: both factories make a new instance, most getters return zero, null
 * or an empty collection, and void calls do nothing.
 */
package b.a.a.a.c.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the Google Play services measurement client (obfuscated name); nothing is
 * measured or sent.
 */
public class mc {
    public static mc a(Context context) {
        return new mc();
    }

    public static mc a(Context context, String first, String second, String third, Bundle bundle) {
        return new mc();
    }

    public a_2 f() {
        return new a_2(this);
    }

    public long a() { return 0L; }
    public List<Bundle> a(String first, String second) { return new ArrayList<>(); }
    public Map<String, Object> a(String first, String second, boolean flag) { return new HashMap<>(); }
    public void a(Activity activity, String first, String second) {}
    public Bundle a(Bundle bundle, boolean returnResult) { return returnResult ? bundle : null; }
    public void a(Bundle bundle) {}
    public void a(String value) {}
    public void a(String first, String second, Bundle bundle) {}
    public void a(String first, String second, Object value) {}
    public String b() { return null; }
    public void b(String value) {}
    public void b(String first, String second, Bundle bundle) {}
    public int c(String value) { return 0; }
    public String c() { return null; }
    public String d() { return null; }
    public String e() { return null; }
    public String g() { return null; }
}
