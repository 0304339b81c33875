/*
 * Asks the card delete path to remove one card, named by its id and by the device it belongs to,
 * and expects no typed payload back.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.card;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class RemoveDoorCardCall extends BaseRequest<Object> {
    public RemoveDoorCardCall(String id,
                              String deviceId,
                              ResultCallback<Object> resultCallback) {
        super(resultCallback);
        // Parameters can only be added after the super call, because Java requires the superclass
        // constructor to run first.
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
        return "/device/lock/card/delete";
    }
}
