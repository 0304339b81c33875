/*
 * Sends an IdNameParams object to the face update path; the reply is decoded as a ResultBean whose
 * payload type is left as plain Object.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.face;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.IdNameParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class AddFaceRecognitionCall extends BaseRequest<Object> {
    public AddFaceRecognitionCall(IdNameParams idNameParam,
                                  ResultCallback<Object> resultCallback) {
        super(idNameParam, resultCallback);
    }

    @Override
    protected ResultBean<Object> fromJson(String s) throws Exception {
        // With Object as the payload type, Gson turns any JSON object in the payload into generic
        // maps and lists rather than into a bean.
        return gson.fromJson(s, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/face/update";
    }
}
