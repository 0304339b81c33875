/*
 * Static helpers that share no state. They group time-ordered records or messages into per-day
 * buckets for list display, and do date arithmetic and formatting with Calendar and
 * SimpleDateFormat. They also size a PopupWindow shown below a view and read display dimensions in
 * pixels. Both grouping methods walk their list once, open a new bucket whenever the yyyy-MM-dd
 * key changes, and label each bucket with dayForWeek.
 */
package com.sylelix.hoursekeeper.type5.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.hoursekeeper.library.protocol.bean.BaseModel;
import com.sylelix.hoursekeeper.library.protocol.bean.MessageCenter;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;
import com.sylelix.hoursekeeper.type5.main.lock.record.MainRecordModel;
import com.sylelix.hoursekeeper.type5.main.lock.record.MessageCenterModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MyTools {

    /**
     * 判断当前日期是星期几<br>
     * <br>
     *
     * @param pTime 修要判断的时间<br>
     * @return dayForWeek 判断结果<br>
     */
    public static int dayForWeek(Date pTime) {
        Calendar c = Calendar.getInstance();
        c.setTime(pTime);
        // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, read in the default time zone
        // and locale.
        return c.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * 按日期（yyyy-MM-dd）将记录分组
     */
    public static List<MainRecordModel> getDateArray(List<Record> datas) {
        List<MainRecordModel> mainRecordModels;
        // A null or empty list gives null, not an empty list, so callers must check for null.
        if (datas == null) return null;
        if (datas.size() == 0) return null;
        mainRecordModels = new ArrayList<>();
        // The first record's day key seeds the current bucket, so the first loop pass never
        // splits.
        String s = DateUtil.formatOrNone(datas.get(0).getCreateTime(), "yyyy-MM-dd");

        MainRecordModel mainRecordModel = new MainRecordModel();
        mainRecordModel.setDayForYears(s);
        mainRecordModel.setWeeks(MyTools.dayForWeek(datas.get(0).getCreateTime()));
        mainRecordModel.setItemList(new ArrayList<>());
        for (Record data : datas) {
            // Only neighbouring records are compared, so the input must already be ordered by
            // creation time. Days in the order A, B, A give three buckets, with A appearing twice.
            if (!s.equals(DateUtil.formatOrNone(data.getCreateTime(), "yyyy-MM-dd"))) {
                mainRecordModels.add(mainRecordModel);
                s = DateUtil.formatOrNone(data.getCreateTime(), "yyyy-MM-dd");
                mainRecordModel = new MainRecordModel();
                mainRecordModel.setDayForYears(s);
                mainRecordModel.setWeeks(MyTools.dayForWeek(data.getCreateTime()));
                mainRecordModel.setItemList(new ArrayList<>());
            }
            mainRecordModel.getItemList().add(data);
        }
        // The loop never closes the last bucket, so it is added here. Records on days D1, D1, D2
        // give two buckets of sizes 2 and 1.
        mainRecordModels.add(mainRecordModel);
        return mainRecordModels;
    }

    /**
     * 按日期（yyyy-MM-dd）将消息分组
     */
    public static List<MessageCenterModel> getMessageDateArray(List<MessageCenter> datas) {
        // Same algorithm as getDateArray, applied to MessageCenter items, with the same null,
        // empty and ordering rules.
        List<MessageCenterModel> mainRecordModels;
        if (datas == null) return null;
        if (datas.size() == 0) return null;
        mainRecordModels = new ArrayList<>();
        String s = DateUtil.formatOrNone(datas.get(0).getCreateTime(), "yyyy-MM-dd");

        MessageCenterModel mainRecordModel = new MessageCenterModel();
        mainRecordModel.setDayForYears(s);
        mainRecordModel.setWeeks(MyTools.dayForWeek(datas.get(0).getCreateTime()));
        mainRecordModel.setItemList(new ArrayList<>());
        for (MessageCenter data : datas) {
            if (!s.equals(DateUtil.formatOrNone(data.getCreateTime(), "yyyy-MM-dd"))) {
                mainRecordModels.add(mainRecordModel);
                s = DateUtil.formatOrNone(data.getCreateTime(), "yyyy-MM-dd");
                mainRecordModel = new MessageCenterModel();
                mainRecordModel.setDayForYears(s);
                mainRecordModel.setWeeks(MyTools.dayForWeek(data.getCreateTime()));
                mainRecordModel.setItemList(new ArrayList<>());
            }
            mainRecordModel.getItemList().add(data);
        }
        mainRecordModels.add(mainRecordModel);
        return mainRecordModels;
    }


    /*
     * 　　* 去掉时间部分，只保留日期；解析失败时返回 null
     * 　　*/
    public static Date formatDateToNoHours(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting to the day string and parsing it back drops hours, minutes, seconds and
        // milliseconds. The result is midnight at the start of that day in the default time zone.
        String da = format.format(date);
        try {
            return format.parse(da);
        } catch (Exception e) {
            // A parse failure prints the stack trace and returns null instead of throwing.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取指定日期之前 days 天的日期
     *
     * @param d
     * @param days
     * @return
     */
    public static Date getDateBefore(Date d, int days) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Calendar is lenient by default, so a DATE below 1 rolls back into earlier months. In a
        // non-leap year, March 2 minus 5 days sets DATE to -3 and gives February 25. A negative
        // days value moves the date forward.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - days);
        return now.getTime();
    }

    public static String getHoursForDate(Date date) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date today = date;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());
        return sdf.format(today);
    }

    /**
     * 设置popupWindow显示在某个view的下方的时候高度以适应屏幕高度
     *
     * @param popupWindow
     * @param view
     * @param offsetX
     * @param offsetY
     */
    public static void showAsDropDown(PopupWindow popupWindow, View view, int offsetX, int offsetY) {
        // From API 24 on, the popup's height is set to the space between the view's visible bottom
        // edge and the bottom of the display. Below API 24, the popup keeps whatever height it
        // already has.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect(); // 获取某个控件的可视区域
            view.getGlobalVisibleRect(visibleFrame);
            // With a display 1920 px high and a visible bottom at 600 px, the popup gets 1320 px.
            int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(view, offsetX, offsetY);
        } else {
            popupWindow.showAsDropDown(view, offsetX, offsetY);
        }
    }

    public static int getWindowWidth(Context context) {
        //获取WindowManager
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的宽、高
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // The width comes from the default display's metrics in pixels, not from any particular
        // view.
        return outMetrics.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        //获取WindowManager
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的宽、高
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // The height likewise comes from the default display's metrics in pixels.
        return outMetrics.heightPixels;
    }
}
