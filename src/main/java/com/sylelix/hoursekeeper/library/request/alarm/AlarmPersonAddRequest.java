/*
 * Adds an alarm contact for a device. The constructor adds deviceId, personName and phone on top
 * of the common headers, and the response body is parsed into a ResultBean of Object.
 */
package com.sylelix.hoursekeeper.library.request.alarm;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.lang.reflect.Type;

/**
 * 添加报警人请求类
 */
public class AlarmPersonAddRequest extends BaseRequest<Object> {

    /**
     * 构造
     * @param deviceId     设备Id
     * @param personName   联系人名称
     * @param phone        联系人电话号
     * @param callback     请求回调
     */
    public AlarmPersonAddRequest(String deviceId, String personName, String phone, ResultCallback<Object> callback) {
        // super(callback) runs this() first, so the BaseParams holder already exists before the
        // keys below are added.
        super(callback);
        addParams("deviceId", deviceId);
        addParams("personName", personName);
        addParams("phone", phone);
    }

    /**
     * JSON转BEAN
     * @param jsonString
     * @return
     * @throws Exception
     */
    @Override
    protected ResultBean<Object> fromJson(String jsonString) throws Exception {
        // The anonymous TypeToken subclass keeps the generic type ResultBean<Object>, which a
        // plain class literal would lose to erasure.
        Type type = new TypeToken<ResultBean<Object>>() {
        }.getType();
        return gson.fromJson(jsonString, type);
    }

    @Override
    protected String getUrl() {
        return "/device/lock/alarm/person/add";
    }
}
