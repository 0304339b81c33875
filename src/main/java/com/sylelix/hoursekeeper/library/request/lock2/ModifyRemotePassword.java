/*
 * Changes a user's remote unlock password. The constructor sends the user id and the new password,
 * and the reply is parsed into a ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.library.request.lock2;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * @Package com.sylelix.hoursekeeper.library.request.lock2
 * @Description: 修改远程开门密码
 */
public class ModifyRemotePassword extends BaseRequest<Object> {
    /**
     * The new password goes as "remotePassword".
     */
    public ModifyRemotePassword(String userId, String password, ResultCallback<Object> callback) {
        super(callback);
        // Both values are passed through as given, with no check for null or empty strings before
        // they are added.
        addParams("userId", userId);
        addParams("remotePassword", password);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/modifyRemotePassword";
    }
}
