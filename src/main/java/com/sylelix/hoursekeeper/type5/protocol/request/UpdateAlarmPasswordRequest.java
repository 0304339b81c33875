/*
 * Ties the given parameters and callback to the alarm-password add path, with the reply read as a
 * ResultBean holding untyped data.
 */
package com.sylelix.hoursekeeper.type5.protocol.request;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class UpdateAlarmPasswordRequest extends BaseRequest<Object> {

    public UpdateAlarmPasswordRequest(BaseParams params, ResultCallback<Object> client) {
        super(params, client);
    }

    @Override
    protected String getUrl() {
        // The path ends in add, although the class name says update.
        return "/device/lock/alarm_pwd/add";
    }

    @Override
    protected ResultBean<Object> fromJson(String jsonData) throws Exception {
        // Gson fills ResultBean from the TypeToken's type, leaving the data part as plain maps,
        // lists or primitives.
        ResultBean<Object> objectResultBean = gson.fromJson(jsonData, new TypeToken<ResultBean<Object>>() {
        }.getType());
        return objectResultBean;
    }

}
