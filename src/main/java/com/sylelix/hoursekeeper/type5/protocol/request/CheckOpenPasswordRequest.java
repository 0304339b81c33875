/*
 * Ties the given parameters and callback to the unlock-password check path, reading the reply as a
 * ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.type5.protocol.request;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class CheckOpenPasswordRequest extends BaseRequest<Object> {

    public CheckOpenPasswordRequest(BaseParams params, ResultCallback<Object> client) {
        super(params, client);
    }

    @Override
    protected String getUrl() {
        return "/device/lock/check/unlock_pwd";
    }

    @Override
    protected ResultBean<Object> fromJson(String jsonData) throws Exception {
        // With Object as the data type, Gson returns whatever the data field holds as plain maps,
        // lists, strings, numbers or booleans, not a typed bean.
        ResultBean<Object> objectResultBean = gson.fromJson(jsonData, new TypeToken<ResultBean<Object>>() {
        }.getType());
        return objectResultBean;
    }

}
