/*
 * Updates a lock member's information from a LockUserParams object and parses the reply into a
 * result wrapper with an untyped payload.
 */
package com.sylelix.hoursekeeper.library.lock.user;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.LockUserParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 修改成员信息
 *
 */
public class UpdateUserRelation extends BaseRequest<Object> {


    public UpdateUserRelation(LockUserParams params, ResultCallback<Object> resultCallback) {
        super(params, resultCallback);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {

        ResultBean<Object> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<Object>>() {
                }.getType());
        return resultBean;
    }

    /**
     * Differs from UpdatePhoneRelation only in this path, so choosing the class chooses the
     * endpoint.
     */
    @Override
    protected String getUrl() {
        return "/device/lock/relation/user/update";
    }
}
