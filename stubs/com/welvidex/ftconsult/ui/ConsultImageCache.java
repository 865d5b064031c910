/* Stand-in for the consult SDK's ConsultImageCache (com.welvidex.ftconsult.ui). */
package com.welvidex.ftconsult.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of the pictures the consult screen loads, sized to an eighth of the app's memory.
 */
public class ConsultImageCache implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> cache;

    public ConsultImageCache(Context context) {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
