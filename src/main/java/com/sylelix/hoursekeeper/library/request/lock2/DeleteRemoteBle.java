/*
 * Deletes one remote Bluetooth entry by its numeric id, sent under the key id, and parses the
 * reply into a ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.library.request.lock2;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * @Package com.sylelix.hoursekeeper.library.request.lock2
 * @Description: 删除远程蓝牙
 */
public class DeleteRemoteBle extends BaseRequest<Object> {
    public DeleteRemoteBle(int bleid, ResultCallback<Object> callback) {
        super(callback);
        // The int is handed to addParams as a number. It is not turned into a string here, unlike
        // the status flag in ModifyRemotePasswordStatus.
        addParams("id", bleid);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/remoteBLE/delete";
    }
}
