/*
 * Ties the given parameters and callback to the remote-unlock permission path, reading the reply
 * as a ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.type5.protocol.request;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class UserAllowRemoteRequest extends BaseRequest<Object> {

    public UserAllowRemoteRequest(BaseParams params, ResultCallback<Object> client) {
        super(params, client);
    }

    @Override
    protected String getUrl() {
        return"/device/lock/isAllowRemoteUnlock";
    }

    @Override
    protected ResultBean<Object> fromJson(String jsonData) throws Exception {
        // The TypeToken keeps the generic type for Gson; Object as data means whatever the data
        // field holds comes back as plain maps, lists or primitives.
        ResultBean<Object> objectResultBean = gson.fromJson(jsonData, new TypeToken<ResultBean<Object>>() {
        }.getType());
        return objectResultBean;
    }

}
