/*
 * Shows one lock user's profile and fingerprints and lets the alarm flag of each fingerprint be
 * switched. initView reads the cached device and user, closes the screen if either is missing, and
 * builds the adapter over mFingerprintList. initData then fetches the user's current record;
 * reqUserDetail stores it in the field and the cache, and updateUI copies its fingerprints into
 * the list. onRestart repeats updateUI from the in-memory user without a new request. The complete
 * button sends every switched fingerprint through reqAlarmFinger and closes the screen on success.
 */
package com.sylelix.hoursekeeper.type5.main.lock.usermanager.detail.fingerprint;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.params.FingerprintParams;
import com.sylelix.hoursekeeper.library.protocol.bean.Fingerprint;
import com.sylelix.hoursekeeper.library.protocol.bean.FingerprintAllocationBean;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockUser;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5UserFingerprintListActivityBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 用户指纹列表
 *
 */
public class UserFingerprintListActivity extends BaseAntsGPActivity<Type5UserFingerprintListActivityBinding> {
    private LockUser mLockUser;
    /**
     * Passed to the adapter at construction; updateUI clears and refills this same object.
     */
    public List<Fingerprint> mFingerprintList;
    private LoadingDialog mProgressDialogUtil;
    public UserFingerprintListAdapter adapter;
    private LockDevice mLockDevice;

    @Override
    protected Type5UserFingerprintListActivityBinding setViewBinding() {
        return Type5UserFingerprintListActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(v -> finish());
        mDataBinding.toolbarComplete.setOnClickListener(v -> reqAlarmFinger());

    }

    @Override
    protected void initData() {
        // Skips the request when the cached device or user is missing. In that case initView has
        // closed the screen without creating the dialog that reqUserDetail would show.
        if (mLockDevice == null || mLockUser == null) {
            return;
        }
        reqUserDetail();
    }

    @Override
    protected void initView() {
        mLockDevice = DeviceCache.getSettingDevice();
        mLockUser = DeviceCache.getSettingDeviceUser();
        // Without a cached device and user the screen cannot load; it closes and returns before creating the
        // adapter or dialog, so later callbacks that use them would fail.
        if (mLockDevice == null || mLockUser == null) {
            ToastUtils.showToast(mActivity, R.string.common_oper_failed);
            finish();
            return;
        }
        mProgressDialogUtil = new LoadingDialog(this);
        mFingerprintList = new ArrayList<>();
        adapter = new UserFingerprintListAdapter(this, mFingerprintList);
        mDataBinding.listview.setAdapter(adapter);
        // The avatar is center-cropped with rounded corners and falls back to the user_a image
        // when loading fails.
        RequestOptions options = new RequestOptions().centerCrop().error(R.mipmap.user_a)
                .transform(new RoundedCornersTransformation(7, 0));
        Glide.with(this).load(mLockUser.getUserIcon()).apply(options).into(mDataBinding.userIcon);
        mDataBinding.titleBar.setTitle(getString(R.string.public_user_fingerprint_list_title, mLockUser.getRoleName()));
        mDataBinding.userFinger.setText(getString(R.string.public_user_fingerprint_list_title, mLockUser.getRoleName()));
        mDataBinding.userName.setText(mLockUser.getRoleName());
        mDataBinding.userPhone.setText(mLockUser.getPhone());
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes from the in-memory mLockUser when the screen comes back, without asking the
        // server again.
        updateUI();
    }

    /**
     * 更新ui
     */
    private void updateUI() {
        // 全部清空
        mFingerprintList.clear();

        // If the user has no fingerprint list, the user is given mFingerprintList itself. That
        // list was just cleared, so addAll adds nothing and the list view is hidden.
        if (mLockUser.getFingerprintList() == null) {
            mLockUser.setFingerprintList(mFingerprintList);
        }
        mFingerprintList.addAll(mLockUser.getFingerprintList());
        if (mFingerprintList.size() == 0) {
            mDataBinding.listview.setVisibility(View.GONE);
        } else {
            mDataBinding.listview.setVisibility(View.VISIBLE);
        }
        // Pending switches are dropped because their keys are positions in the previous list
        // contents.
        adapter.clearMap();
        adapter.notifyDataSetChanged();
        // Devices on the new protocol hide the toolbar's add button, and nothing here makes it
        // visible again.
        if (mLockDevice.isNewProtocol()) {
            mDataBinding.toolbarAdd.setVisibility(View.GONE);
        }
    }

    public void addFingerprint(View v) {
        // Opens FingerAddActivity with the key_is_alarm extra set to true.
        Intent intent = new Intent(this, FingerAddActivity.class);
        intent.putExtra("key_is_alarm", true);
        startActivity(intent);
    }



    /**
     * Builds one allocation bean per switched fingerprint, keeping the fingerprint's own owner id
     * and its current alarm flag, and posts them as a JSON array under 'fingerprints'. Nothing is
     * sent when no switch changed. On success the screen closes; on failure the dialog is
     * cancelled and the error is shown.
     */
    public void reqAlarmFinger() {
        Map<Integer, Fingerprint> map = adapter.getMap();
        if (map != null && map.size() > 0) {

            List<FingerprintAllocationBean> fingerList = new ArrayList<>();
            for (Map.Entry<Integer, Fingerprint> entry : map.entrySet()) {
                FingerprintAllocationBean fingerBean = new FingerprintAllocationBean();
                Fingerprint fingerprint = entry.getValue();
                fingerBean.setAlarmEnable(fingerprint.isAlarmEnable());
                fingerBean.setUserId(fingerprint.getUserId());
                fingerBean.setFingerId(fingerprint.getId());
                fingerBean.setFingerName(fingerprint.getName());
                fingerList.add(fingerBean);
            }
            Gson gson = new Gson();
            String s = gson.toJson(fingerList);
            Log.d("aaaaa", s);
            FingerprintParams fingerprintParams = new FingerprintParams();
            fingerprintParams.addParams("fingerprints", s);
            mProgressDialogUtil.show();
            HousekeeperApi.LockUserApi.FingerprintApi.updateFingerprint(fingerprintParams, new ResultCallback<Object>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    mProgressDialogUtil.cancel();
                    ToastUtils.showToast(mActivity, errMsg);
                }

                @Override
                public void onSuccess(Object response, int id, String desc) {
                    mProgressDialogUtil.cancel();
                    finish();
                }
            });
        }
    }

    public void reqUserDetail() {
       // Looks the user up by device id, user id and phone, then replaces both mLockUser and the
       // cached setting user with the result before refreshing the list. A failure closes the
       // screen. onStart and onAfter show and cancel the dialog.
       HousekeeperApi.LockUserApi.getLockUserByNo(mLockDevice.getId(), mLockUser.getUserId(), mLockUser.getPhone(), new ResultCallback<LockUser>() {
            @Override
            public void onSuccess(LockUser lockUser, int id, String desc) {
                mLockUser = lockUser;
                DeviceCache.setSettingDeviceUser(mLockUser);
                updateUI();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtils.showToast(mActivity, errMsg);
                finish();
            }

            @Override
            public void onStart(Request request, int id) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onAfter(int id) {
                mProgressDialogUtil.cancel();
            }
        });
    }
}
