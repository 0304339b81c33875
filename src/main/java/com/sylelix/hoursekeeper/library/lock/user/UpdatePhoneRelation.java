/*
 * Updates the phone tied to a lock member using a LockUserParams object and parses the reply into
 * a result wrapper with an untyped payload.
 */
package com.sylelix.hoursekeeper.library.lock.user;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.LockUserParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 修改关联手机
 *
 */
public class UpdatePhoneRelation extends BaseRequest<Object> {


    public UpdatePhoneRelation(LockUserParams params, ResultCallback<Object> resultCallback) {
        // Takes the same params type and result type as UpdateUserRelation; only the endpoint path
        // tells the two requests apart.
        super(params, resultCallback);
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
        return "/device/lock/relation/phone/update";
    }
}
