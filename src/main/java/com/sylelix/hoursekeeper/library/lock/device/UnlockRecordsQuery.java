/*
 * Requests a page of unlock and door records for a device, narrowed by time range, user, flag,
 * unlock method and alarm type, and parses the reply into a result wrapper around a list of
 * Record.
 */
package com.sylelix.hoursekeeper.library.lock.device;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;

import java.util.List;

/**
 * 锁的开关门记录
 *
 */
public class UnlockRecordsQuery extends BaseRequest<List<Record>> {


    /**
     * Every argument after deviceId is a boxed type, so any of them can be passed as null; each is
     * handed to addParams as is.
     */
    public UnlockRecordsQuery(String deviceId, Integer pageNum, Integer pageSize, Long startTime, Long endTime, String userId, Integer flag, Integer unlockMethod, Integer alarmType, ResultCallback<List<Record>> resultCallback) {
        super(resultCallback);
        addParams("deviceId", deviceId);
        // pageNum and pageSize are passed through unchecked; no default or range is applied here.
        addParams("pageNum", pageNum);
        addParams("pageSize", pageSize);
        addParams("startTime", startTime);
        addParams("endTime", endTime);
        addParams("userId", userId);
        addParams("flag", flag);
        addParams("unlockMethod", unlockMethod);
        addParams("alarmType", alarmType);

    }

    @Override
    protected ResultBean<List<Record>> fromJson(String json) throws Exception {

        // TypeToken keeps the nested List<Record> type so each element is bound as a Record rather
        // than a map.
        ResultBean<List<Record>> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<List<Record>>>() {
                }.getType());
        return resultBean;
    }


    @Override
    protected String getUrl() {
        return "/device/lock/unlock/records";
    }
}
