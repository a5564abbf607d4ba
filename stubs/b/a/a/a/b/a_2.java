package b.a.a.a.b;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Plain stand-in for the Google Play services library's object wrapper (obfuscated name).
 */
public interface a_2 extends IInterface {
    abstract class a_3 {
        public static a_2 a(IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}
