/*
 * Sends a lock BaseParams object to the path that checks whether a finger or card is already in
 * use, and decodes the reply as a ResultBean with an Object payload.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.fingerprint;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class SetDeviceTypeCall extends BaseRequest<Object> {
    public SetDeviceTypeCall(BaseParams baseParams,
                             ResultCallback<Object> resultCallback) {
        // What gets checked comes entirely from the fields of the BaseParams passed in.
        super(baseParams, resultCallback);
    }

    @Override
    protected ResultBean<Object> fromJson(String s) throws Exception {
        return gson.fromJson(s, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/checkFingerOrCardUsed";
    }
}
