/*
 * Static date helpers that use the device's default time zone and locale: time-zone offset, time
 * of day in milliseconds, and formatting or parsing with a pattern. Failures are absorbed and
 * returned as null or as a localized placeholder string instead of exceptions.
 */
package com.sylelix.base.core.util;

import android.text.format.DateFormat;

import com.sylelix.base.R;
import com.sylelix.base.core.app.GlobalApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

  private DateUtil() {
  }

  /**
   * 获取当前时区偏移小时
   */
  public static int getTimeZoneOffsetHours() {
    // Integer division drops partial hours and uses the raw offset without daylight saving: a raw
    // offset of 19 800 000 ms yields 5.
    return Calendar.getInstance().getTimeZone().getRawOffset() / 3600 / 1000;
  }

  /**
   * 获取日期在当天对应的毫秒数
   *
   * @param date java.util.Date
   * @return 当天时、分、秒累计的毫秒数
   */
  public static long toMillisOfDay(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int hours = calendar.get(Calendar.HOUR_OF_DAY);
    int minutes = calendar.get(Calendar.MINUTE);
    int seconds = calendar.get(Calendar.SECOND);
    // Milliseconds within the second are dropped. Example: 01:02:03 gives (3600 + 120 + 3) * 1000
    // = 3 723 000.
    return (hours * 60 * 60 + minutes * 60 + seconds) * 1000L;
  }

  /**
   * 默认时间格式
   */
  public static String formatDefault(Date date) {
    // While the application exists, the pattern is read from a string resource through
    // getAppContext; before that, the fixed pattern below is used.
    if (GlobalApplication.getInstance() != null) {
      return DateFormat.format(GlobalApplication.getAppContext().getString(R.string.common_date_format_date_time),
          date).toString();
    } else {
      return DateFormat.format("yyyy-MM-dd HH:mm:ss", date).toString();
    }
  }

  public static String formatDate(String pattern, Date date) {
    try {
      // A null date returns null. An invalid pattern makes the constructor throw, which is caught
      // and also gives null.
      if (date != null) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
      } else {
        return null;
      }
    } catch (Exception e) {
      return null;
    }
  }

  public static Date parseDate(String pattern, String date) {
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
      // A null input, unparseable text or an invalid pattern all return null.
      return sdf.parse(date);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 毫秒转时间
   */
  public static String formatMillis(long millis, String formatStr) {
    //产生默认时间字符串
    String defValue = GlobalApplication.getAppContext().getString(R.string.none);
    // The placeholder is fetched before the try, so this requires the application to exist even
    // when formatting succeeds; an invalid pattern returns it.
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());

      return sdf.format(new Date(millis));
    } catch (Exception e) {
      return defValue;
    }
  }

  public static String formatOrNone(Date date, String formatStr) {
    //产生默认时间字符串
    String defValue = GlobalApplication.getAppContext().getString(R.string.none);
    // Unlike formatDate, a null date makes format throw, and the catch returns the placeholder
    // instead of null.
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.getDefault());

      return sdf.format(date);
    } catch (Exception e) {
      return defValue;
    }
  }

}
