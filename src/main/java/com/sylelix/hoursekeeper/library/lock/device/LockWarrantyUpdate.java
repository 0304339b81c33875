/*
 * Sends a lock IMEI and a warranty end time to the warranty update endpoint and parses the reply
 * into a result wrapper with an untyped payload.
 */
package com.sylelix.hoursekeeper.library.lock.device;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 更新保修截止时间
 */
public class LockWarrantyUpdate extends BaseRequest<Object> {


    public LockWarrantyUpdate(String imei, String time, ResultCallback<Object> resultCallback) {
        super(resultCallback);
        addParams("lockIMEI", imei);
        // The time is passed through as a string unchanged; its format is whatever the caller
        // supplies, with no parsing or checking here.
        addParams("warrantyDate", time);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {

        ResultBean<Object> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<Object>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/lock_storage/update_warranty";
    }
}
