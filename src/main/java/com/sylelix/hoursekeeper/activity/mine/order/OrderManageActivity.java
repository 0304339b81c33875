/*
 * Shows a list of orders fetched through AdminPasswordApi in a vertical RecyclerView. initData
 * creates the order list, gives that same list to OrderManageAdapter and then starts loadOrders.
 * On success the list is refilled and the adapter notified. On failure the server message is shown
 * as a toast and the list is left as it was.
 */
package com.sylelix.hoursekeeper.activity.mine.order;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.protocol.bean.OrderDetailsBean;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;

import java.util.ArrayList;
import java.util.List;

import databinding.OrderManageBinding;

import callback.HttpCallback;

public class OrderManageActivity extends BaseAntsGPActivity<OrderManageBinding> {

    private List<OrderDetailsBean> orders;
    private OrderManageAdapter adapter;

    @Override
    protected OrderManageBinding createBinding() {
        return OrderManageBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The list must exist before the adapter is built, because the adapter is constructed with
        // this instance.
        orders = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderManageAdapter(this, orders);
        binding.recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so the notify in the callback reaches
        // a RecyclerView that can redraw.
        loadOrders();
    }

    private void loadOrders() {
        AdminPasswordApi.fetchOrders(new HttpCallback<List<OrderDetailsBean>>() {
            @Override
            public void onSuccess(List<OrderDetailsBean> list, int code, String message) {
                // The list is cleared and refilled in place rather than reassigned, because the
                // adapter was handed this exact instance and a new list would never reach it.
                orders.clear();
                orders.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
