/*
 * Lists fingerprints for a device and user through the user fingers path, decoding a ResultBean
 * that holds a list of Fingerprint.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.util.List;

public class GetFingerprintsCall extends BaseRequest<List<Fingerprint>> {
    public GetFingerprintsCall(String accessToken,
                               String macAddr,
                               ResultCallback<List<Fingerprint>> resultCallback) {
        super(resultCallback);
        // The accessToken argument fills deviceId and macAddr fills userId, so the two strings
        // must be passed in constructor order, not by their names.
        addParams("deviceId", accessToken);
        addParams("userId", macAddr);
    }

    @Override
    protected ResultBean<List<Fingerprint>> fromJson(String s) throws Exception {
        return gson.fromJson(s, new TypeToken<ResultBean<List<Fingerprint>>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/user/fingers";
    }
}
