/*
 * Ties the given parameters and callback to the device command create path and reads the reply as
 * a ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.type5.protocol.request;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class DeviceCommandRequest extends BaseRequest<Object> {
    public DeviceCommandRequest(BaseParams params, ResultCallback<Object> client) {
        super(params, client);
    }

    @Override
    protected String getUrl() {
        return "/device/command/create";
    }

    @Override
    protected ResultBean<Object> fromJson(String jsonData) throws Exception {
        // The TypeToken subclass keeps the generic type; Object as data type means the payload is
        // returned as Gson's plain maps, lists or primitives.
        ResultBean<Object> objectResultBean = gson.fromJson(jsonData, new TypeToken<ResultBean<Object>>() {
        }.getType());
        return objectResultBean;
    }
}
