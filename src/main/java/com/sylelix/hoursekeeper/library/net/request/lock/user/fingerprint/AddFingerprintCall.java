/*
 * Sends a FingerprintParams object to the fingerprint update path and decodes the reply as a
 * ResultBean with an Object payload.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.FingerprintParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class AddFingerprintCall extends BaseRequest<Object> {
    public AddFingerprintCall(FingerprintParams fingerprintParam,
                              ResultCallback<Object> resultCallback) {
        super(fingerprintParam, resultCallback);
    }

    @Override
    protected ResultBean<Object> fromJson(String s) throws Exception {
        // Only the TypeToken type, the params and the path differ between these request classes;
        // the decoding step is the same Gson call in each.
        return gson.fromJson(s, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/finger/update";
    }
}
