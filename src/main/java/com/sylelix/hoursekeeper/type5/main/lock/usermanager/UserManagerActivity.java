/*
 * Shows the users of the lock device held in DeviceCache in a three-column grid, using
 * UserManagerAdapter. initView sets up the device, the list and the adapter, and it hides the add
 * button when the viewer's role is 3. onResume then fetches the users each time the screen comes
 * to the front, so the grid refreshes after returning from the add screen. The add button passes
 * the current list, as JSON, to UserAdminAddActivity.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.adapter.UserManagerAdapter;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserManagerActivityBinding;
import com.sylelix.hoursekeeper.type5.main.lock.usermanager.add.UserAdminAddActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

public class UserManagerActivity extends BaseAntsGPActivity<Type5UserManagerActivityBinding> {

    protected UserManagerAdapter adapter;
    protected LockDevice mLockDevice;
    protected List<LockUser> mLockUsers;
    private LoadingDialog mProgressDialogUtil;


    /**
     * Works like UserAdminActivity's fetch: it sorts ascending by role and refills the shared list
     * in place. Unlike that fetch, it does not store the list in DeviceCache.
     */
    private void reqLockUserList() {
        HousekeeperApi.LockUserApi.getLockUsers(mLockDevice.getId(), new ResultCallback<List<LockUser>>() {
            @Override
            public void onAfter(int i) {
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.show(mActivity, s);
            }

            @Override
            public void onStart(Request request, int i) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onSuccess(List<LockUser> response, int status, String msg) {
                Collections.sort(response, (o1, o2) -> ((Integer) o1.getRole()).compareTo(o2.getRole()));
                mLockUsers.clear();
                mLockUsers.addAll(response);
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void initListener() {
        //返回键监听
        mDataBinding.titleBar.setBackClickListener(v -> finish());


        //添加
        mDataBinding.ivAdd.setOnClickListener(v ->
        {
            Intent intent = new Intent(getApplicationContext(), UserAdminAddActivity.class);
            // The list is serialized when the button is clicked. If the first fetch has not
            // finished yet, the JSON holds an empty array.
            intent.putExtra("jumpData", new Gson().toJson(mLockUsers));
            startActivity(intent);
        });


    }

    @Override
    protected void initView() {

        // Without a cached device the screen closes, and the list and adapter are never created.
        mLockDevice = DeviceCache.getSettingDevice();
        if (mLockDevice == null) {
            finish();
            return;
        }
        mLockUsers = new ArrayList<>();
        // The raw cast to ArrayList holds because mLockUsers was just created as one. The adapter
        // shares this instance, so in-place refills reach it.
        adapter = new UserManagerAdapter(this, (ArrayList) mLockUsers);
        // GridLayoutManager extends LinearLayoutManager. Here it lays out three columns that
        // scroll vertically.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mDataBinding.userList.setLayoutManager(linearLayoutManager);
        mDataBinding.userList.setAdapter(adapter);

        mProgressDialogUtil = new LoadingDialog(this);
        // A viewer whose own role on the device is 3, the role UserAdminAdapter labels with the
        // visitor string, gets no add button.
        if (mLockDevice.getLockUser().getRole() == 3) {
            mDataBinding.ivAdd.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded only here, so it is fetched on the first showing and again on every
        // return to the screen.
        reqLockUserList();
    }

    @Override
    protected Type5UserManagerActivityBinding setViewBinding() {
        return  Type5UserManagerActivityBinding.inflate(getLayoutInflater());
    }
}
