/*
 * Deletes unlock records whose ids are given as one string under recordIds, and parses the reply
 * into a ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.library.request.record;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * @Package com.sylelix.hoursekeeper.library.request.record
 * @Description: 删除开锁记录
 */
public class DeleteUnlockRecords extends BaseRequest<Object> {
    public DeleteUnlockRecords(String records, ResultCallback<Object> callback) {
        super(callback);
        // The records string goes out as it is. No splitting or validation happens here, so the
        // caller must supply it in the right format.
        addParams("recordIds", records);
        setCallback(callback);
    }


    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/unlock/record/del";
    }
}
