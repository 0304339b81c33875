/*
 * Sends FingerprintParams to the fingerprint add path and decodes the reply as a ResultBean
 * carrying one Fingerprint, which matches the callback's declared type.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.FingerprintParams;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class GetFingerprintCall extends BaseRequest<Fingerprint> {
    public GetFingerprintCall(FingerprintParams fingerprintParams,
                              ResultCallback<Fingerprint> resultCallback) {
        // The whole params object goes to the super constructor, so the fields that are sent
        // depend on FingerprintParams, not on this class.
        super(fingerprintParams, resultCallback);
    }

    @Override
    protected ResultBean<Fingerprint> fromJson(String s) throws Exception {
        return gson.fromJson(s, new TypeToken<ResultBean<Fingerprint>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/finger/add";
    }
}
