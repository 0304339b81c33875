/*
 * Ties the given parameters and callback to the lock binding check path, with the reply read as a
 * ResultBean holding untyped data.
 */
package com.sylelix.hoursekeeper.type5.protocol.request;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class CheckLockBindingRequest extends BaseRequest<Object> {

    public CheckLockBindingRequest(BaseParams params, ResultCallback<Object> client) {
        super(params, client);
    }

    @Override
    protected String getUrl() {
        return "/device/check/lock/binding";
    }

    @Override
    protected ResultBean<Object> fromJson(String jsonData) throws Exception {
        // Gson builds the ResultBean from the TypeToken's type; malformed JSON makes Gson throw,
        // and the throws clause lets that reach the caller.
        ResultBean<Object> objectResultBean = gson.fromJson(jsonData, new TypeToken<ResultBean<Object>>() {
        }.getType());
        return objectResultBean;
    }
}
