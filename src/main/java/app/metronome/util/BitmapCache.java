/*
 * Caches decoded bitmaps in a lazily built static map keyed by names the caller chooses:
 * loadBitmap decodes each name once, and getBitmap fetches by name alone. initCache runs first on
 * both paths and seeds a 32×32 placeholder under "_no_data_", which getBitmap returns for unknown
 * names.
 */
package app.metronome.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

/* 
    Cache Bitmaps.
 */
public class BitmapCache {
    private static  HashMap<String, Bitmap> cache = null;
    public static Bitmap loadBitmap(View v, String name, int resId) {
        if (v == null)
            return null;
        initCache();
        // Lookup is by name only, so the same name with another resId returns the first bitmap,
        // and a null decode is retried on the next call.
        if (cache.get(name) == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(v.getResources(), resId);
            cache.put(name, bitmap);
        }
        return cache.get(name);
    }
    // loadBitmap을 통해 InternalCache에 로딩된 bitmap을 반환. 없으면 기본 bitmap.
    public static Bitmap getBitmap(String name) {
        initCache();
        Bitmap bitmap = cache.get(name);
        if (bitmap == null) {
            Log.d("-_-", "ImageManager::Get() failed. Title:" + name);
            // @DEBUG : Return default instead of null
            return cache.get("_no_data_");
        }
        return bitmap;
    }

    public static void initCache() {
        if (cache == null) {
            cache = new HashMap<String, Bitmap>();
            //Debug : Create transparent one bitmap
            Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            cache.put("_no_data_", bitmap);
        }
    }
}
