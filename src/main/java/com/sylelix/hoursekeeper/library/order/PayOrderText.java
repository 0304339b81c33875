/*
 * Sends the same order payment request as PayOrder but parses the reply into a result wrapper
 * whose type argument is String instead of OrderPayBean.
 */
package com.sylelix.hoursekeeper.library.order;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class PayOrderText extends BaseRequest<String> {


    public PayOrderText(long orderId, int payType, ResultCallback<String> resultCallback) {
        super(resultCallback);
        addParams("orderId", orderId);
        addParams("payType", payType);
    }

    @Override
    protected ResultBean<String> fromJson(String json) throws Exception {

        // Same keys and path as PayOrder; only this String type argument separates the two
        // classes.
        ResultBean<String> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<String>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/order/pay";
    }
}
