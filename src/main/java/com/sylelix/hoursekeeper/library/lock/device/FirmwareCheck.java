/*
 * Builds a request that sends a device id to the firmware version check endpoint and parses the
 * reply through Gson into a result wrapper around LockFirmware.
 */
package com.sylelix.hoursekeeper.library.lock.device;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.LockFirmware;

/**
 * 固件检测
 */
public class FirmwareCheck extends BaseRequest<LockFirmware> {


    public FirmwareCheck(String deviceId, ResultCallback<LockFirmware> resultCallback) {
        super(resultCallback);
        addParams("deviceId", deviceId);
    }

    @Override
    protected ResultBean<LockFirmware> fromJson(String json) throws Exception {

        // The anonymous TypeToken subclass keeps the full generic type, so Gson fills the payload
        // as LockFirmware rather than a raw map.
        ResultBean<LockFirmware> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<LockFirmware>>() {
                }.getType());
        return resultBean;
    }


    @Override
    protected String getUrl() {
        return "/device/version/check";
    }
}
