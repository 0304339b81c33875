/*
 * Lets a signed-in user change their password. The three inputs are validated in order, and the
 * first failure stops with a toast. The change is then submitted through UserService behind a
 * loading dialog, and the screen closes on success. A "forgot password" link opens the find-back
 * screen for a result, and a successful result also closes this screen. Visibility toggles are
 * wired for each password field.
 */
package com.sylelix.hoursekeeper.business.mine.changepassword;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylelix.base.core.util.PasswordValidator;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.ChangePassBinding;
import com.sylelix.hoursekeeper.business.account.findback.FindBackPwdActivity;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.util.InputWidgets;
import com.sylelix.network_request.type.LoginType;
import com.sylelix.network_request.api.UserService;

/**
 * 修改密码
 */
public class ChangePassActivity extends BaseAntsGPActivity<ChangePassBinding> {

    /**
     * These are refilled from the inputs on every submit, so they always hold the latest attempt.
     */
    String oldPassword;
    String newPassword;
    String confirmPassword;
    private LoadingDialog loadingDialog;

    public void openFindBackPassword() {
        // Request code 1 is the one onActivityResult matches.
        startActivityForResult(FindBackPwdActivity.class, 1);
    }

    public void submitChangePassword() {
        // Inputs are trimmed, so leading and trailing spaces are never part of the submitted
        // passwords.
        oldPassword = mDataBinding.passwordOld.getText().toString().trim();
        newPassword = mDataBinding.passwordNew.getText().toString().trim();
        confirmPassword = mDataBinding.passwordNewConfirm.getText().toString().trim();

        // Checks run in order: old empty, new empty, new length, confirmation match. For example,
        // new "abc123" with confirm "abc124" passes the first three and stops at the mismatch
        // toast.
        if (StringUtils.isEmpty(oldPassword)) {
            ToastUtils.show(mActivity, R.string.change_password_old_not_null);
            return;
        }
        if (StringUtils.isEmpty(newPassword)) {
            ToastUtils.show(mActivity, R.string.public_change_password_new_not_null);
            return;
        }
        if (!PasswordValidator.isValidLength(newPassword)) {
            ToastUtils.show(mActivity, R.string.common_password_length);
            return;
        }
        // An empty confirmation fails here, because the new password is already known to be
        // non-empty.
        if (!StringUtils.isEqual(newPassword, confirmPassword)) {
            ToastUtils.show(mActivity, R.string.public_change_password_not_equals);
            return;
        }

        // loadingDialog is created in initView and must exist before a submit.
        loadingDialog.show();
        // The new password is passed before the old one. Both the success and error paths cancel
        // the loading dialog before showing a toast.
        UserService.changePassword(mActivity, LoginType.BY_PASSWORD, newPassword, oldPassword)
                .subscribe(bean -> {
                    loadingDialog.cancel();
                    ToastUtils.show(mActivity, R.string.public_change_password_succeed);
                    finish();
                }, e -> {
                    loadingDialog.cancel();
                    // The error toast shows the exception's message unchanged.
                    ToastUtils.show(mActivity, e.getMessage());
                });
    }

    @Override
    protected void initListener() {
        setBackListener(mDataBinding.ivBack);
        mDataBinding.passwordUndisplayCheckboxOld.setOnCheckedChangeListener(InputWidgets.createPasswordToggleListener(mDataBinding.passwordOld));
        mDataBinding.passwordUndisplayCheckboxNew.setOnCheckedChangeListener(InputWidgets.createPasswordToggleListener(mDataBinding.passwordNew));
        mDataBinding.passwordUndisplayCheckboxNewConfirm.setOnCheckedChangeListener(InputWidgets.createPasswordToggleListener(mDataBinding.passwordNewConfirm));
        mDataBinding.registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitChangePassword();
            }
        });
        mDataBinding.forgetPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFindBackPassword();
            }
        });
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the find-back screen closes this screen. A cancelled result
        // leaves the form open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected ChangePassBinding setViewBinding() {
        return ChangePassBinding.inflate(getLayoutInflater());
    }
}
