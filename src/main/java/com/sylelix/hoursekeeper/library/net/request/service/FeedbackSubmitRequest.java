/*
 * Sends a password check to /user/password/verify. The constructor hashes the given password with
 * Md5Utils and adds the hash as the "password" parameter. fromJson parses the reply into a
 * ResultBean whose data stays an untyped Object.
 */
package com.sylelix.hoursekeeper.library.net.request.service;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.core.util.Md5Utils;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class FeedbackSubmitRequest extends BaseRequest<Object> {

    public FeedbackSubmitRequest(String password,ResultCallback<Object> callback) {
        super(callback);
        addParams("password", Md5Utils.md5(password));
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>(){}.getType());
    }

    @Override
    protected String getUrl() {
        return "/user/password/verify";
    }
}
