/*
 * Shows the orders returned by HttpApi.queryOrders in a vertical list. initView builds an empty
 * list, hands that same list to an OrderAdapter and fetches the orders once. The title bar's back
 * button closes the screen.
 */
package com.sylelix.hoursekeeper.business.mine.order;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.binding.OrderManageActivityBinding;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.protocol.bean.OrderDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class OrderManageActivity extends BaseAntsGPActivity<OrderManageActivityBinding> {

    private OrderAdapter adapter;
    private List<OrderDetailsBean> orderList;

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // Must exist before the adapter is built, because the adapter keeps this exact list
        // object.
        orderList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mDataBinding.orderRecycler.setLayoutManager(linearLayoutManager);
        adapter = new OrderAdapter(this, orderList);
        mDataBinding.orderRecycler.setAdapter(adapter);
        loadOrders();
    }

    /**
     * 加载订单列表
     */
    private void loadOrders() {
        HttpApi.queryOrders(new ResultCallback<List<OrderDetailsBean>>() {
            @Override
            public void onFailure(int ret, String msg) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<OrderDetailsBean> data, int ret, String msg) {
                // The list is cleared and refilled in place, not replaced, because the adapter
                // holds this reference; notifyDataSetChanged then rebinds every visible row.
                orderList.clear();
                orderList.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected OrderManageActivityBinding setViewBinding() {
        return OrderManageActivityBinding.inflate(getLayoutInflater());
    }
}
