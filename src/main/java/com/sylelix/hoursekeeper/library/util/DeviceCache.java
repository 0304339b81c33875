package com.sylelix.hoursekeeper.library.util;

import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;

import java.util.List;

/**
 * Process-wide holder of the lock (and the lock user) the screens are working on. A screen that
 * opens a lock page stores the device here first; the opened screens read it back instead of
 * getting it through the Intent.
 */
public class DeviceCache {

    /* 正在设置的门锁 */
    private static LockDevice settingDevice;
    /* 正在设置的门锁用户 */
    private static LockUser settingDeviceUser;
    /* 正在设置的门锁的用户列表 */
    private static List<LockUser> lockUserList;

    /**
     * This is a static holder only and is never instantiated.
     */
    private DeviceCache() {
    }

    /**
     * The value is null until set, and null again in a fresh process, so readers must handle that.
     */
    public static LockDevice getSettingDevice() {
        return settingDevice;
    }

    /**
     * This does not reset the user or the user list. Set or clear those too when switching locks.
     */
    public static void setSettingDevice(LockDevice device) {
        settingDevice = device;
    }

    /**
     * The device currently open; the same one as {@link #getSettingDevice()}.
     */
    public static LockDevice getCurrentDevice() {
        return settingDevice;
    }

    public static LockUser getSettingDeviceUser() {
        return settingDeviceUser;
    }

    public static void setSettingDeviceUser(LockUser user) {
        settingDeviceUser = user;
    }

    public static List<LockUser> getLockUserList() {
        return lockUserList;
    }

    public static void setLockUserList(List<LockUser> users) {
        lockUserList = users;
    }

    /**
     * Forgets the device together with its user and user list, e.g. after the lock is deleted.
     */
    public static void clearSettingDevice() {
        // All three are cleared together, so no user from the previous lock is left behind.
        settingDevice = null;
        settingDeviceUser = null;
        lockUserList = null;
    }
}
