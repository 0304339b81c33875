/*
 * Maps a lock's battery and signal readings to level icons in mipmap resources; a null reading
 * maps to the lowest icon.
 */
package com.sylelix.hoursekeeper.type5.utils;

import com.sylelix.hoursekeeper.type5.R;

/**
 * 主要用于门锁显示状态的工具类
 */
public class DoorStateUtil {

    public static int getBatteryImg(Integer battery) {
        if (battery == null) {
            return R.mipmap.battery1;
        }
        // The reading is divided by 10 before the thresholds, so battery4 needs at least 600; for
        // example, 85 gives 8, which lands on battery2.
        Integer percent = (battery / 10);

        if (percent >= 90) {
            return R.mipmap.battery5;
        } else if (percent >= 60) {
            return R.mipmap.battery4;
        } else if (percent >= 30) {
            return R.mipmap.battery3;
        } else if (percent >= 1) {
            return R.mipmap.battery2;
        } else {
            return R.mipmap.battery1;
        }
    }

    public static int getSignalImg(Integer signal) {
        if (signal == null) {
            return R.mipmap.signal_0;
        }
        // Signal thresholds are inclusive: 21 or more gives signal_5, and anything below 5 gives
        // signal_0.
        if (signal >= 21) {
            return R.mipmap.signal_5;
        } else if (signal >= 18) {
            return R.mipmap.signal_4;
        } else if (signal >= 15) {
            return R.mipmap.signal_3;
        } else if (signal >= 10) {
            return R.mipmap.signal_2;
        } else if (signal >= 5) {
            return R.mipmap.signal_1;
        } else {
            return R.mipmap.signal_0;
        }

    }
}
