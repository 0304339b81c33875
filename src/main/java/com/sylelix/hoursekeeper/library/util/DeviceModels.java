package com.sylelix.hoursekeeper.library.util;

import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Questions about a lock's model, platform and firmware that decide which features it offers.
 */
public class DeviceModels {

    /* WiFi (INNO) 平台 */
    private static final int PLATFORM_WIFI = 410;
    /* 支持密码管理、远程删除钥匙的固件日期 (yyMM) */
    private static final int VERSION_DATE_2100 = 2100;
    /**
     * Matches only ASCII digits, four or more in a row. "V3.1" has no such group.
     */
    private static final Pattern DIGIT_GROUP = Pattern.compile("\\d{4,}");

    private DeviceModels() {
    }

    /**
     * Whether this app brand supports the model. The brand's list
     * ({@link GlobalApplication#getSupportedModels()}) is matched by substring, as it is written
     * as one loose string of model names.
     */
    public static boolean isSupportedModel(String model) {
        // Null or blank models are never supported.
        if (model == null || model.trim().length() == 0) {
            return false;
        }
        String supportedModels = GlobalApplication.getInstance().getSupportedModels();
        // This is a plain substring test: with a list "705,880", the model "70" also passes. A
        // null list supports nothing.
        return supportedModels != null && supportedModels.contains(model.trim());
    }

    /**
     * 705 型号 (a lock with a camera, handled by the jjhome module).
     */
    public static boolean isModel705(LockDevice device) {
        // Looks at the product's model, not LockDevice.getModel(). Any model containing "705"
        // counts.
        return device != null && device.getProduct() != null && device.getProduct().getModel() != null
                && device.getProduct().getModel().contains("705");
    }

    /**
     * WiFi 平台 (410) 的锁.
     */
    public static boolean isPlatform410(LockDevice device) {
        if (device == null) {
            return false;
        }
        // A missing platformCode reads as 0 and falls through to the product's platform code.
        if (device.getPlatformCode() == PLATFORM_WIFI) {
            return true;
        }
        return device.getProduct() != null && device.getProduct().getPlatform() != null
                && String.valueOf(PLATFORM_WIFI).equals(device.getProduct().getPlatform().getCode());
    }

    /**
     * Whether the lock's firmware is dated 2100 (yyMM, i.e. 2021) or later. The date is the last
     * group of at least four digits in the version string (e.g. "V3.1_210315" -> 2103); a version
     * without such a group counts as older.
     */
    public static boolean isVersionDated2100(LockDevice device) {
        if (device == null || device.getVersion() == null) {
            return false;
        }
        Matcher matcher = DIGIT_GROUP.matcher(device.getVersion());
        String date = null;
        // Keeps the last match, so earlier digit groups in the string are ignored.
        while (matcher.find()) {
            date = matcher.group();
        }
        if (date == null) {
            return false;
        }
        // Only the first four digits are parsed, so long groups cannot overflow int. For example,
        // "20123" gives 2012, which is below 2100.
        return Integer.parseInt(date.substring(0, 4)) >= VERSION_DATE_2100;
    }
}
