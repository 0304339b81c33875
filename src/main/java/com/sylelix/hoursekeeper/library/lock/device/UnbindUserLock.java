/*
 * Sends an unbind request built entirely from a BaseParams object to the user lock unbind endpoint
 * and parses the reply into a result wrapper with an untyped payload.
 */
package com.sylelix.hoursekeeper.library.lock.device;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 把用户与某个锁解绑
 *
 */
public class UnbindUserLock extends BaseRequest<Object> {


    public UnbindUserLock(BaseParams params, ResultCallback<Object> resultCallback) {
        super(params, resultCallback);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {

        // With Object as the type argument, Gson maps JSON objects to maps, numbers to Double and
        // strings to String wherever ResultBean uses its type parameter.
        ResultBean<Object> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<Object>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/unbind/user/lock";
    }
}
