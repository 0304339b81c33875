/*
 * Static helpers that convert between strings, Date and Calendar using SimpleDateFormat, with
 * defaultPattern used whenever no pattern is given. A new formatter is created on every call, so
 * the methods share no formatter state.
 */
package com.example.jjhome.network.ddpush;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {
    /**
     * Public and mutable: reassigning it changes the pattern of every default-pattern method.
     */
    public static String defaultPattern = "yyyy-MM-dd HH:mm:ss";

    public static String formatNow() {
        return formatNow(defaultPattern);
    }

    public static Date parseDate(String date) throws ParseException {
        // Uses the fixed pattern yyyy-MM-dd, not defaultPattern; null returns null, and text with
        // a trailing time part still parses because parse stops after the date.
        return date == null?null:new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

    public static Calendar parseDefaultCalendar(String date) throws ParseException {
        return parseCalendar(date, defaultPattern);
    }

    public static String formatNow(String pattern) {
        Calendar now = Calendar.getInstance();
        return formatCalendar(now, pattern);
    }

    public static String formatCalendar(Calendar calendar) {
        return formatCalendar(calendar, defaultPattern);
    }

    /**
     * Unlike parseDate, null is not special-cased here; unparseable text throws ParseException.
     */
    public static Calendar parseCalendar(String date, String pattern) throws ParseException {
        Date d = new SimpleDateFormat(pattern).parse(date);
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        return now;
    }

    public static String formatCalendar(Calendar calendar, String pattern) {
        return (new SimpleDateFormat(pattern)).format(calendar.getTime());
    }

    public static Date parseDate(String date, String pattern) throws ParseException {
        return date == null?null:new SimpleDateFormat(pattern).parse(date);
    }

    public static String formatDate(Date date, String pattern) {
        // A null date gives an empty string instead of throwing.
        if(date == null) {
            return "";
        } else {
            Calendar now = Calendar.getInstance();
            now.setTime(date);
            return formatCalendar(now, pattern);
        }
    }

    public static String formatDate(Date date) {
        return formatDate(date, defaultPattern);
    }

    public static String reformatDate(String str, String originpattern, String targetpattern) throws ParseException {
        Calendar c = parseCalendar(str, originpattern);
        return formatCalendar(c, targetpattern);
    }
}
