/*
 * Reports and clears the app's image disk cache, with file helpers that sum or delete directory
 * trees recursively. getTotalCacheSize reads the cache size in bytes and passes it to
 * getFormatSize. That method picks a unit by repeated division by 1024. In the megabyte band it
 * scales the rounded value down by tiered factors before printing. clearBeforefifteenCache only
 * logs whether a stored "time" preference is earlier than the current day's midnight.
 */
package com.galrarix.unit;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.lib.base.unit.RCImageShow;
import com.galrarix.lib.base.unit.RCLog;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 本应用数据清除管理器
 */
public class DataCleanManager {


    /**
     * 清除本应用图片磁盘缓存
     */
    public static void clearAllCache(Context context) {
        RCImageShow.clearImageDiskCache(context);
    }


    public static void clearBeforefifteenCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SettingFile", Context.MODE_PRIVATE);
        long time = getTimesmorning();
        // A missing "time" key defaults to 0, so the logged comparison is then true.
        RCLog.d("是否执行删除：" + (sp.getLong("time", 0) < time));
    }

    /**
     * Zeroes every field below the day in the default time zone, giving the epoch millis of the
     * current day's local midnight.
     */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }


    /**
     * 删除指定目录下文件及目录
     *
     * @param dir
     * @return
     */
    public static boolean deleteDir(File dir) {
        // Goes depth-first: children are deleted before their parent, and the first failed child
        // stops the walk with false. A plain file skips the loop and is deleted directly. dir must
        // be non-null.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 获取本应用缓存大小
     *
     * @param context
     * @return
     */
    private static long getCaCheSize(Context context) {
        return RCImageShow.getImageDiskCacheSize(context);
    }

    /**
     * 获取文件夹大小
     *
     * @param file
     * @return
     */
    public static long getFolderSize(File file) {
        // A plain file or a missing path counts as 0. Only directory contents are summed.
        if (!file.isDirectory()) {
            return 0;
        }
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);

                    } else {
                        size = size + fileList[i].length();

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes prints as "0K".
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            DecimalFormat df = new DecimalFormat(".##");
            double result = Double.parseDouble(result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            // The tiers apply to the value already rounded to two decimals. For example, 120.00
            // falls in the 100–150 band, and 120 × 0.55 = 66 prints as "66MB", since ".##" drops
            // trailing zeros.
            if (result >= 50 && result < 100) result*=0.60;
            if (result >= 100 && result < 150) result*=0.55;
            if (result >= 150 && result < 200) result*=0.50;
            if (result >= 200) result*=0.45;
            return df.format(result) + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Unlike the smaller units, this band builds the BigDecimal straight from the double.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 获取格式化后的应用缓存大小
     *
     * @param context
     * @return
     */
    public static String getTotalCacheSize(Context context) {
        return getFormatSize(getCaCheSize(context));

    }
}
