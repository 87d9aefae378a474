/*
 * Formats the current local time as "yyyy-MM-dd HH:mm:ss" and cuts out the date or the hour and
 * minute.
 */
package com.kv.applock.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TimeUtils {

    public static String getCurrentTime() {
		String now = now();
		// The formatted string is 19 characters long, so substring(11, 16) keeps "HH:mm" and drops
		// the seconds.
		return now.substring(11, now.length()-3);
	}
    
    public static String getCurrentDate() {
		String now = now();
		return now.substring(0, 10);
	}
    
    private static String now() {
		SimpleDateFormat formatter;
		Calendar calendar = Calendar.getInstance();
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(calendar.getTime());
	}
    
}
