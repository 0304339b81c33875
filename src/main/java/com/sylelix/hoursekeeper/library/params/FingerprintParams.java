/*
 * Builds fingerprint request parameters through three public setters, each adding a fixed group of
 * keys through private single-key setters. setFingerprintDetails carries pageId, userId and
 * deviceId without a fingerId, while the other two identify the print by fingerId. The alarm flag
 * is sent only by the first and third setters.
 */
package com.sylelix.hoursekeeper.library.params;

import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

/**
 * 指纹请求参数类
 */
public class FingerprintParams extends BaseParams {
    /**
     * 设置指纹相关参数
     * @param pageId
     * @param userId
     * @param deviceId
     * @param fingerName
     * @param alarmEnable
     */
    public void setFingerprintDetails(String pageId, String userId, String deviceId, String fingerName, boolean alarmEnable) {
        // pageId is sent here in place of a fingerId.
        setPageId(pageId);
        setUserId(userId);
        setDeviceId(deviceId);
        setFingerName(fingerName);
        // The primitive boolean is boxed when passed to addParams, so this key always gets true or
        // false, never null.
        setAlarmEnable(alarmEnable);
    }

    /**
     * 设置指纹ID与名称
     * @param fingerId
     * @param fingerName
     */
    public void setFingerAndName(String fingerId, String fingerName) {
        setFingerId(fingerId);
        setFingerName(fingerName);
    }

    /**
     * 设置指纹ID、名称与报警开关
     * @param fingerId
     * @param fingerName
     * @param alarmEnable
     */
    public void setFingerAndAlarm(String fingerId, String fingerName, boolean alarmEnable) {
        setFingerId(fingerId);
        setFingerName(fingerName);
        setAlarmEnable(alarmEnable);
    }

    private void setFingerId(String fingerId) {
        addParams("fingerId", fingerId);
    }

    private void setFingerName(String fingerName) {
        addParams("fingerName", fingerName);
    }

    private void setPageId(String pageId) {
        addParams("pageId", pageId);
    }

    private void setUserId(String userId) {
        addParams("userId", userId);
    }

    private void setDeviceId(String deviceId) {
        addParams("deviceId", deviceId);
    }

    private void  setAlarmEnable(boolean alarmEnable) {
        addParams("alarmEnable", alarmEnable);
    }
}
