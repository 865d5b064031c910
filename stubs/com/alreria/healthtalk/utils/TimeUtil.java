/* Stand-in for the doctor chat SDK's TimeUtil (com.alreria.healthtalk.utils). */
package com.alreria.healthtalk.utils;

import java.util.Calendar;

public class TimeUtil {

	/** Whole calendar days from the given time to today: 0 today, 1 yesterday, 2 the day before. */
	public static int getDayDiff(long time) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		int diff = 0;
		while (day.get(Calendar.YEAR) < today.get(Calendar.YEAR) || day.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)) {
			day.add(Calendar.DAY_OF_YEAR, 1);
			diff++;
		}
		return diff;
	}
}
