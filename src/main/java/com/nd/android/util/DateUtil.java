package com.nd.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the app's tables and settings keep them.
 */
public class DateUtil {

	/**
	 * Now, as "yyyy-MM-dd HH:mm:ss" (the time columns of the download and upgrade-hint tables).
	 */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Same as {@link #getNowTime}.
	 */
	public static String getCurrentTime() {
		return getNowTime();
	}

	/**
	 * Today, as "yyyy-MM-dd".
	 */
	public static String getTodayString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * The date and time to the minute, as "yyyy-MM-dd HH:mm".
	 */
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
