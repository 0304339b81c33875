/*
 * Deletes one face entry through the face delete path, identified by a numeric faceId sent as id,
 * together with the deviceId it belongs to.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.face;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class RemoveFaceRecognitionCall extends BaseRequest<Object> {
    public RemoveFaceRecognitionCall(Long faceId,
                                     String deviceId,
                                     ResultCallback<Object> resultCallback) {
        super(resultCallback);
        // Unlike the card removal, the id here is a Long rather than a String, so addParams is
        // given a number for the same id key.
        addParams("id", faceId);
        addParams("deviceId", deviceId);
    }

    @Override
    protected ResultBean<Object> fromJson(String s) throws Exception {
        return gson.fromJson(s, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/face/delete";
    }
}
