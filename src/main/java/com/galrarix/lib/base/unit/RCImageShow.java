package com.galrarix.lib.base.unit;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Picture loading of the RC library, through Glide. The mode picks the shape: 1 a circle (heads),
 * 2 cropped to fill the view, 3 with rounded corners, any other fitted inside the view.
 */
public class RCImageShow {

    public static final int MODE_CIRCLE = 1;
    public static final int MODE_CROP = 2;
    public static final int MODE_ROUND = 3;

    public static void loadUrl(String url, ImageView imageView, int mode) {
        loadUrl(url, imageView, mode, 0);
    }

    /**
     * Loads the picture at url into the view; placeholder (a drawable id, or 0) shows meanwhile
     * and when the address is empty or fails.
     */
    public static void loadUrl(String url, ImageView imageView, int mode, int placeholder) {
        if (imageView == null) {
            return;
        }
        if (url == null || url.trim().equals("")) {
            // an earlier load into this view (a recycled row) must not land after this
            Glide.with(imageView.getContext()).clear(imageView);
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            return;
        }
        RequestOptions options = getOptions(imageView.getContext(), mode);
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        Glide.with(imageView.getContext()).load(url.trim()).apply(options).into(imageView);
    }

    /**
     * A small picture of a file on the phone, cropped to fill the view.
     */
    public static void loadFilethumbnail(String path, ImageView imageView) {
        Glide.with(imageView.getContext()).load(new File(path)).thumbnail(0.1f)
                .apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    static RequestOptions getOptions(Context context, int mode) {
        switch (mode) {
            case MODE_CIRCLE:
                return RequestOptions.circleCropTransform();
            case MODE_CROP:
                return RequestOptions.centerCropTransform();
            case MODE_ROUND:
                return RequestOptions.bitmapTransform(new RoundedCorners(RCAndroid.dip2px(context, 5)));
            default:
                return RequestOptions.fitCenterTransform();
        }
    }

    /**
     * Empties the picture cache on disk (in the background, as Glide needs) and in memory.
     */
    public static void clearImageDiskCache(final Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }).start();
        Glide.get(app).clearMemory();
    }

    /**
     * The bytes held by the picture cache on disk, in the folder that GlideModuleConfig names.
     */
    public static long getImageDiskCacheSize(Context context) {
        return folderSize(Glide.getPhotoCacheDir(context.getApplicationContext(), "dongya"));
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }
}
