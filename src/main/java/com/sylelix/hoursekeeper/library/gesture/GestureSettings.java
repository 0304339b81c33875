/*
 * Saves a long through SpUtil under openGestureKey as a decimal string and parses it back, passing
 * "0" as the default so Long.valueOf then yields 0.
 */
package com.sylelix.hoursekeeper.library.gesture;

import android.content.Context;

import com.sylelix.base.core.util.SpUtil;

public class GestureSettings {
    static String openGestureKey ="OpenGestrue";

    public static void setOpenGestureTime(Context context, long now) {
        SpUtil.put(context,openGestureKey,(Object) String.valueOf(now));
    }

    public static long getOpenGestureTime(Context context) {
        return Long.valueOf(SpUtil.getString(context,openGestureKey,"0"));
    }
}
