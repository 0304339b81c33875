/*
 * Shows the current device's users in a three-column grid with pull-to-refresh and an add button.
 * The list reloads in every onResume, which also covers the first display, and on each pull. The
 * add button opens the add screen and passes the loaded users to it as JSON. The screen closes at
 * once when DeviceHolder has no current device.
 */
package com.sylelix.hoursekeeper.activity.device.usermanager;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.ToastUtils;

import com.google.gson.Gson;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.device.usermanager.add.UserAdminAddActivity;
import com.sylelix.hoursekeeper.adapter.UserListAdapter;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.protocol.http.AlarmApiHolder;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;

import callback.HttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import databinding.ActivityUserManagerBinding;

import refresh.RefreshLayout;

public class UserManagerActivity extends BaseAntsGPActivity<ActivityUserManagerBinding> {

    protected List<LockUser> users;
    protected UserListAdapter adapter;
    protected LockDevice device;

    @Override
    protected ActivityUserManagerBinding createBinding() {
        return ActivityUserManagerBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClick);
        binding.addButton.setOnClickListener(this::onAddClick);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected void initData() {
        device = DeviceHolder.getCurrentDevice();
        if (device == null) {
            finish();
            return;
        }

        users = new ArrayList<>();
        adapter = new UserListAdapter(this, users);

        // GridLayoutManager extends LinearLayoutManager, so it fits this declared type. The grid
        // has three columns and scrolls vertically.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        // 访客不显示添加按钮
        if (device.getLockUser().getRole() == 3) {
            binding.addButton.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAddClick(View v) {
        Intent intent = new Intent(getApplicationContext(), UserAdminAddActivity.class);
        // The list is serialized as it is at the moment of the tap, so it becomes an empty JSON
        // array if no load has finished yet.
        intent.putExtra("jumpData", new Gson().toJson(users));
        startActivity(intent);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadUsers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return from the add screen, so newly added users
        // appear without a manual refresh.
        loadUsers();
    }

    private void loadUsers() {
        AlarmApiHolder.UserApi.getUsers(device.getId(), new HttpCallback<List<LockUser>>() {
            @Override
            public void onSuccess(List<LockUser> list, int code, String message) {
                //成员排序，超管放到最前
                Collections.sort(list, (user, user1) -> compareRole(user, user1));
                // Refilling the same list instance keeps the adapter's reference valid.
                users.clear();
                users.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.showToast(context, error);
            }

            @Override
            public void onFinish(int id) {
                // Ends the refresh indicator once the request finishes, including loads started
                // from onResume rather than from a pull.
                binding.refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 角色值最小的放到最前面
     */
    private static int compareRole(LockUser user, LockUser user1) {
        // Ascending by role, so role 1 comes first; users with equal roles keep the server's
        // order.
        return Integer.valueOf(user.getRole()).compareTo(Integer.valueOf(user1.getRole()));
    }
}
