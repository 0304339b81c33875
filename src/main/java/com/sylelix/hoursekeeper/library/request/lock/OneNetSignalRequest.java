/*
 * Sends a signal to a device over the OneNet path using parameters the caller builds. This class
 * adds no keys and parses the reply as a ResultBean of Object.
 */
package com.sylelix.hoursekeeper.library.request.lock;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.lang.reflect.Type;

/**
 * OneNet信号下发请求类
 */
public class OneNetSignalRequest extends BaseRequest<Object> {

    /**
     * 构造
     * @param params
     * @param callback
     */
    public OneNetSignalRequest(BaseParams params, ResultCallback<Object> callback) {
        // Any BaseParams subclass is accepted, and the request keys come entirely from it.
        super(params, callback);
    }

    @Override
    protected ResultBean<Object> fromJson(String jsonString) throws Exception {
        Type type = new TypeToken<ResultBean<Object>>(){}.getType();
        return gson.fromJson(jsonString, type);
    }

    @Override
    protected String getUrl() {
        return "/signalDelivery/device/oneNet";
    }
}
