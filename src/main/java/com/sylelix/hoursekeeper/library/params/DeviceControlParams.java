/*
 * Holds lock update parameters, one key per setter, so only the fields a caller sets are sent,
 * alongside the common headers from BaseParams.
 */
package com.sylelix.hoursekeeper.library.params;

import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

/**
 * 锁相关 请求参数类(更新)
 */
public class DeviceControlParams extends BaseParams {
    public void setDeviceId(String deviceId) {
        addParams("deviceId", deviceId);
    }

    public void setVersion(String version) {
        addParams("version", version);
    }

    public void setAlarmEnable(Boolean alarmEnable) {
        addParams("alarmEnable", alarmEnable);
    }

    public void setNewOwnerId(String newOwnerId){
        addParams("newOwnerId",newOwnerId);
    }

    public void setFireAlarm(Boolean fireAlarm){
        addParams("fireAlarm",fireAlarm);
    }
}
