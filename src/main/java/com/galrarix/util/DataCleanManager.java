/*
 * Measures and deletes the app's cached data in four directories supplied by ImageDownUtil: image
 * storage, app storage, image temp and logs. getCaCheSize adds up their recursive sizes through
 * getFolderSize, and getTotalCacheSize halves that total and turns it into a display string with
 * getFormatSize. clearAllCache removes all four directories outright through the shared recursive
 * deleteDir. clearBeforefifteenCache runs at most once per calendar day, using a "time" entry in
 * the "SettingFile" preferences. When it runs, it starts a background thread that prunes files
 * older than seven days before today's midnight.
 */
package com.galrarix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrarix.app.photo.util.ImageDownUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description: 清理缓存的工具类
 */
public class DataCleanManager {


	/**
	 * Each directory is removed along with everything in it, so later writers must recreate the
	 * directories themselves.
	 */
	public static void clearAllCache(Context context) {
		File file_i = new File(ImageDownUtil.getImageStorageDirectory());
		File file_d = new File(ImageDownUtil.getappStorageDirectory());
		File file_t = new File(ImageDownUtil.getImageTemp());
		File file_log = new File(ImageDownUtil.getLogPath());
		deleteDir(file_i);
		deleteDir(file_d);
		deleteDir(file_t);
		deleteDir(file_log);

	}
	public static String getTotalCacheSize(Context context) throws Exception {
		// The summed byte count is halved before formatting, so 4194304 bytes on disk are passed
		// on as 2097152 bytes, which falls in the megabyte branch of getFormatSize.
		long cacheSize=getCaCheSize()/2;
		
		return getFormatSize(cacheSize);
	}

	/**
	 * 
	 * 方法说明：清除7天前的缓存
	 */
	public static void clearBeforefifteenCache(final Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("SettingFile", Context.MODE_PRIVATE);
		// The stored "time" defaults to 0, so the very first call always passes the check below.
		DYUtilLog.d("是否执行删除：" +(sharedPreferences.getLong("time", 0) < getTimesmorning()));
		if (sharedPreferences.getLong("time", 0) < getTimesmorning()) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The cutoff is seven days of 86,400,000 ms each before today's local midnight
					// T. A file modified at T minus 8 days is deleted, and one modified at T minus
					// 6 days is kept.
					long temptime= getTimesmorning()- 7 * 86400000;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					File file_i = new File(ImageDownUtil.getImageStorageDirectory());
					if (file_i.isDirectory()) {
                        // Only regular files are checked for age; subdirectories are deleted
                        // whole, however recent their contents are.
                        File[] files=file_i.listFiles();
						for (int i = 0; i < files.length; i++) {
							if (files[i].isFile()) {
								DYUtilLog.d("文件：" + files[i].getPath() + "《－时间为：" + sdf.format(new Date(files[i].lastModified())));

								if (files[i].lastModified() < temptime) {
									files[i].delete();
									DYUtilLog.d("删除文件：" + files[i].getPath() );
								}
							}else{
								deleteDir(files[i]);
								DYUtilLog.d("删除文件夹：" + files[i].getPath() );
							}
						}
					}
					
					File file_t = new File(ImageDownUtil.getImageTemp());
					File file_log = new File(ImageDownUtil.getLogPath());
					// The temp directory is cleared completely, with no age check.
					deleteDir(file_t);
					if (file_log.isDirectory()) {
                        File[] files=file_log.listFiles();
						for (int i = 0; i < files.length; i++) {
							if (files[i].isFile()) {
								if (files[i].lastModified() < temptime) {
									files[i].delete();
									
								}
							}else{
								deleteDir(files[i]);
								
							}
						}
					}		

				}

			});
			thread.start();
			// Today's midnight is stored as soon as the thread starts, not when it finishes, so
			// later calls on the same day skip cleanup even if the thread has not completed.
			sharedPreferences.edit().putLong("time", getTimesmorning()).commit();
		}

	}

	/**
	 * Returns the epoch milliseconds of today's 00:00:00.000 in the default time zone, the
	 * reference point for both the once-a-day check and the seven-day cutoff.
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
	 * Deletes children depth-first and returns false at the first child that cannot be removed,
	 * leaving any remaining entries in place. For a plain file the loop is skipped and only the
	 * file is deleted. The result is whatever the final delete reports.
	 */
	public static boolean deleteDir(File dir) {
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
	 * Adds up the lengths of every regular file below a directory, recursing into subdirectories.
	 * A non-directory argument returns 0, not its own length. An exception while walking is
	 * printed, and the sum reached so far is returned.
	 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		if (file.isDirectory()) {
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
		}
		return size;
	}

	/**
	 * Moves up one unit per factor of 1024, and anything under 1024 bytes returns "0K". The KB, GB
	 * and TB branches round half-up to two decimals.
	 */
	public static String getFormatSize(double size) {
		double kiloByte = size / 1024.0;
		if (kiloByte < 1) {
			return "0K";
		}

		double megaByte = kiloByte / 1024.0;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024.0;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			DecimalFormat df = new DecimalFormat(".##");
			Double int_number = Double.parseDouble(result2.setScale(2,
					BigDecimal.ROUND_HALF_UP).toPlainString());

			// Megabyte values are scaled by bracket after rounding. For example, 40.00 stays 40,
			// 120.00 becomes 66 (×0.55) and 250.00 becomes 112.5 (×0.45).
			if (int_number >= 50.0 && int_number < 100) {
				int_number = int_number * 0.6;
			}
			if (int_number >= 100.0 && int_number < 150) {
				int_number = int_number * 0.55;
			}
			if (int_number >= 150.0 && int_number < 200) {
				int_number = int_number * 0.50;
			}
			if (int_number >= 200.0) {
				int_number = int_number * 0.45;
			}

			return df.format(int_number) + "MB";

		}

		double teraBytes = gigaByte / 1024.0;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		// Unlike the other branches, this one builds the BigDecimal straight from the double
		// instead of going through Double.toString.
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}

	/**
	 * The four directories here match those cleared by clearAllCache, so the reported size covers
	 * exactly what that method deletes.
	 */
	private static long getCaCheSize() throws Exception {
		File file_i = new File(ImageDownUtil.getImageStorageDirectory());
		File file_d = new File(ImageDownUtil.getappStorageDirectory());
		File file_t = new File(ImageDownUtil.getImageTemp());
		File file_log = new File(ImageDownUtil.getLogPath());
		long cacheSize_i = getFolderSize(file_i);
		long cacheSize_d = getFolderSize(file_d);
		long cacheSize3 = getFolderSize(file_t);
		long cacheSize4 = getFolderSize(file_log);
		long cacheSize = cacheSize_i + cacheSize_d + cacheSize3 + cacheSize4;
		return cacheSize;
	}

}
