/*
 * Builds lock setting parameters: one grouped setter for the phone unlock permission, plus
 * single-key setters for the name, the permission and the device ID.
 */
package com.sylelix.hoursekeeper.library.params;

import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

/**
 * 锁相关 请求参数类(设置)
 */
public class DeviceSettingParams extends BaseParams {
    /**
     *  设置允许手机开锁权限所需参数
     * @param deviceId
     * @param userId
     * @param isAllowPhoneUnlock
     */
    public void setUnlockPermission(String deviceId, String userId, Boolean isAllowPhoneUnlock){
        // Writes the same deviceId key that setDeviceId writes, so a caller using this method does
        // not also need setDeviceId.
        addParams("deviceId",deviceId);
        addParams("userId",userId);
        setAllowPhoneUnlock(isAllowPhoneUnlock);
    }

    /**
     * 设置设备名称
     * @param deviceName    设备名称
     */
    public void setDeviceName(String deviceName) {
        addParams("deviceName", deviceName);
    }

    public void setAllowPhoneUnlock(Boolean isAllowPhoneUnlock) {
        addParams("isAllowPhoneUnlock", isAllowPhoneUnlock);
    }
    public void setDeviceId(String deviceId) {
        addParams("deviceId", deviceId);
    }
}
