/*
 * Sends a push registration id to the server under the key registerId and parses the reply into a
 * ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.library.request.push;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class RegisterPush extends BaseRequest<Object> {
    public RegisterPush(String registrationId, ResultCallback<Object> callback) {
        super(callback);
        // The key is registerId, not the constructor's parameter name registrationId.
        addParams("registerId", registrationId);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/user/jiguang/registerinfo";
    }
}
