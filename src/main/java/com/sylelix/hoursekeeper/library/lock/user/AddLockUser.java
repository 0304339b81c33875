/*
 * Adds a member to a lock using fields from a LockUserParams object and parses the reply into a
 * result wrapper around the LockUser returned.
 */
package com.sylelix.hoursekeeper.library.lock.user;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.LockUserParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;

/**
 * 添加成员
 *
 */
public class AddLockUser extends BaseRequest<LockUser> {


    public AddLockUser(LockUserParams params, ResultCallback<LockUser> resultCallback) {
        // Unlike the other LockUserParams requests in this package, this one reads a typed
        // LockUser back instead of an untyped payload.
        super(params, resultCallback);
    }

    @Override
    protected ResultBean<LockUser> fromJson(String json) throws Exception {

        ResultBean<LockUser> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<LockUser>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/device/lock/user/add";
    }
}
