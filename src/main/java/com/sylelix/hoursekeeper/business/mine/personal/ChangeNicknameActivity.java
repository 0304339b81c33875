/*
 * Lets the user edit their nickname. initView fills the input with the current nickname taken from
 * AntsApplication, and onSaveClick checks and compares the entry. submitNickname then sends it
 * through UserService while a loading dialog is shown. On success the local user object is updated
 * and the screen closes; on error the dialog closes and the error message is shown.
 */
package com.sylelix.hoursekeeper.business.mine.personal;

import android.text.InputFilter;
import android.view.View;

import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.DataModificationChangeBinding;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.network_request.api.UserService;

public class ChangeNicknameActivity extends BaseAntsGPActivity<DataModificationChangeBinding> {
    private UserInfo user;
    private LoadingDialog loadingDialog;

    /**
     * The dialog is dismissed on both paths. The user object from initView is updated only after
     * the request succeeds, so a failed request leaves the old name in place.
     */
    public void submitNickname(final UserInfo userInfo) {
        loadingDialog.show();
        UserService.updateNickName(mActivity, userInfo.getNickName())
                .subscribe(resultBean -> {
                    loadingDialog.dismiss();
                    user.setNickName(userInfo.getNickName());
                    ToastUtils.showToast(mActivity, R.string.common_save_success);
                    finish();
                }, throwable -> {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(mActivity, throwable.getMessage());
                });
    }

    @Override
    protected void initListener() {
        mDataBinding.titleBar.setBackClickListener(view -> finish());
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this);
        user = AntsApplication.getUserInfo();
        // Caps input at 16 characters and adds the filter from InputWidgets. Because setFilters
        // runs before setText, the existing nickname passes through the same filters.
        InputFilter[] filters = { new InputFilter.LengthFilter(16), InputWidgets.createAlphanumericFilter() };
        mDataBinding.changePerson.setFilters(filters);
        mDataBinding.changePerson.setText(user.getNickName());
        mDataBinding.changePerson.setHint(R.string.public_user_name_change_hint);
    }

    public void onSaveClick(View view) {
        // The entry is trimmed, so one made only of spaces counts as empty. An unchanged name
        // closes the screen without sending a request.
        String nickname = mDataBinding.changePerson.getText().toString().trim();
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showToast(mActivity, R.string.information);
            return;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setNickName(user.getNickName());
        if (StringUtils.isSame(nickname, user.getNickName())) {
            finish();
        } else {
            userInfo.setNickName(nickname);
            submitNickname(userInfo);
        }
    }

    @Override
    protected DataModificationChangeBinding setViewBinding() {
        return DataModificationChangeBinding.inflate(getLayoutInflater());
    }
}
