/*
 * Deletes one door password through the password delete path, identified by a Long id and the
 * owning deviceId, with an untyped Object payload in the reply.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.pwd;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class RemoveDoorPwdCall extends BaseRequest<Object> {
    public RemoveDoorPwdCall(Long id,
                             String deviceId,
                             ResultCallback<Object> resultCallback) {
        super(resultCallback);
        // The id is a Long here but a String in the card removal, though both calls use the id
        // key.
        addParams("id", id);
        addParams("deviceId", deviceId);
    }

    @Override
    protected ResultBean<Object> fromJson(String s) throws Exception {
        return gson.fromJson(s, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/pwd/delete";
    }
}
