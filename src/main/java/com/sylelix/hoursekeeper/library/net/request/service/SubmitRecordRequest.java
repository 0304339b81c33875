/*
 * Posts a refund for one order to /order/refund, sending the order id, the refund amount under
 * refund_fee and the reason text as request parameters. The reply is parsed into a ResultBean with
 * untyped data.
 */
package com.sylelix.hoursekeeper.library.net.request.service;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class SubmitRecordRequest extends BaseRequest<Object> {
    public SubmitRecordRequest(long orderId,double refundFee,String refundReason, ResultCallback<Object> callback) {
        super(callback);
        addParams("orderId", orderId);
        addParams("refund_fee",refundFee);
        addParams("refundReason",refundReason);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>(){}.getType());
    }

    @Override
    protected String getUrl() {
        return "/order/refund";
    }
}
