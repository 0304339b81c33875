/*
 * Creates an order for a user and device with a type, fee, payment type and remark, and parses the
 * reply into a result wrapper around CreateOrderBean.
 */
package com.sylelix.hoursekeeper.library.order;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.CreateOrderBean;

public class CreateOrder extends BaseRequest<CreateOrderBean> {


    public CreateOrder(String userId, String deviceId, int orderType, double fee, int payTypeId, String remark, ResultCallback<CreateOrderBean> resultCallback) {
        super(resultCallback);
        // Keys here are snake_case, unlike the camelCase keys of the other requests; renaming one
        // changes the field name that is sent.
        addParams("user_id", userId);
        addParams("device_id", deviceId);
        // fee is a double, so a value like 0.1 is only a binary approximation; it is added before
        // order_type, not in argument order.
        addParams("fee", fee);
        addParams("order_type", orderType);
        addParams("pay_type_id", payTypeId);
        addParams("remark", remark);
    }

    @Override
    protected ResultBean<CreateOrderBean> fromJson(String json) throws Exception {

        ResultBean<CreateOrderBean> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<CreateOrderBean>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/order/create";
    }
}
