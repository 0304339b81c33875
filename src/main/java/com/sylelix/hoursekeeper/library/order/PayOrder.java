/*
 * Starts payment of an existing order with a chosen payment type and parses the reply into a
 * result wrapper around OrderPayBean.
 */
package com.sylelix.hoursekeeper.library.order;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.OrderPayBean;

/**
 * 支付订单
 */
public class PayOrder extends BaseRequest<OrderPayBean> {


    public PayOrder(long orderId, int payType, ResultCallback<OrderPayBean> resultCallback) {
        super(resultCallback);
        addParams("orderId", orderId);
        addParams("payType", payType);
    }

    @Override
    protected ResultBean<OrderPayBean> fromJson(String json) throws Exception {

        // PayOrderText posts the same keys to the same path; this class differs only in binding
        // the payload to OrderPayBean.
        ResultBean<OrderPayBean> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<OrderPayBean>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/order/pay";
    }
}
