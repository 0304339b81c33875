/*
 * Builds a request whose body comes from a CardParams object and targets the card update path; the
 * reply is decoded as a ResultBean whose payload type is plain Object.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.card;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.CardParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class AddDoorCardCall extends BaseRequest<Object> {
    public AddDoorCardCall(CardParams cardParams,
                           ResultCallback<Object> resultCallback) {
        super(cardParams, resultCallback);
    }

    @Override
    protected ResultBean<Object> fromJson(String s) throws Exception {
        // The anonymous TypeToken subclass keeps ResultBean's generic type past erasure, so Gson
        // knows the full type it must build.
        return gson.fromJson(s, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/card/update";
    }
}
