/*
 * Looks up stored lock data by IMEI and parses the reply through Gson into a result wrapper around
 * LockStroageBean.
 */
package com.sylelix.hoursekeeper.library.lock.device;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.LockStroageBean;

/**
 * 通过imei读取锁的信息
 */
public class LockStorageQuery extends BaseRequest<LockStroageBean> {


    public LockStorageQuery(String imei, ResultCallback<LockStroageBean> resultCallback) {
        super(resultCallback);
        // The IMEI is sent under the key lockIMEI rather than deviceId, so the value must be an
        // IMEI, not a device id.
        addParams("lockIMEI", imei);

    }

    @Override
    protected ResultBean<LockStroageBean> fromJson(String json) throws Exception {

        // TypeToken keeps the generic type so the payload is bound to LockStroageBean.
        ResultBean<LockStroageBean> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<LockStroageBean>>() {
                }.getType());
        return resultBean;
    }



    @Override
    protected String getUrl() {
        return "/lock_storage/find";
    }
}
