/*
 * Static helpers that turn minute counts, second counts and "yyyy-MM-dd HH:mm:ss" strings into
 * zero-padded display text or epoch milliseconds. The methods are independent and keep no state,
 * and each parse or format call works on its own inputs only.
 */
package com.example.jjhome.network.ddpush;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {


	/**
	 * 将以分钟为单位的时区偏移格式化为 ±HH:mm
	 */
	public static String formatOffset(long minute) {
		long timezone_hour = minute / 60;
		long timezone_minute = minute % 60;
		if (minute >= 0) {
			return (timezone_hour < 10 ? "+0" : "+") + timezone_hour + ":"
					+ (timezone_minute < 10 ? "0" + timezone_minute : timezone_minute);
		} else {
			return "-" + ((-timezone_hour) < 10 ? "0" + (-timezone_hour) : (-timezone_hour)) + ":"
					+ ((-timezone_minute) < 10 ? "0" + (-timezone_minute) : (-timezone_minute));
		}
	}
	/**
	 * Parses in the device's default time zone and returns epoch milliseconds; a null input or any
	 * parse failure returns 0, so callers cannot tell a failure from the epoch itself.
	 */
	public static long parseDateTime(String datetime) {
		if (datetime == null){
			return 0;
		}
		try {
			// A new formatter is built on every call, so no formatter state is shared between
			// callers.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date;
			date = format.parse(datetime);
			return date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * The input must be a decimal integer, because Integer.valueOf throws on anything else; "90"
	 * gives 1 hour and 30 minutes, so "01:30".
	 */
	public static String formatMinuteString(String minStr){
		if (minStr==null){
			return null;
		}
		int minVal = Integer.valueOf(minStr);
		int h = minVal/60;
		int s = minVal%60;
		return (h<10?"0"+h:h)+":"+(s<10?"0"+s:s);
	}
	
	/**
	 * Keeps only the month and day of the date part, so "yyyy-MM-dd HH:mm:ss" becomes "MM-dd"; the
	 * date part needs at least two hyphens, or indexing Date[2] throws.
	 */
	public static String extractDate(String strDateTime){
		if(TextUtils.isEmpty(strDateTime))
			return null;
		String[] tmpStr = strDateTime.split(" ");
		String result = null;
		if(tmpStr.length > 0){
			String Datetmp = tmpStr[0];
			String[] Date = Datetmp.split("-");
			result = Date[1] + "-" + Date[2];
		}
		return result;
	}

	/**
	 * Pads only values 0 to 9, so 7 gives "07"; negatives and values of 10 or more come back
	 * unchanged.
	 */
	public static String padTwo(int x){
		if (x >= 0 && x < 10){
			return "0" + Integer.toString(x);
		}
		return "" + x;
	}

	/**
	 * Under an hour the result is "mm:ss", so 125 gives "02:05"; otherwise it is "hh:mm:ss", so
	 * 3725 gives 62 minutes, 1 hour, 2 minutes left and 5 seconds, which is "01:02:05". Zero or
	 * negative input gives "00:00".
	 */
	public static String formatDuration(int sencond){
		if(sencond <= 0)
			return "00:00";
		final int min = sencond / 60;
		if(min < 60){
			final int sec = sencond % 60;
			return padTwo(min) + ":" + padTwo(sec);
		}

		final int hour = min / 60;
		// Totals of 100 hours or more are clamped to the largest two-digit display.
		if(hour > 99)
			return "99:59:59";

		final int minremainder = min % 60;
		return padTwo(hour) + ":" + padTwo(minremainder) + ":" + padTwo(sencond - (hour*3600) - (minremainder*60));
	}

}
