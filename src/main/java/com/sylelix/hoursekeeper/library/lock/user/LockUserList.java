/*
 * Fetches the member list of one lock by device id and parses the reply into a result wrapper
 * around a list of LockUser.
 */
package com.sylelix.hoursekeeper.library.lock.user;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;

import java.util.List;

/**
 * 某个锁的成员列表
 *
 */
public class LockUserList extends BaseRequest<List<LockUser>> {


    public LockUserList(String deviceId, ResultCallback<List<LockUser>> resultCallback) {
        super(resultCallback);
        // Only deviceId is sent; there are no paging keys, unlike the unlock records request.
        addParams("deviceId", deviceId);
    }

    @Override
    protected ResultBean<List<LockUser>> fromJson(String json) throws Exception {

        // TypeToken keeps List<LockUser> intact so each member is bound as a LockUser.
        ResultBean<List<LockUser>> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<List<LockUser>>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/device/lock/user/list";
    }
}
