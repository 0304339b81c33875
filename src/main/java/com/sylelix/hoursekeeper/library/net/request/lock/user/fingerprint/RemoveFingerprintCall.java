/*
 * Deletes a single fingerprint through the fingerprint del path; unlike the other removals, it
 * sends only a fingerId key and no device id.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class RemoveFingerprintCall extends BaseRequest<Object> {
    public RemoveFingerprintCall(String fingerId,
                                 ResultCallback<Object> resultCallback) {
        super(resultCallback);
        addParams("fingerId", fingerId);
    }

    @Override
    protected ResultBean<Object> fromJson(String s) throws Exception {
        // The reply is decoded as a ResultBean with an Object payload, so nothing typed comes back
        // on success.
        return gson.fromJson(s, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/finger/del";
    }
}
