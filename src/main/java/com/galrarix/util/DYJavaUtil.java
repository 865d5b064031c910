/*
 * Static helpers, mostly for dates kept as compact yyyyMMdd or yyyyMMddHHmmss text or numbers.
 * They build lists of days and Sundays, count days and weeks between dates, turn a past timestamp
 * into a relative label, and find the Monday of a week. The relative labels share one approach:
 * date2Int reduces a Date to the milliseconds of its local midnight, so subtracting two results
 * gives a whole-day gap that getTimeInterval compares with 24*60*60*1000. Most parse failures are
 * swallowed and give "", 0, -1 or an empty list. Other helpers trim trailing separators, round
 * numbers, weight CJK characters, percent-encode them in URLs and read asset text, taking labels
 * and assets from ApplicationController.
 */
package com.galrarix.util;

import android.content.Context;

import com.galrarix.manger.ApplicationController;
import com.zendaza.dongya.R;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class DYJavaUtil {

	/**
	 * @description 获取当前系统时间
	 */

	public static String getNowDate(String isFormat) {
		// isFormat is a SimpleDateFormat pattern, applied in the default locale and time zone; an
		// invalid pattern throws IllegalArgumentException.
		SimpleDateFormat dateFormat = new SimpleDateFormat(isFormat);
		return dateFormat.format(new Date());
	}

	public static String getLastDate(String isFormat, int LastNum) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(isFormat);
		// The 24L keeps the product in long, so LastNum = 30 gives 2,592,000,000 ms rather than
		// overflowing int; a negative LastNum moves forward in time.
		return dateFormat.format(new Date(new Date().getTime() - LastNum * 24L * 3600 * 1000));
	}

	public static List<String> getLastDateFromDay(String day, int LastNum) {
		List<String> days = new ArrayList<String>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		try {

			// A parse failure jumps to the catch with days still empty.
			long temp = dateFormat.parse(day).getTime();

			// The first entry is day itself, so LastNum 3 gives that day and the two before it,
			// newest first; LastNum <= 0 gives an empty list.
			for (int i = 0; i < LastNum; i++) {
				days.add(dateFormat.format(new Date(temp - i * 24L * 3600 * 1000)));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	public static List<String> getLastDateFromWeek(String day, int LastNum) {
		List<String> days = new ArrayList<String>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		try {
			long temp = dateFormat.parse(day).getTime();
			// Walks back one day at a time from day, inclusive, until LastNum matches are found;
			// LastNum <= 0 skips the loop entirely.
			while (LastNum > 0) {
				// DAY_OF_WEEK 1 is Calendar.SUNDAY, so only Sundays are collected, newest first;
				// each step formats temp and getWeekOfDate parses it back.
				if (getWeekOfDate(dateFormat.format(new Date(temp))) == 1) {
					days.add(dateFormat.format(new Date(temp)));
					LastNum--;
				}
				temp -= 24 * 3600 * 1000;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return days;
	}

	public static String subLastComma(String str) {
		// Strips one trailing comma per call and recurses until none is left, so "a,b,," becomes
		// "a,b". The lastIndexOf > 0 test keeps a comma at index 0, so ",," ends as ","; null and
		// "" come back unchanged.
		if (str != null && str.length() > 0 && str.lastIndexOf(",") > 0
				&& str.lastIndexOf(",") == str.length() - 1) {
			return subLastComma(str.substring(0, str.length() - 1));
		} else {
			return str;
		}
	}

	/**
	 * Same trimming as subLastComma, applied to the ideographic enumeration comma 、.
	 */
	public static String subLastDunhao(String str) {
		if (str != null && str.length() > 0 && str.lastIndexOf("、") > 0
				&& str.lastIndexOf("、") == str.length() - 1) {
			return subLastDunhao(str.substring(0, str.length() - 1));
		} else {
			return str;
		}
	}

	public static double changeDouble(Double dou) {
		// Rounds to two decimals by formatting with "0.00" (default HALF_EVEN rounding) and
		// parsing the text back: 3.14159 gives 3.14.
		NumberFormat nf = new DecimalFormat("0.00");
		return Double.valueOf(Double.parseDouble(nf.format(dou)));

	}

	public static String formatSevierTime(String time, String isFormat) {
		// time must be 14-digit yyyyMMddHHmmss text; if parsing fails the result stays "".
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String s = "";
		try {

			SimpleDateFormat dFormat2 = new SimpleDateFormat(isFormat);
			s = dFormat2.format(sFormat.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * time1 is a yyyyMMddHHmmss value held in a long; zero, negative or unparsable input gives "".
	 */
	public static String getTimeInterval(long time1) {
		if (time1 <= 0)
			return "";
		SimpleDateFormat ft0 = new SimpleDateFormat(
				"yyyy");
		SimpleDateFormat ft1 = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		SimpleDateFormat ft2 = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat ft4 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat ft3 = new SimpleDateFormat("HH:mm");
		Date date1 = new Date(System.currentTimeMillis());
		Date oldTime;
		try {
			oldTime = ft1.parse(time1 + "");
		} catch (ParseException e) {
			return "";
		}

		// A calendar year other than the current one gives the full yyyy-MM-dd HH:mm text.
		if (!ft0.format(date1).equals(ft0.format(oldTime))) {
			return ft4.format(oldTime);
		} else {
			// This is the difference of the two local midnights, so the time of day is ignored: 0
			// means today, 86,400,000 (one day) means yesterday, and a larger gap falls to MM-dd
			// HH:mm.
			long temp = date2Int(date1) - date2Int(oldTime);
			DYUtilLog.e("shijiang-" + temp);
			if (temp == 0) {
				return ApplicationController.getInstance().getString(
						R.string.circle_today)
						+ ft3.format(oldTime);
			} else {
				if (temp <= (24 * 60 * 60 * 1000)) {
					return ApplicationController.getInstance().getString(
							R.string.yesterday)
							+ ft3.format(oldTime);
				} else {
					return ft2.format(oldTime);
				}
			}
		}
	}

	/**
	 * Uses the same day-gap approach as the one-argument form, but time1 is a yyyyMMdd value, the
	 * labels carry no time of day and type picks week labels.
	 */
	public static String getTimeInterval(long time1, int type) {
		if (time1 <= 0)
			return "";
		SimpleDateFormat ft0 = new SimpleDateFormat(
				"yyyy");
		SimpleDateFormat ft1 = new SimpleDateFormat(
				"yyyyMMdd");
		SimpleDateFormat ft2 = new SimpleDateFormat("MMdd");
		SimpleDateFormat ft4 = new SimpleDateFormat("yyyy/MM/dd");
		Date date1 = new Date(System.currentTimeMillis());
		Date oldTime;
		try {
			oldTime = ft1.parse(time1 + "");
		} catch (ParseException e) {
			return "";
		}

		if (!ft0.format(date1).equals(ft0.format(oldTime))) {
			return ft4.format(oldTime);
		} else {
			long temp = date2Int(date1) - date2Int(oldTime);
			// For type 1001 the gap becomes whole days: 0 to 6 days ago gives this_week, 7 to 13
			// gives last_week, and older dates in the same year give MMdd.
			if (type == 1001) {
				temp = temp / (24 * 60 * 60 * 1000);
				if (temp < 7) {
					return ApplicationController.getInstance().getString(
							R.string.this_week);
				} else if (temp < 14 && temp >= 7) {
					return ApplicationController.getInstance().getString(
							R.string.last_week);
				} else {
					return ft2.format(oldTime);
				}
			} else {
				if (temp == 0) {
					return ApplicationController.getInstance().getString(
							R.string.today);
				} else {
					if (temp <= (24 * 60 * 60 * 1000)) {
						return ApplicationController.getInstance().getString(
								R.string.yesterday);
					} else {
						// MMdd is split and each half is parsed as an int, which drops leading
						// zeros so the label reads month/day without padding.
						String tempInfo = ft2.format(oldTime);
						return Integer.parseInt(tempInfo.substring(0, 2)) + "/"
								+ Integer.parseInt(tempInfo.substring(2, 4));
					}
				}
			}
		}
	}

	/**
	 * Returns the epoch milliseconds of the local midnight that starts date's day, found by
	 * formatting to yyyyMMdd and parsing back; null gives -1.
	 */
	public static long date2Int(Date date) {
		long midnight = -1;
		if (date != null) {
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMdd");
			try {
				midnight = dataFormat.parse(dataFormat.format(date)).getTime();
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
		return midnight;
	}

	/**
	 * Absolute whole days between two yyyyMMdd dates; the division truncates, and a parse failure
	 * returns 0.
	 */
	public static int daysBetween(String smdate, String bdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		long time1;
		long time2;
		int days = 0;
		try {
			cal.setTime(sdf.parse(smdate));
			time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(bdate));
			time2 = cal.getTimeInMillis();
			long between_days = (time2 - time1) / (1000L * 3600 * 24);
			// The round trip through a String turns the long into an int, and Math.abs makes the
			// order of the two arguments irrelevant.
			days = Math.abs(Integer.parseInt(String
					.valueOf(between_days)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * Weeks between two yyyyMMdd dates, with any part week rounded up: 8 days gives 8/7 ≈ 1.14,
	 * ceil 2; 7 days gives exactly 1; the same day or a parse failure gives 0.
	 */
	public static int weeksBetween(String smdate, String bdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		long time1;
		long time2;
		long between_days = 0;
		int weeks = 0;
		try {
			cal.setTime(sdf.parse(smdate));
			time1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(bdate));
			time2 = cal.getTimeInMillis();
			between_days = (time2 - time1) / (1000 * 3600 * 24);
			float temps = between_days / (float) 7;
			weeks = (int) Math.ceil(Math.abs(temps));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return weeks;
	}

	/**
	 * Returns Calendar.DAY_OF_WEEK for a yyyyMMdd date, 1 for Sunday through 7 for Saturday, or 0
	 * if parsing fails.
	 */
	public static int getWeekOfDate(String dt) {
		DYUtilLog.e("getWeekOfDate  dt ---------" + dt);
		int week = 0;
		SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMdd");
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(sFormat.parse(dt));
			week = cal.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return week;
	}

	/**
	 * week must be a Calendar.DAY_OF_WEEK value from 1 to 7, and the array follows the same
	 * Sunday-first order, so 1 maps to Sunday_Day. Any other value, including the 0 that
	 * getWeekOfDate returns on failure, indexes outside the array and throws.
	 */
	public static String getWeekString(int week) {
		Context context = ApplicationController.getInstance();
		int[] ids = new int[]{
				R.string.Sunday_Day,
				R.string.Monday_Day,
				R.string.Tuesday_Day,
				R.string.Wednesday_Day,
				R.string.Thursday_Day,
				R.string.Friday_Day,
				R.string.Saturday_Day

		};
		return context.getString(ids[week - 1]);
	}

	/**
	 * time is epoch milliseconds; DateFormat.format accepts the boxed Long as a Number and treats
	 * it as an instant.
	 */
	public static String getTaskCervical(long time, String isFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(isFormat);
		return sdf.format(time);
	}

	/**
	 * Today's DAY_OF_WEEK, from 1 to 7 with Sunday as 1.
	 */
	public static int getWeekOfDate() {
		return getWeekOfDate(getNowDate("yyyyMMdd"));
	}

	/**
	 * 得到聊天中字符计数 2：中文 1：其他字符
	 */
	public static int getTextChatLength(String text) {
		int count = 0;
		String regEx = "[\u4e00-\u9fa5]";
		for (int i = 0; i < text.length(); i++) {
			if (Pattern.matches(regEx, text.substring(i, i + 1))) {
				count = count + 2;
			} else {
				count = count + 1;
			}
		}

		return count;
	}

	/**
	 * 格式化网址中的中文
	 */
	public static String reEnCodeUrlInfo(String url) {
		String regEx = "[\u4e00-\u9fa5]";
		String encoded = "";
		for (int i = 0; i < url.length(); i++) {
			// Only chars in the same CJK range are passed to URLEncoder.encode, which uses the
			// platform default charset; every other char, including spaces and '%', is copied
			// unchanged.
			if (Pattern.matches(regEx, url.substring(i, i + 1))) {
				encoded = encoded + URLEncoder.encode(url.substring(i, i + 1));
			} else {
				encoded = encoded + url.substring(i, i + 1);
			}
		}
		return encoded;
	}

	/**
	 * Keeps fewer decimals as the value grows and rounds half up. Above 100 none are kept, so
	 * 150.6 gives 151; above 10 two are kept, so 12.3456 gives 12.35; otherwise three are kept.
	 */
	public static float formatDecimals(float data) {
		BigDecimal b = new BigDecimal(data);
		float rounded;
		if (data > 100) {
			rounded = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
		} else if (data > 100) {
			rounded = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		} else if (data > 10) {
			rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		} else {
			rounded = b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
		}
		return rounded;
	}

	/**
	 * Returns the yyyyMMdd Monday weekInterval weeks from the current week: 0 means this week and
	 * -1 means last week.
	 */
	public static String getWeekMondayByToday(int weekInterval) {
		Calendar cal = Calendar.getInstance();
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		int beforeWeek;
		// On Sunday (w == 0) one week less is added. In a calendar whose weeks start on Sunday,
		// setting MONDAY on a Sunday would give the next day, so this keeps a Sunday with the
		// Monday that began its week: weekInterval 0 moves back 7 days and then to the Monday six
		// days before today.
		if (w == 0) {
			beforeWeek = weekInterval - 1;
		} else {
			beforeWeek = weekInterval;
		}
		cal.add(Calendar.DATE, beforeWeek * 7);
		// set(DAY_OF_WEEK) stays within the current week, so the result depends on the first day
		// of week of the default locale's Calendar.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String monday = sdf.format(cal.getTime());
		return monday;
	}

	/**
	 * Converts a time from the inFormat pattern into outFormat; returns "" if it cannot be parsed.
	 */
	public static String convertTime(String time, String outFormat, String inFormat) {
		try {
			// The argument order is outFormat first and inFormat second.
			return new SimpleDateFormat(outFormat).format(new SimpleDateFormat(inFormat).parse(time));
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * A reading with at most one decimal, without a trailing ".0": 22.5 gives "22.5", 60.0 gives "60".
	 */
	public static String formatValue(double value) {
		// DecimalFormat rounds HALF_EVEN, so 22.25 gives "22.2", and it uses the default locale's
		// decimal separator.
		return new DecimalFormat("0.#").format(value);
	}

	/**
	 * The text of a file in the app's assets, or "" if it cannot be read.
	 */
	public static String readAssetFile(String fileName) {
		// try-with-resources closes the asset stream on every path, including the IOException
		// path.
		try (java.io.InputStream in = ApplicationController.getInstance().getAssets().open(fileName)) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// Bytes are decoded only after all of them are collected, so a UTF-8 character split
			// across two 4096-byte reads still decodes whole.
			return out.toString("UTF-8");
		} catch (java.io.IOException e) {
			return "";
		}
	}

}
