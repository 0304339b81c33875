/*
 * Builds a lock information request for one device, with a flag for extra NB data, and parses the
 * reply into a result wrapper around LockDevice.
 */
package com.sylelix.hoursekeeper.library.lock.device;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;

/**
 * 获取锁信息
 *
 */
public class LockInfoQuery extends BaseRequest<LockDevice> {


    public LockInfoQuery(String deviceId, boolean withNbInfo, ResultCallback<LockDevice> resultCallback) {
        super(resultCallback);
        addParams("deviceId", deviceId);
        // The boolean goes out as an integer: true sends 1 and false sends 0.
        addParams("with_nb_info", withNbInfo ? 1 : 0);
    }

    @Override
    protected ResultBean<LockDevice> fromJson(String json) throws Exception {

        // TypeToken preserves the generic type so Gson binds the payload to LockDevice.
        ResultBean<LockDevice> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<LockDevice>>() {
                }.getType());
        return resultBean;
    }
    @Override
    protected String getUrl() {
        return "/device/lockInfo";
    }
}
