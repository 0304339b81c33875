package com.sylelix.hoursekeeper.library.http.request.lock.device;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 更新门锁时间: tells the server the time the lock was set to (ms since the epoch).
 */
public class LockTimeUpdate extends BaseRequest<Object> {

    /**
     * time is sent as its decimal string, e.g. 1700000000000 becomes "1700000000000".
     */
    public LockTimeUpdate(String deviceId, long time, ResultCallback<Object> resultCallback) {
        super(resultCallback);
        addParams("deviceId", deviceId);
        addParams("time", String.valueOf(time));
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        // The result is untyped, so callers should check only the status.
        ResultBean<Object> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<Object>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        // No caller sends this yet; the path follows the other /device/lock/*/update requests.
        return "/device/lock/time/update";
    }
}
