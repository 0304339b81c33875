/*
 * Same flow as the OneNet request, sent to the unicom path instead: the caller's BaseParams supply
 * every key, and the reply is parsed as a ResultBean of Object.
 */
package com.sylelix.hoursekeeper.library.request.lock;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.lang.reflect.Type;

/**
 * 联通信号下发请求类
 */
public class UnicomSignalRequest extends BaseRequest<Object> {

    /**
     * 构造
     * @param params
     * @param callback
     */
    public UnicomSignalRequest(BaseParams params, ResultCallback<Object> callback) {
        // Nothing is added here, so the caller must set every key the unicom path needs before
        // passing the params in.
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
        return "/signalDelivery/device/unicom";
    }
}
