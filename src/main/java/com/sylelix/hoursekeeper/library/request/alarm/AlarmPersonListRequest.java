/*
 * Fetches the alarm contacts of one device and parses the reply into a list of AlarmPerson. The
 * list is returned as Gson builds it, with no filtering.
 */
package com.sylelix.hoursekeeper.library.request.alarm;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.AlarmPerson;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 报警人列表请求类
 */
public class AlarmPersonListRequest extends BaseRequest<List<AlarmPerson>> {

    /**
     * 构造
     * @param deviceId          设备ID
     * @param callback          请求回调
     */
    public AlarmPersonListRequest(String deviceId, ResultCallback<List<AlarmPerson>> callback) {
        super(callback);
        addParams("deviceId", deviceId);
        // withAvatar is always sent as the integer 1; the constructor has no argument to change
        // it.
        addParams("withAvatar", 1);
    }

    /**
     * JSON转BEAN
     * @param jsonString
     * @return
     * @throws Exception
     */
    @Override
    protected ResultBean<List<AlarmPerson>> fromJson(String jsonString) throws Exception {
        // The TypeToken keeps the nested generic List<AlarmPerson>, so Gson builds AlarmPerson
        // elements instead of generic maps.
        Type type = new TypeToken<ResultBean<List<AlarmPerson>>>() {
        }.getType();
        return gson.fromJson(jsonString, type);
    }

    @Override
    protected String getUrl() {
        return "/device/lock/alarm/persons";
    }
}
