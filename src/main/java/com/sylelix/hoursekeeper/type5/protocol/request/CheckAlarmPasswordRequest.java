/*
 * Ties the given parameters and callback to the alarm-password check path, with the reply read as
 * a ResultBean whose data is untyped.
 */
package com.sylelix.hoursekeeper.type5.protocol.request;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class CheckAlarmPasswordRequest extends BaseRequest<Object> {

    public CheckAlarmPasswordRequest(BaseParams params, ResultCallback<Object> client) {
        super(params, client);
    }

    @Override
    protected String getUrl() {
        return "/device/lock/check/alarmPassword";
    }

    @Override
    protected ResultBean<Object> fromJson(String jsonData) throws Exception {
        // The anonymous TypeToken keeps the generic type for Gson; with Object as the data type,
        // any payload comes back as Gson's plain maps, lists, strings, numbers or booleans.
        ResultBean<Object> objectResultBean = gson.fromJson(jsonData, new TypeToken<ResultBean<Object>>() {
        }.getType());
        return objectResultBean;
    }

}
