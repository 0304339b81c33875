/*
 * Sends a remote password delete request built from a BaseParams object and parses the reply into
 * a result wrapper with an untyped payload.
 */
package com.sylelix.hoursekeeper.library.lock.remotepwd;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 删除远程密码
 *
 */
public class DeleteRemotePassword extends BaseRequest<Object> {


    public DeleteRemotePassword(BaseParams params, ResultCallback<Object> resultCallback) {
        // Which fields are sent depends only on the params object; the constructor adds nothing.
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
        return "/device/lock/remotePwd/delete";
    }
}
