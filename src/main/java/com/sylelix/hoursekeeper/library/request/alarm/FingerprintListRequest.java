/*
 * Fetches the fingerprints of one device from the alarm path and parses the reply into a list of
 * Fingerprint, which is passed on as parsed.
 */
package com.sylelix.hoursekeeper.library.request.alarm;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 指纹列表接口
 */
public class FingerprintListRequest extends BaseRequest<List<Fingerprint>> {
    /**
     * 构造
     * @param deviceId 设备ID
     * @param callback 请求回调
     */
    public FingerprintListRequest(String deviceId, ResultCallback<List<Fingerprint>> callback) {
        super(callback);
        // deviceId is the only request key besides the common headers.
        addParams("deviceId", deviceId);
    }

    /**
     * JSON转BEAN
     * @param jsonString
     * @return
     * @throws Exception
     */
    @Override
    protected ResultBean<List<Fingerprint>> fromJson(String jsonString) throws Exception {
        // Without the TypeToken's nested generic type, Gson would not know to build Fingerprint
        // elements for the list.
        Type type = new TypeToken<ResultBean<List<Fingerprint>>>() {
        }.getType();
        return gson.fromJson(jsonString, type);
    }

    @Override
    protected String getUrl() {
        return "/device/lock/alarm/finger/list";
    }
}
