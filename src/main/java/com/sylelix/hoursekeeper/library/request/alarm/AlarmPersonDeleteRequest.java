/*
 * Deletes one alarm contact identified only by personId, sent with the common headers from
 * BaseParams. The reply is parsed as a ResultBean of Object, and its data is not typed further.
 */
package com.sylelix.hoursekeeper.library.request.alarm;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.lang.reflect.Type;

/**
 * 删除报警人请求类
 */
public class AlarmPersonDeleteRequest extends BaseRequest<Object> {

    /**
     * 构造
     *
     * @param personId
     * @param callback 请求回调
     */
    public AlarmPersonDeleteRequest(String personId, ResultCallback<Object> callback) {
        super(callback);
        addParams("personId", personId);
    }

    /**
     * JSON转BEAN
     *
     * @param jsonString
     * @return
     * @throws Exception
     */
    @Override
    protected ResultBean<Object> fromJson(String jsonString) throws Exception {
        // Gson gets the full ResultBean<Object> type from the anonymous TypeToken subclass.
        Type type = new TypeToken<ResultBean<Object>>() {
        }.getType();
        return gson.fromJson(jsonString, type);
    }

    @Override
    protected String getUrl() {
        return "/device/lock/alarm/person/del";
    }
}
