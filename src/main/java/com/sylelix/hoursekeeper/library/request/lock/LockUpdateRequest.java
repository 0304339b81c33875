/*
 * Sends a lock update built from DeviceControlParams, so only the keys the caller set are sent,
 * with the common headers. The reply is parsed as a ResultBean of Object.
 */
package com.sylelix.hoursekeeper.library.request.lock;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.DeviceControlParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.lang.reflect.Type;

/**
 * 锁信息更新请求类
 */
public class LockUpdateRequest extends BaseRequest<Object> {

    /**
     * 构造
     * @param params
     * @param callback
     */
    public LockUpdateRequest(DeviceControlParams params, ResultCallback<Object> callback) {
        // The parameter is typed as DeviceControlParams, so callers cannot pass another parameter
        // class here.
        super(params, callback);
    }

    /**
     * JSON转BEAN
     * @param jsonString json格式字符串
     * @return
     * @throws Exception
     */
    @Override
    protected ResultBean<Object> fromJson(String jsonString) throws Exception {
        Type type = new TypeToken<ResultBean<Object>>(){}.getType();
        return gson.fromJson(jsonString, type);
    }

    @Override
    protected String getUrl() {
        return "/device/lock/update";
    }
}
