/*
 * Fetches the face entries for a device and user from the face list path, decoded as a list of
 * FaceRecognition inside a ResultBean.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.face;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.FaceRecognition;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.util.List;

public class GetFaceRecognitionsCall extends BaseRequest<List<FaceRecognition>> {
    public GetFaceRecognitionsCall(String accessToken,
                                   String macAddr,
                                   ResultCallback<List<FaceRecognition>> resultCallback) {
        super(resultCallback);
        // accessToken is sent as deviceId and macAddr as userId, the same key mapping that the
        // card, fingerprint and password list calls use.
        addParams("deviceId", accessToken);
        addParams("userId", macAddr);
    }

    @Override
    protected ResultBean<List<FaceRecognition>> fromJson(String s) throws Exception {
        // The nested TypeToken lets Gson build each list element as a FaceRecognition.
        return gson.fromJson(s, new TypeToken<ResultBean<List<FaceRecognition>>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/face/list";
    }
}
