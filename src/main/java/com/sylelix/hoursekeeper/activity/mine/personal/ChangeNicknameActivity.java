/*
 * Lets the user edit their nickname and saves it through AccountApi. initData caches the
 * application's UserInfo and pre-fills the field with its current nickname. onSaveClick rejects an
 * empty entry and closes without a request when the name is unchanged. Otherwise it hands a new
 * UserInfo to updateNickname, which shows a loading dialog during the request and writes the new
 * name into the cached UserInfo only after the server reports success.
 */
package com.sylelix.hoursekeeper.activity.mine.personal;

import android.text.InputFilter;
import android.view.View;

import common.StringUtils;
import common.ToastUtils;

import com.sylelix.base.net.common.ResultBean;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;

import api.ApiService.AccountApi;

import response.ResultCallback;

import databinding.ChangeNicknameBinding;

/**
 * Description:更改昵称，用户名
 */
public class ChangeNicknameActivity extends BaseAntsGPActivity<ChangeNicknameBinding> {
    private LoadingDialog loadingDialog;
    /**
     * Holds the comparison baseline for the unchanged-name check, and receives the new nickname
     * after a successful save.
     */
    private UserInfo userInfo;

    @Override
    protected ChangeNicknameBinding createBinding() {
        return ChangeNicknameBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.titleBar.setBackClickListener(this::onBackClick);
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        userInfo = AntsApplication.getUserInfo();
        // Input is capped at 16 characters by LengthFilter and is also passed through the filter
        // from KeyListenerFactory.
        binding.etNickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), KeyListenerFactory.createFilter()});
        binding.etNickname.setText(userInfo.getNickName());
        binding.etNickname.setHint(R.string.public_user_name_change_hint);
    }


    private void onBackClick(View v) {
        this.finish();
    }


    public void onSaveClick(View view) {
        // The text is trimmed, so "  Ann " is both compared and sent as "Ann", and input made only
        // of spaces reaches the empty check as an empty string.
        String nickName = binding.etNickname.getText().toString().trim();
        if (StringUtils.isEmpty(nickName)) {
            ToastUtils.show(context, R.string.information);
        } else {
            final UserInfo userInfoMember = new UserInfo();
            userInfoMember.setNickName(userInfo.getNickName());
            // An unchanged name closes the screen without sending any request.
            if (StringUtils.isEqual(nickName, userInfo.getNickName())) {
                finish();
            } else {
                userInfoMember.setNickName(nickName);
                updateNickname(userInfoMember);
            }
        }
    }

    /**
     * The loading dialog is shown before the request and dismissed in both callbacks, so it never
     * outlives the call.
     */
    public void updateNickname(final UserInfo userInfoMember) {
        loadingDialog.show();
        AccountApi.changeNickname(context, userInfoMember.getNickName(), new ResultCallback<ResultBean<UserInfo>>() {
            @Override
            public void onSuccess(ResultBean<UserInfo> baseResponse) {
                loadingDialog.dismiss();
                // The cached UserInfo changes only after the server succeeds. A failed save leaves
                // the old nickname in place.
                userInfo.setNickName(userInfoMember.getNickName());
                ToastUtils.show(context, R.string.common_save_success);
                finish();
            }

            @Override
            public void onFailure(int errorKind, String errorMessage) {
                loadingDialog.dismiss();
                // On failure the screen stays open with the typed text, so the user can retry.
                ToastUtils.show(context, errorMessage);
            }
        });
    }
}
