// Stand-in for jzxiang TimePickerDialog (not served here): which wheels the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY,
    HOURS_MINS
}
