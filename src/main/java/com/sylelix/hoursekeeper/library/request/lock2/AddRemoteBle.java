/*
 * Adds a remote Bluetooth entry for a lock. All request fields come from a caller-built BaseParams
 * object, and the reply is parsed into a ResultBean whose data is typed only as Object, so it
 * holds whatever Gson maps untyped JSON to.
 */
package com.sylelix.hoursekeeper.library.request.lock2;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * @Package com.sylelix.hoursekeeper.library.request.lock2
 * @Description: 增加远程蓝牙
 */
public class AddRemoteBle extends BaseRequest<Object> {
    /**
     * 构造函数
     *
     * @param params   请求参数集合
     * @param callback 业务回调接口
     */
    public AddRemoteBle(BaseParams params, ResultCallback<Object> callback) {
        // Params must be complete here, since the class adds nothing afterwards.
        super(params, callback);

    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/remoteBLE/add";
    }
}
