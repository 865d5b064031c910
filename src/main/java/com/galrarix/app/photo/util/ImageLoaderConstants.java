/*
 * Holds the shared display-options builder and sets up the global ImageLoader singleton with size
 * limits, memory and disk caches and a downloader; setImageLoaders must run before any image is
 * loaded.
 */
package com.galrarix.app.photo.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 *
 * description:  用于在调用前注册ImageLoader
 */
public final class ImageLoaderConstants {
    /**
     * Decodes with power-of-two downsampling in RGB_565, two bytes per pixel, and fades each image
     * in over 1000 ms. ImageDownUtil changes this same builder on each load.
     */
    public static DisplayImageOptions.Builder image_display_options = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(1000));

    public static void setImageLoaders(Context context, int width, int height) {

        // Memory-cached bitmaps are capped at three quarters of the given size; for example,
        // 1080x1920 gives 810x1440. The memory cache is 2 MB, disk files go to the image storage
        // directory, and downloads use a 5 s connect and 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions((int) (width * 0.75),
                (int) (height * 0.75)).diskCacheExtraOptions(width, height, null)
                .memoryCache(new WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024)
                .diskCache(new UnlimitedDiskCache(ImageDownUtil.getImageStorageDirectoryImage()))
                .diskCacheSize(5 * 1024 * 1024).diskCacheFileCount(1000)
                .imageDownloader(new BaseImageDownloader(context, 5000, 30000))
                .denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(image_display_options.build())
                .build();
        ImageLoader.getInstance().init(config);
    }
}
