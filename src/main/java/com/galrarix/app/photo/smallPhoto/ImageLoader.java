package com.galrarix.app.photo.smallPhoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 相册缩略图: loads a picture file from the phone as a small bitmap (sampled down to about 200
 * px) for the photo-choosing grids, keeping recent ones in memory.
 */
public class ImageLoader {
    /**
     * Target edge in pixels; the sampled bitmap keeps both edges at or above this when the source
     * allows.
     */
    private static final int THUMB_SIZE = 200;
    private static ImageLoader instance;
    /**
     * Cache budget is one eighth of the maximum heap, counted in bitmap bytes through sizeOf.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(String path, ImageView imageView) {
        if (path == null) {
            imageView.setImageBitmap(null);
            return;
        }
        Bitmap bitmap = cache.get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reads only the size; no pixels are decoded on this pass.
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // Halves while both edges stay at least 200. Example: 4000x3000 gives 8, so 500x375;
            // 16 would make 187 high.
            while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(path, options);
            // A failed decode is not cached, so the next call tries the file again.
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        imageView.setImageBitmap(bitmap);
    }
}
