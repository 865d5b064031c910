/*
 * Resolves the app's storage directories and loads images into ImageViews through Universal Image
 * Loader. Each directory getter picks the external storage root when it is mounted and the app
 * cache directory otherwise, then appends a fixed subfolder. downLoaderImageFromUrl turns a
 * relative path into a full URL under ApplicationController.imageBaseUrl with a suffix per image
 * type. Before doing so it calls getCacheUrls, which uses getPathFromUrls to check the loader's
 * disk cache, so an already cached variant can be shown. The loader must be initialised, as
 * ImageLoaderConstants.setImageLoaders does, before the cache-checking methods run.
 */
package com.galrarix.app.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galrarix.util.DYUtilLog;
import com.galrarix.manger.ApplicationController;
import com.zendaza.dongya.R;

import java.io.File;

public class ImageDownUtil {


    // SD卡的应用根目录
    public static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();

    // 应用缓存目录
    private static String mDataRootPath = ApplicationController.getInstance().getCacheDir().getPath();

    /**
     * Subfolders appended to the chosen root. All except FOLDER_NAME_GEN end with a slash, so
     * callers can append a file name directly, as PhotoManipulation does with getHeadDirectory.
     */
    private static final String LOG = "/dongya/log/";

    private static final String TEMP = "/dongya/t/";
    private static final String FOLDER_NAME = "/dongya/i/";
    private static final String FOLDER_NAME_GEN = "/dongya";
    private static final String APK_NAME = "/dongya/d/";
    private static final String Head = "/dongya/i/h/";

    /**
     * Makes the same choice as getImageStorageDirectory but returns a File. ImageLoaderConstants
     * uses it as the disk cache root, so cached downloads and camera photos share one folder.
     */
    public static File getImageStorageDirectoryImage() {
        File file;
        String path;
        // The mount state is checked on every call, so the result can switch roots if storage is
        // mounted or removed while the app runs.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + FOLDER_NAME;
        } else {
            path = mDataRootPath + FOLDER_NAME;
        }
        file = new File(path);
        return file;
    }

    public static String getImageStorageDirectory() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + FOLDER_NAME;
        } else {
            path = mDataRootPath + FOLDER_NAME;
        }
        return path;
    }

    public static String getImageTemp() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + TEMP;
        } else {
            path = mDataRootPath + TEMP;
        }
        return path;
    }

    public static String getLogPath() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + LOG;
        } else {
            path = mDataRootPath + LOG;
        }
        return path;
    }

    public static String getappStorageDirectory() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + APK_NAME;
        } else {
            path = mDataRootPath + APK_NAME;
        }
        return path;
    }

    public static String getImageStorageDirectoryGen() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + FOLDER_NAME_GEN;
        } else {
            path = mDataRootPath + FOLDER_NAME_GEN;
        }
        return path;
    }

    public static String getHeadDirectory() {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = mSdRootPath + Head;
        } else {
            path = mDataRootPath + Head;
        }
        return path;
    }

    /**
     * Suffixes appended to the image URL for each image type below; IMAGE_TYPE_NONE appends none.
     */
    public static final String IMAGE_TYPE_INFO_HEAD = "!portrait";
    public static final String IMAGE_TYPE_INFO_NINE = "!nine";
    public static final String IMAGE_TYPE_INFO_STAR = "!star";
    public static final String IMAGE_TYPE_INFO_ALBUM = "!album";
    public static final int IMAGE_TYPE_NONE = 0;
    public static final int IMAGE_TYPE_HEAD = 1;
    public static final int IMAGE_TYPE_ALBUM = 2;
    public static final int IMAGE_TYPE_NINE = 3;
    public static final int IMAGE_TYPE_STAR = 4;

    /**
     * 按图片类型加载图片
     *
     * @param path
     * @param imageView_load
     * @param imageSize 图片类型
     */
    public static void downLoaderImageFromUrl(String path, ImageView imageView_load, int imageSize) {
        // Delegates with no listener. The full method then attaches its own tag-checked listener
        // and uses the large placeholder for an empty path.
        downLoaderImageFromUrl(path, imageView_load, imageSize, null);
    }

    /**
     * 按图片类型加载图片
     *
     * @param path
     * @param imageView_load
     * @param imageSize 图片类型
     */
    public static void downLoaderImageFromUrl(String path,
                                              final ImageView imageView_load, int imageSize, ImageLoadingListener animateFirstListener) {

        // For an empty or null path, head images get the default avatar. Other types get the large
        // placeholder only when no listener was passed; otherwise the view is left as it is.
        if (path == null || path.equals("")) {
            switch (imageSize) {
                case IMAGE_TYPE_HEAD:

                    imageView_load.setImageResource(R.mipmap.ic_circle_default_avatar);
                    break;
                default:
                    if (animateFirstListener == null)
                        imageView_load.setImageResource(R.mipmap.queshentu_big);
                    break;

            }
        } else {
            // This is the shared static builder, not a copy. Placeholders set here stay on it and
            // apply to later calls that set none of their own; for example, an IMAGE_TYPE_NONE
            // load after a head load still carries the avatar placeholders.
            DisplayImageOptions.Builder image_display_options = ImageLoaderConstants.image_display_options;
            // Absolute http URLs are loaded unchanged, with no type suffix and no cache lookup.
            if (path.startsWith("http")) {
                image_display_options.showImageOnLoading(R.mipmap.queshentu_big_bg)
                        .showImageForEmptyUri(R.mipmap.queshentu_big_bg)
                        .showImageOnFail(R.mipmap.queshentu_big_bg);
            } else {
                // For relative paths, a null from getCacheUrls means the normal URL for the
                // requested type is built. A non-null result already carries the suffix of a
                // cached fallback variant and is loaded without changing the placeholders.
                String cacheUrl = getCacheUrls(path, imageSize);
                if (cacheUrl == null) {
                    path = ApplicationController.imageBaseUrl + path;
                    switch (imageSize) {
                        case IMAGE_TYPE_NONE:

                            break;
                        case IMAGE_TYPE_HEAD:
                            path += IMAGE_TYPE_INFO_HEAD;
                            image_display_options.showImageOnLoading(R.mipmap.ic_circle_default_avatar)
                                    .showImageForEmptyUri(R.mipmap.ic_circle_default_avatar)
                                    .showImageOnFail(R.mipmap.ic_circle_default_avatar);

                            break;
                        case IMAGE_TYPE_ALBUM:
                            path += IMAGE_TYPE_INFO_ALBUM;
                            // Album images pass 0, so no placeholder image is shown while loading
                            // or on failure.
                            image_display_options.showImageOnLoading(0)
                                    .showImageForEmptyUri(0)
                                    .showImageOnFail(0);
                            break;
                        case IMAGE_TYPE_NINE:
                            path += IMAGE_TYPE_INFO_NINE;
                            image_display_options.showImageOnLoading(R.mipmap.queshentu_big_bg)
                                    .showImageForEmptyUri(R.mipmap.queshentu_big_bg)
                                    .showImageOnFail(R.mipmap.queshentu_big_bg);
                            break;
                        case IMAGE_TYPE_STAR:
                            path += IMAGE_TYPE_INFO_STAR;
                            image_display_options.showImageOnLoading(R.mipmap.queshentu_big_bg)
                                    .showImageForEmptyUri(R.mipmap.queshentu_big_bg)
                                    .showImageOnFail(R.mipmap.queshentu_big_bg);

                            break;
                        default:
                            break;

                    }
                } else path = ApplicationController.imageBaseUrl + cacheUrl;
            }
            // Memory and disk caching are enabled on every load; the disk copies are what
            // getCacheUrls finds later.
            image_display_options.cacheInMemory(true).cacheOnDisk(true);
            if (animateFirstListener != null) {
                ImageLoader.getInstance().displayImage(path, imageView_load, image_display_options.build(), animateFirstListener);
            } else {
                // The requested URL is stored as the view's tag. If the view is reused for another
                // image before this load completes, the tag no longer matches and the late bitmap
                // is not shown.
                imageView_load.setTag(path);

                ImageLoader.getInstance().displayImage(path, imageView_load, image_display_options.build(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (view.getTag().equals(imageUri))
                            ((ImageView) view).setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    // 请求的类型未缓存时，返回已缓存的其它类型地址；没有可用的返回 null
    private static String getCacheUrls(String path, int imageSize) {

        // If the requested type's file is already on disk, this returns null so the caller builds
        // the normal URL and hits the cache. Otherwise a head request falls back to a cached nine
        // variant and a nine request to a cached album variant, returning path plus that suffix.
        // Any other type keeps path without a suffix only when the bare URL is cached; for
        // example, an album request whose "!album" file is missing but whose bare URL is on disk.
        if (new File(getPathFromUrls(path, imageSize)).isFile()) {
            path = null;
        } else {
            if (imageSize == IMAGE_TYPE_HEAD) {
                if (new File(getPathFromUrls(path, IMAGE_TYPE_NINE)).isFile())
                    path += IMAGE_TYPE_INFO_NINE;
                else path = null;
            } else if (imageSize == IMAGE_TYPE_NINE) {
                if (new File(getPathFromUrls(path, IMAGE_TYPE_ALBUM)).isFile())
                    path += IMAGE_TYPE_INFO_ALBUM;
                else path = null;
            } else if (!new File(getPathFromUrls(path, IMAGE_TYPE_NONE)).isFile()) {
                path = null;
            }
        }
        return path;
    }

    /**
     * Rebuilds the URL key the downloader uses for this type and returns the disk cache file for
     * it; callers test isFile() to learn whether it is actually cached. IMAGE_TYPE_STAR and
     * unknown types fall to default, get no suffix and so share IMAGE_TYPE_NONE's key.
     */
    public static String getPathFromUrls(String path, int imageSize) {

        String url = ApplicationController.imageBaseUrl + path;

        switch (imageSize) {
            case IMAGE_TYPE_NONE:

                break;
            case IMAGE_TYPE_HEAD:
                url += IMAGE_TYPE_INFO_HEAD;
                break;
            case IMAGE_TYPE_ALBUM:
                url += IMAGE_TYPE_INFO_ALBUM;
                break;
            case IMAGE_TYPE_NINE:
                url += IMAGE_TYPE_INFO_NINE;
                break;
            default:

                break;

        }
        DYUtilLog.d("Url1--------" + url);
        // getDiskCache comes from the loader configuration, so this needs ImageLoader to be
        // initialised first.
        return ImageLoader.getInstance().getDiskCache().get(url).getPath();
    }

    /**
     * Decodes the cached file for the given type through PhotoAlbumUtil, or the default avatar
     * resource when no path comes back. It reads only from the disk cache and starts no download.
     */
    public static Bitmap getBitmaoFromUrl(String path, int imageSize) {
        Bitmap bitmap;
        String filePath = getPathFromUrls(path, imageSize);
        DYUtilLog.d("getPathFromUrl--------" + filePath);
        if (filePath != null) {
            DYUtilLog.d("file--------" + new File(filePath).isFile());
            bitmap = PhotoAlbumUtil.getBitmapFromPath(filePath);
        } else {
            bitmap = BitmapFactory.decodeResource(ApplicationController.getInstance()
                    .getResources(), R.mipmap.ic_circle_default_avatar);
        }
        return bitmap;
    }


}
