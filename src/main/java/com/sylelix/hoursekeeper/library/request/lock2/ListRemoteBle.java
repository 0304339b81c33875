/*
 * Lists the remote Bluetooth entries of one device. The deviceId is the only parameter, and the
 * reply is parsed into a ResultBean holding a list of RemoteBle.
 */
package com.sylelix.hoursekeeper.library.request.lock2;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.RemoteBle;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.util.List;

/**
 * @Package com.sylelix.hoursekeeper.library.request.lock2
 * @Description: 获取远程蓝牙列表
 */
public class ListRemoteBle extends BaseRequest<List<RemoteBle>> {

    public ListRemoteBle(String deviceId, ResultCallback<List<RemoteBle>> callback) {
        super(callback);
        addParams("deviceId", deviceId);
    }

    @Override
    protected ResultBean<List<RemoteBle>> fromJson(String json) throws Exception {
        // The nested TypeToken carries List<RemoteBle> to Gson. With a raw list type the elements
        // would arrive as maps and fail when read as RemoteBle.
        return gson.fromJson(json, new TypeToken<ResultBean<List<RemoteBle>>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/remoteBLE/list";
    }
}
