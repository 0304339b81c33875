/*
 * Removes a member from a lock by device id and user id and parses the reply into a result wrapper
 * with an untyped payload.
 */
package com.sylelix.hoursekeeper.library.lock.user;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 删除锁成员
 */
public class DeleteLockUser extends BaseRequest<Object> {


    public DeleteLockUser(String deviceId, String userId, ResultCallback<Object> resultCallback) {
        super(resultCallback);
        // Both ids are String, so swapping the arguments compiles; deviceId comes first, then
        // userId.
        addParams("deviceId", deviceId);
        addParams("userId", userId);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {

        ResultBean<Object> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<Object>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/device/lock/user/del";
    }
}
