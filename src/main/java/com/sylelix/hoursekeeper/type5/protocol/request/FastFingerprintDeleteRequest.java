/*
 * Sends FastFingerprintParams to the key delete path, so setting deviceId there also carries
 * keyType 1; the reply is read as a ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.type5.protocol.request;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.type5.protocol.params.FastFingerprintParams;

public class FastFingerprintDeleteRequest extends BaseRequest<Object> {

    public FastFingerprintDeleteRequest(FastFingerprintParams params, ResultCallback<Object> client) {
        super(params, client);
    }

    @Override
    protected String getUrl() {
        return "/signalDelivery/device/delLockKey";
    }

    @Override
    protected ResultBean<Object> fromJson(String jsonData) throws Exception {
        // With Object as the data type, Gson hands back the data field as plain maps, lists or
        // primitives; malformed JSON throws to the caller.
        ResultBean<Object> objectResultBean = gson.fromJson(jsonData, new TypeToken<ResultBean<Object>>() {
        }.getType());
        return objectResultBean;
    }

}
