/*
 * Pairs DeviceAddParams with the user lock binding path, so only that params type can be passed,
 * and decodes the reply into a ResultBean carrying a LockDevice, typed to match the callback.
 */
package com.sylelix.hoursekeeper.type5.protocol.request;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.type5.protocol.params.DeviceAddParams;

public class DeviceAddRequest extends BaseRequest<LockDevice> {

    public DeviceAddRequest(DeviceAddParams params, ResultCallback<LockDevice> client) {
        super(params, client);
    }

    @Override
    protected String getUrl() {
        return "/bind/user/lock";
    }

    @Override
    protected ResultBean<LockDevice> fromJson(String jsonData) throws Exception {
        // The TypeToken carries LockDevice into Gson, so the data part is built as that class
        // rather than a plain map; JSON Gson cannot parse throws out of this method.
        ResultBean<LockDevice> lockDeviceResultBean = gson.fromJson(jsonData, new TypeToken<ResultBean<LockDevice>>() {
        }.getType());
        return lockDeviceResultBean;
    }
}
