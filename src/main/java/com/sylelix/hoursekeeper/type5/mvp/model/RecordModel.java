/*
 * Adapts the record-list request to the base ResultCallback. Failures are forwarded to onFailed
 * and successful lists to onSuccess, while the response code and description are dropped.
 */
package com.sylelix.hoursekeeper.type5.mvp.model;

import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.protocol.bean.Record;

import java.util.List;

public class RecordModel {

    public void reqRecordList(String id, int pagen, int pagesize, Long begintime, Long endtime, String keyword, int order,final com.sylelix.base.ResultCallback<List<Record>> callBack ) {
        // The argument after keyword is always passed as 0, so callers cannot set it.
        HousekeeperApi.DeviceApi.getRecords(id, pagen, pagesize, begintime, endtime, keyword, 0, order,
                new ResultCallback<List<Record>>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailed(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(List<Record> data, int respCode, String respDesc) {

                        callBack.onSuccess(data);
                    }

                });
    }
}
