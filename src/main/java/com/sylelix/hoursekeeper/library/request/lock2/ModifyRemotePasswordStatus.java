/*
 * Turns a user's remote unlock password on or off by sending the user id and a status flag, then
 * parses the reply into a ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.library.request.lock2;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * @Package com.sylelix.hoursekeeper.library.request.lock2
 * @Description: 远程开门密码开关
 */
public class ModifyRemotePasswordStatus extends BaseRequest<Object> {
    public ModifyRemotePasswordStatus(String userId, boolean status, ResultCallback<Object> callback) {
        super(callback);
        addParams("userId", userId);
        // The boolean is sent as the string "1" for true and "0" for false, so the server receives
        // text rather than true or false.
        if (status) {
            addParams("status", "1");
        } else {
            addParams("status", "0");
        }
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/modifyRemotePasswordStatus";
    }
}
