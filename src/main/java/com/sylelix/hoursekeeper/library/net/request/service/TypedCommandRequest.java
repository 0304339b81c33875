/*
 * Sends an int type and a phone number as parameters to /user/sms and passes back the parsed
 * ResultBean with untyped data. The constructor does all the setup, so the request is complete
 * once built.
 */
package com.sylelix.hoursekeeper.library.net.request.service;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class TypedCommandRequest extends BaseRequest<Object> {

    public TypedCommandRequest(int type, String phone, ResultCallback<Object> callback) {
        super(callback);
        addParams("type", type);
        addParams("phone", phone);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>(){}.getType());
    }

    @Override
    protected String getUrl() {
        return "/user/sms";
    }
}
