/*
 * Fetches the order list from /order/list and thins it before the callback sees it. fromJson
 * parses the reply into a ResultBean of OrderDetailsBean. It then keeps only orders that have lock
 * storage whose product model DeviceModels reports as supported.
 */
package com.sylelix.hoursekeeper.library.net.request.service;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.OrderDetailsBean;
import com.sylelix.hoursekeeper.library.util.DeviceModels;

import java.util.ArrayList;
import java.util.List;

public class OrderListRequest extends BaseRequest<List<OrderDetailsBean>> {
    public OrderListRequest(ResultCallback<List<OrderDetailsBean>> callback) {
        super(callback);
    }

    @Override
    protected ResultBean<List<OrderDetailsBean>> fromJson(String json) throws Exception {
        ResultBean<List<OrderDetailsBean>> bean = gson.fromJson(json, new TypeToken<ResultBean<List<OrderDetailsBean>>>() {
        }.getType());
        List<OrderDetailsBean> data = new ArrayList<>();
        // A null data list is left as it is. Otherwise the list is replaced by a new filtered list
        // that keeps the original order. For example, three orders, one with no lock storage and
        // one with an unsupported model, leave a list of one.
        if (bean.getData() !=null){
            for (int i = 0; i <bean.getData().size() ; i++) {
                //lockstorage非空且型号受支持时，才保留该订单
                if (bean.getData().get(i).getLockStorage() !=null && DeviceModels.isSupportedModel(bean.getData().get(i).getLockStorage().getProduct().getModel())){
                    data.add(bean.getData().get(i));
                }
            }
            bean.setData(data);
        }
        return bean;
    }

    @Override
    protected String getUrl() {
        return "/order/list";
    }
}
