package com.galrarix.app.photo.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galrarix.util.DYUtilLog;
import com.galrarix.util.DYUtilToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 工具类
 */
public class PhotoAlbumUtil {
    /**
     * 默认Bitmap最大宽/高
     */
    public static int maxLength = 720;
    /**
     * 默认大小
     */
    public static final int Type_Small = 0;
    public static final int Type_Defult = 0;
    /**
     * 本地图片显示(有选项)
     *
     * @param photoPath 图片路径
     * @param imageView
     * @param type      参数类型 0：照片小图
     */
    public static void fileShowImage(String photoPath, ImageView imageView,
                                     int type) {
        DisplayImageOptions options;
        // Type 0 reads the file's pixel size, then sets a 200-pixel-wide target that keeps the
        // aspect ratio.
        if (type == Type_Small) {
            BitmapFactory.Options optionsbj = new BitmapFactory.Options();
            // inJustDecodeBounds为true时不把图片加载到内存，只返回宽/高等信息
            optionsbj.inJustDecodeBounds = true;// 只解码出outXX参数
            BitmapFactory.decodeFile(photoPath, optionsbj);
            // outWidth stays 0 when the file is missing or cannot be decoded, so the division is
            // skipped and the sizes are left as read.
            if (optionsbj.outWidth > 0) {
                // Height is scaled by the same factor as width, with integer division: a 1000x750
                // photo gives 750*200/1000 = 150, so the target becomes 200x150.
                int outHeight = optionsbj.outHeight * 200 / optionsbj.outWidth;
                optionsbj.outWidth = 200;
                optionsbj.outHeight = outHeight;
            }
            // Cleared so that these options, once handed to the loader as decoding options, decode
            // real pixels rather than bounds only.
            optionsbj.inJustDecodeBounds = false;
            // The rewritten out sizes travel to the loader inside these options, and the loader
            // scales by an integer sample size.
            options=ImageLoaderConstants.image_display_options.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .cacheInMemory(false).cacheOnDisk(true)
                    .decodingOptions(optionsbj).build();
        } else {
            // Any other type skips the bounds read and uses the same caching and scaling settings
            // with no custom decoding options.
            options=ImageLoaderConstants.image_display_options
                    .cacheInMemory(false).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        }
        // The loader takes URIs, so the plain path needs the file scheme prefixed.
        ImageLoader.getInstance()
                .displayImage("file://" + photoPath, imageView, options);

    }
    /**
     * 本地图片显示(默认)
     *
     * @param photoPath
     * @param imageView
     */
    public static void fileShowImage(String photoPath, ImageView imageView) {
        // Same settings as the non-type-0 branch of the three-argument overload: disk cache on,
        // memory cache off, integer sample scaling.
        DisplayImageOptions options = ImageLoaderConstants.image_display_options
                .cacheInMemory(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance()
                .displayImage("file://" + photoPath, imageView, options);
    }
    /**
     * 获取拍照的bitmap
     *
     * @param path
     * @return
     */
    public static Bitmap getBitmapFromPath(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inJustDecodeBounds为true时不把图片加载到内存，只返回宽/高等信息
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns null and only fills outWidth and
        // outHeight; bm is reassigned by the real decode below.
        Bitmap bm = BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        // The fallback of 2 survives only when the shorter side is above maxLength but below twice
        // maxLength, because integer division then yields 1; with maxLength 720, a 1000x900 photo
        // decodes at 500x450.
        int ratio = 2;// 默认长宽都为原来的1/2
        // Landscape or square: the height is the shorter side and decides the ratio. An unreadable
        // file reads as 0x0 and lands here with ratio 1.
        if (w >= h && h <= maxLength) {
            ratio = 1;
        } else if (w >= h && h > maxLength) {
            if (h / maxLength > 1) {
                // Example: 4000x3000 gives 3000/720 = 4, a quarter per side, so 1000x750. Because
                // of flooring, the shorter side can stay above maxLength, as 750 shows.
                ratio = h / maxLength;
            }
        } else if (w < h && w <= maxLength) {
            // Portrait: the width is the shorter side and plays the same role.
            ratio = 1;
        } else if (w < h && w > maxLength) {
            if (w / maxLength > 1) {
                ratio = w / maxLength;
            }
        }
        // 设置想要的大小
        opts.inSampleSize = ratio;
        // The second decode loads pixels at the chosen sample size; it returns null if the file
        // cannot be decoded.
        bm = BitmapFactory.decodeFile(path, opts);
        return bm;
    }

    /**
     * Returns toFile after copying fromFile into it. Returns null if the source is not a readable
     * regular file or if any exception occurs during the copy. With is_show true it also shows a
     * toast and adds the copy to the gallery.
     */
    public static File copyFile(Context context, File fromFile, File toFile, boolean is_show) {
        if (!fromFile.exists() || !fromFile.isFile()
                || !fromFile.canRead()) {
            return null;
        }
        // Target folders are created first, since FileOutputStream fails when the parent directory
        // is missing.
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            // Opening the output truncates any existing toFile, so a previous file at that path is
            // replaced.
            FileOutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            // read returns -1 at end of stream, which ends the loop. Each pass writes exactly the
            // c bytes just read, so a short final chunk is not padded.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
                /***
                 * 将字节流写入文件
                 */
            }
            fosfrom.close();
            fosto.close();
        } catch (Exception e) {
            // Any failure while opening, copying or closing is logged with both paths and reported
            // to the caller as null.
            e.printStackTrace();
            DYUtilLog.log("--------------------------------------------------------");
            DYUtilLog.log("保存文件失败－》" + toFile.getPath());
            DYUtilLog.log("文件源路径－》" + fromFile.getPath());
            DYUtilLog.log("--------------------------------------------------------");
            return null;
        }
        // Gallery registration runs only after a successful copy.
        if (is_show) {
            DYUtilToast
                    .Center(context, "保存至" + toFile, false);
            try {
                // insertImage stores its own entry for the file in the media provider. If it
                // throws, the error is printed and the scan broadcast below still goes out.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), toFile.getAbsolutePath(), toFile.getName(), null);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // Asks the media scanner to index the new file so that it appears in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + toFile.getAbsolutePath())));
        }
        DYUtilLog.log("--------------------------------------------------------");
        DYUtilLog.log("保存文件成功－》" + toFile.getPath());
        DYUtilLog.log("文件源路径－》" + fromFile.getPath());
        DYUtilLog.log("--------------------------------------------------------");
        return toFile;
    }

    /**
     * 保存Bitmap到SD卡，文件已存在时不覆盖
     *
     * @param pathString     路径名字
     * @param imageName      文件名字
     * @param bitmap         图片
     * @param imageSourceUrl 原图URL
     */
    public static void saveBitmap(String pathString, String imageName,
                                  Bitmap bitmap, String imageSourceUrl) {
        // A null bitmap makes the method do nothing and write no file.
        if (null != bitmap) {
            try {
                File saveFile = new File(pathString);
                if (!saveFile.exists()) {
                    saveFile.mkdir();
                }
                // The name is appended directly to pathString, so pathString must end with a
                // separator: a/b plus c.jpg becomes a/bc.jpg.
                File file = new File(pathString + imageName);
                // An existing file is kept as it is, and the bitmap is not written.
                if (!file.exists()) {

                    File parent = new File(file.getParent());
                    parent.mkdirs();
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    // The format comes from the text after the last dot of imageSourceUrl. Only
                    // the exact lower- and upper-case spellings listed match, so Jpg or jpg?x=1
                    // fall through to PNG.
                    String extension = getExtensionNames(imageSourceUrl);
                    if (extension.equals("jpg") || extension.equals("JPG") || extension.equals("jpeg") || extension.equals("JPEG")) {
                        // Quality 70 matters for JPEG and WEBP; PNG encoding is lossless and
                        // ignores it.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                    } else if (extension.equals("PNG") || extension.equals("png")) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
                    } else if (extension.equals("WEBP") || extension.equals("webp")) {
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 70, fos);
                    } else {
                        // 其他格式默认保存为PNG
                        bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);

                    }
                    fos.flush();
                    fos.close();
                }

            } catch (IOException e) {
                // Only IOException is caught; the failure is logged and not reported to the
                // caller.
                DYUtilLog.d("imageFileUtils", "保存bitmap到sd卡,文件保存出错2\n");
                e.printStackTrace();

            }
        }
    }

    /**
     * 获取图片扩展名
     *
     * @param filename URL
     * @return
     */
    public static String getExtensionNames(String filename) {
        // Returns the text after the last dot when that dot exists and is not the final character;
        // otherwise the input comes back unchanged, including null and empty strings.
        if ((filename != null) && (filename.length() > 0)) {
            // 返回指定字符串在此字符串中最后一次出现处的索引
            int dot = filename.lastIndexOf('.');
            // Examples: a/b.jpg gives jpg, photo. comes back unchanged, and img.png?w=1 gives
            // png?w=1.
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
    /**
     * 保存bitmap到app
     *
     * @param fileNames 文件名字
     * @param bitmap    图片
     * @return
     */
    public static boolean saveBitmap(String fileNames, Bitmap bitmap, String imageSourceUrl) {
        // Becomes true only after the encoded bytes are written and the stream is closed.
        // compressImage recycles the bitmap, so callers must not use it after this call.
        boolean is_successful = false;
        if (bitmap == null) {
            DYUtilLog.d("imageFileUtils", "保存bitmap到sd卡,bitmaps == null");
        } else {
            try {
                // The whole encoded image is held in memory first, already shrunk toward 200 KB
                // where lowering quality allows.
                ByteArrayOutputStream baos = compressImage(bitmap, imageSourceUrl);
                File myCaptureFile = new File(fileNames);
                if (!myCaptureFile.exists()) {
                    File parent = new File(myCaptureFile.getParent());
                    parent.mkdirs();
                    myCaptureFile.createNewFile();
                }
                // Unlike the four-argument overload, an existing file is overwritten, since the
                // output stream truncates it.
                FileOutputStream fos = new FileOutputStream(myCaptureFile);
                baos.writeTo(fos);
                // compressImage has already recycled the bitmap, so this check normally finds it
                // recycled.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                fos.flush();
                fos.close();
                is_successful = true;
            } catch (IOException e) {
                DYUtilLog.d("imageFileUtils", "保存bitmap到sd卡,文件保存出错2\n");
                e.printStackTrace();
            }
        }
        return is_successful;
    }

    /**
     * 根据原图URL来压缩图片
     *
     * @param bitmap
     * @param imageSourceUrl
     * @return
     */
    private static ByteArrayOutputStream compressImage(Bitmap bitmap, String imageSourceUrl) {
        // Encodes the bitmap into memory. The format depends on whether imageSourceUrl contains
        // jpg, png or webp anywhere, checked in that order, with PNG as the fallback; for example,
        // x.png?fmt=jpg is encoded as JPEG.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 压缩质量，结果大于200k时逐步降低
        int needSize = 80;
        if (imageSourceUrl.contains("jpg") || imageSourceUrl.contains("JPG") || imageSourceUrl.contains("jpeg") || imageSourceUrl.contains("JPEG")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        } else if (imageSourceUrl.contains("PNG") || imageSourceUrl.contains("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        } else if (imageSourceUrl.contains("WEBP") || imageSourceUrl.contains("webp")) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 80, baos);
        } else {
            // 其他格式默认压缩为PNG
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);

        }
        // Retries while the size in whole KB is over 200, so 205,823 bytes (floored to 200 KB)
        // stops the loop. Quality steps down 80, 70, 60, 50, 40, 30, giving at most five
        // re-encodes.
        while (baos.toByteArray().length / 1024 > 200 && needSize > 30) {
            // The buffer is emptied so that it holds only the latest encoding.
            baos.reset();// 重置baos
            needSize -= 10;
            if (imageSourceUrl.contains("jpg") || imageSourceUrl.contains("JPG") || imageSourceUrl.contains("jpeg") || imageSourceUrl.contains("JPEG")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, needSize, baos);
            } else if (imageSourceUrl.contains("PNG") || imageSourceUrl.contains("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, needSize, baos);
            } else if (imageSourceUrl.contains("WEBP") || imageSourceUrl.contains("webp")) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, needSize, baos);
            } else {
                // 其他格式默认压缩为PNG
                bitmap.compress(Bitmap.CompressFormat.PNG, needSize, baos);

            }
        }
        // Recycles the caller's bitmap and frees its pixels; afterwards the returned stream is the
        // only usable result.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return baos;
    }
}
