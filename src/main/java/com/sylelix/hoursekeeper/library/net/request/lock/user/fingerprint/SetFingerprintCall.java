/*
 * Targets the fingerprint page delete path with a device id and a page id, both as strings, and
 * decodes the reply as a ResultBean with an Object payload.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class SetFingerprintCall extends BaseRequest<Object> {
    public SetFingerprintCall(String deviceId, String pageId,
                              ResultCallback<Object> resultCallback) {
        super(resultCallback);
        addParams("deviceId", deviceId);
        // pageId travels as a String, so the caller must turn any numeric page into text.
        addParams("pageId", pageId);
    }

    @Override
    protected ResultBean<Object> fromJson(String s) throws Exception {
        return gson.fromJson(s, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/finger/del/page";
    }
}
