/*
 * Requests the number of unlock records for a device from a start time on, and parses the reply
 * into a result wrapper with an untyped payload.
 */
package com.sylelix.hoursekeeper.library.lock.device;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 获取开锁记录条数
 *
 */
public class UnlockRecordCount extends BaseRequest<Object> {


    public UnlockRecordCount(String deviceId, long startTime, ResultCallback<Object> resultCallback) {
        super(resultCallback);

        addParams("deviceId", deviceId);
        // startTime is a primitive long, so it can never be null here, unlike the boxed times in
        // UnlockRecordsQuery.
        addParams("startTime", startTime);
    }


    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {

        // Because the payload type is Object, a numeric count comes back as a Double, for example
        // 12 as 12.0, and needs converting before integer use.
        ResultBean<Object> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<Object>>() {
                }.getType());
        return resultBean;
    }


    @Override
    protected String getUrl() {
        return "/device/lock/unlock/records/count";
    }
}
