/*
 * Sends a lock configuration update built from a DeviceSettingParams object to the relation update
 * endpoint, and parses the reply into a result wrapper with an untyped payload.
 */
package com.sylelix.hoursekeeper.library.lock.device;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.DeviceSettingParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 更新锁的配置信息
 *
 */
public class LockRelationUpdate extends BaseRequest<Object> {


    public LockRelationUpdate(DeviceSettingParams params, ResultCallback<Object> resultCallback) {
        // All request fields come from the params object handed to the base class; nothing is
        // added here with addParams.
        super(params, resultCallback);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {

        ResultBean<Object> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<Object>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/device/lock/relation/update";
    }
}
