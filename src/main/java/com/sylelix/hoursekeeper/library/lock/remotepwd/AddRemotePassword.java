/*
 * Sends a new remote password request built from a BaseParams object to the remote password add
 * endpoint and parses the reply into a result wrapper with an untyped payload.
 */
package com.sylelix.hoursekeeper.library.lock.remotepwd;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 添加远程密码
 *
 */
public class AddRemotePassword extends BaseRequest<Object> {


    public AddRemotePassword(BaseParams params, ResultCallback<Object> resultCallback) {
        // The params object supplies every field; this class adds none of its own.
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
        return "/device/lock/remotePwd/add";
    }
}
