/*
 * Fetches one lock member's details, identified by device id together with a user id and a phone,
 * and parses the reply into a result wrapper around LockUser.
 */
package com.sylelix.hoursekeeper.library.lock.user;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;

/**
 * 成员详情
 *
 */
public class LockUserDetail extends BaseRequest<LockUser> {


    public LockUserDetail(String deviceId, String userId, String phone, ResultCallback<LockUser> resultCallback) {
        super(resultCallback);
        addParams("deviceId", deviceId);
        addParams("userId", userId);
        // The phone is sent alongside userId; the constructor does not check that either is
        // non-null.
        addParams("phone", phone);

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
        return "/device/lock/user/detail";
    }
}
