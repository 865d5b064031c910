package com.dalrerel.sdk.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Time and version string transformation utils
 */
public final class TimeBcdCodec {
	
	public final static  TimeZone gmt8Zone = TimeZone.getTimeZone("GMT+08:00");
	
	/**
	 * 
	 * format year-month-day-hour-minute (GMT+8) into a 10-character hex string, two digits per field
	 * 
	 * @param time
	 * @return hex string
	 */
	public static String formatTimeBcd(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Setting the zone after the instant keeps the instant and reads fields in GMT+8.
		c.setTimeZone(gmt8Zone);
		
		// Only the last two year digits are kept, e.g. 2023 becomes 23.
		int year = c.get(Calendar.YEAR) % 100;
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		// Each field is padded to two hex digits, so 23 is written "17" and 5 is "05"; the fields
		// are hex, not BCD digits.
		return new StringBuilder().append(year > 15 ? "" : "0").append(Integer.toHexString(year)).append(month > 15 ? "" : "0")
				.append(Integer.toHexString(month)).append(day > 15 ? "" : "0").append(Integer.toHexString(day)).append(hour > 15 ? "" : "0")
				.append(Integer.toHexString(hour)).append(minute > 15 ? "" : "0").append(Integer.toHexString(minute)).toString();
	}

	/**
	 * parse the hex bytes at characters 12-14 and 14-16 into a version string
	 * 
	 * @param str
	 * @return first value + the delimiter '.' + second value, or "0.0" on failure
	 */
	public static String parseVersion(String str) {
		String ver = "0.0";
		try {
			// Needs at least 16 characters; shorter or non-hex input falls back to "0.0".
			ver = Integer.parseInt(str.substring(12, 14), 16) + "."
					+ Integer.parseInt(str.substring(14, 16), 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ver;

	}
}
