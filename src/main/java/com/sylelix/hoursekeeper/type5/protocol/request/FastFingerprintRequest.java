/*
 * Sends FastFingerprintParams, whose deviceId setter also adds keyType 1, to the key list path and
 * decodes the reply into a ResultBean holding a list of Fingerprint items for the callback.
 */
package com.sylelix.hoursekeeper.type5.protocol.request;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.type5.protocol.params.FastFingerprintParams;

import java.util.List;

public class FastFingerprintRequest extends BaseRequest<List<Fingerprint>> {

    public FastFingerprintRequest(FastFingerprintParams params, ResultCallback<List<Fingerprint>> client) {
        super(params, client);
    }

    @Override
    protected String getUrl() {
        return "/signalDelivery/device/keyList";
    }

    @Override
    protected ResultBean<List<Fingerprint>> fromJson(String jsonData) throws Exception {
        // The TypeToken nests List of Fingerprint inside ResultBean, so Gson builds each array
        // element as a Fingerprint; an empty JSON array gives an empty list, and unparsable JSON
        // throws out of this method.
        ResultBean<List<Fingerprint>> listResultBean = gson.fromJson(jsonData, new TypeToken<ResultBean<List<Fingerprint>>>() {
        }.getType());
        return listResultBean;
    }

}
