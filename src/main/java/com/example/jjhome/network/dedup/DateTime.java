/*
 * Holds a local date and time as separate int fields with a month counted from 1. It converts to
 * and from epoch milliseconds through Calendar and SimpleDateFormat in the default time zone. The
 * long constructor and now() read fields from Calendar, and toMillis rebuilds a text form and
 * parses it back. Fields are public and never range-checked.
 */
package com.example.jjhome.network.dedup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime
{
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int millis;

    public DateTime()
    {
    }

    /**
     * One is added to the month because Calendar.MONTH counts from 0, so Calendar's 0 is stored as
     * month 1.
     */
    public DateTime(long millis)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        this.second = calendar.get(Calendar.SECOND);
        this.millis = calendar.get(Calendar.MILLISECOND);
    }

    /**
     * Needs at least seven values in the order year, month, day, hour, minute, second, millis; a
     * shorter array throws ArrayIndexOutOfBoundsException. The month is taken as given, with no
     * shift.
     */
    public DateTime(int[] params)
    {
        this.year = params[0];
        this.month = params[1];
        this.day = params[2];
        this.hour = params[3];
        this.minute = params[4];
        this.second = params[5];
        this.millis = params[6];
    }

    /**
     * Unlike DateTime(long), this leaves millis at 0, so two values taken within the same second
     * have equal fields.
     */
    public static DateTime now()
    {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        DateTime aDateTime = new DateTime();
        aDateTime.setYear(year);
        aDateTime.setDay(day);
        aDateTime.setMonth(month);
        aDateTime.setHour(hour);
        aDateTime.setMinute(minute);
        aDateTime.setSecond(second);
        return aDateTime;
    }

    /**
     * Copies each field by value, so the two objects share nothing afterwards; other must not be
     * null.
     */
    public void copyFrom(DateTime other)
    {
        this.year = other.year;
        this.month = other.month;
        this.day = other.day;
        this.hour = other.hour;
        this.minute = other.minute;
        this.second = other.second;
        this.millis = other.millis;
    }

    public int getHour()
    {
        return this.hour;
    }

    public int getMillis()
    {
        return this.millis;
    }

    public int getMinute()
    {
        return this.minute;
    }

    public int getMonth()
    {
        return this.month;
    }

    public int getSecond()
    {
        return this.second;
    }

    /**
     * Builds text such as year-month-day hour:minute:second:millis and parses it with the pattern
     * yyyy-MM-dd HH:mm:ss. parse(String) stops after the seconds, so the trailing millis are
     * ignored and the result falls on a whole second. Single-digit values such as month 3 still
     * parse, because numeric pattern letters accept fewer digits. The default lenient parsing
     * rolls an out-of-range month 13 into the next year.
     */
    public long toMillis()
    {
        StringBuilder dateStr = new StringBuilder();
        dateStr.append(this.year + "-" + this.month + "-" + this.day + " " + this.hour + ":" + this.minute + ":" + this.second + ":" + this.millis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing throws, the stack trace is printed and this Date is returned instead; it
        // holds the moment this line ran.
        Date date = new Date();
        try
        {
            date = sdf.parse(dateStr.toString());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public int getYear()
    {
        return this.year;
    }

    /**
     * Only the time is zero-padded: hour 9, minute 5 and second 3 give " 09:05:03". Month and day
     * print without padding, and millis are left out.
     */
    @Override
    public String toString()
    {
        return "" + this.year + "-" + this.month + "-" + this.day +
                String.format(" %02d:%02d:%02d", this.hour, this.minute, this.second);
    }

    public void setHour(int hour)
    {
        this.hour = hour;
    }

    public void setMillis(int millis)
    {
        this.millis = millis;
    }

    public void setMinute(int minute)
    {
        this.minute = minute;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public void setSecond(int second)
    {
        this.second = second;
    }

    public int getDay()
    {
        return this.day;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public void setYear(int year)
    {
        this.year = year;
    }


}
