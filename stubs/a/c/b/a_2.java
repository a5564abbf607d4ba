package a.c.b;

import android.content.Intent;

/**
 * Plain stand-in for an obfuscated browser custom-tabs library class: an intent that views a
 * page, and its builder.
 */
public final class a_2 {
    public final Intent a;

    a_2(Intent intent) {
        this.a = intent;
    }

    public static final class a_3 {
        public a_2 a() {
            return new a_2(new Intent(Intent.ACTION_VIEW));
        }
    }
}
