/*
 * Changes the account password. submitChangePassword reads the three fields and checks them in a
 * fixed order, stopping at the first failure with a toast. It then shows a loading dialog and
 * sends the old and new passwords through AccountApi. Both callbacks cancel the dialog: success
 * shows a toast and closes the screen, and failure shows the server's message. The forgot-password
 * link opens FindBackPwdActivity for a result, and a successful return from it also closes this
 * screen. loadingDialog is created in initData and must exist before a submit.
 */
package com.sylelix.hoursekeeper.activity.mine.changepassword;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import utils.PasswordValidator;
import utils.StringUtils;
import utils.ToastUtils;

import com.sylelix.base.net.common.ResultBean;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.forget.FindBackPwdActivity;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.util.KeyListenerFactory;

import api.account.AccountApi;

import callback.ResultCallback;

import verify.VerifyType;

import databinding.ChangePassActivityBinding;

public class ChangePassActivity extends BaseAntsGPActivity<ChangePassActivityBinding> {

    /**
     * Refilled from the edit texts, trimmed, on every submit, so surrounding spaces are dropped
     * before validation and sending.
     */
    String oldPassword;
    String newPassword;
    String confirmPassword;
    private LoadingDialog loadingDialog;

    public void submitChangePassword() {
        oldPassword = binding.oldPasswordEdit.getText().toString().trim();
        newPassword = binding.newPasswordEdit.getText().toString().trim();
        confirmPassword = binding.confirmPasswordEdit.getText().toString().trim();
        // Checks run in this order: old password empty, new password empty, new password rejected
        // by PasswordValidator, new differs from confirmation. For example, an empty old password
        // together with a mismatched confirmation reports only the old-password toast.
        if (StringUtils.isEmpty(oldPassword)) {
            ToastUtils.showToast(activity, R.string.change_password_old_not_null);
            return;
        }
        if (StringUtils.isEmpty(newPassword)) {
            ToastUtils.showToast(activity, R.string.public_change_password_new_not_null);
            return;
        }
        if (!PasswordValidator.isValid(newPassword)) {
            ToastUtils.showToast(activity, R.string.common_password_length);
            return;
        }
        // Confirmation is compared only after the new password passes validation, so an invalid
        // new password reports the validator message even if the confirmation also differs.
        if (!StringUtils.isEqual(newPassword, confirmPassword)) {
            ToastUtils.showToast(activity, R.string.public_change_password_not_equals);
            return;
        }
        loadingDialog.show();
        // Argument order is new password before old password, with BY_PASSWORD as the verify type.
        AccountApi.changePassword(activity, VerifyType.BY_PASSWORD, newPassword, oldPassword, new ResultCallback<ResultBean<Object>>() {
            @Override
            public void onFailure(int code, String message) {
                loadingDialog.cancel();
                ToastUtils.showToast(activity, message);
            }

            @Override
            public void onSuccess(ResultBean<Object> data) {
                loadingDialog.cancel();
                ToastUtils.showToast(activity, R.string.public_change_password_succeed);
                // Only success closes the screen; on failure the user stays with the fields still
                // filled in.
                finish();
            }
        });

    }

    @Override
    protected ChangePassActivityBinding createBinding() {
        return ChangePassActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        setBackListener(binding.backView);
        // Each toggle gets its own listener from KeyListenerFactory, bound to the matching edit
        // text.
        binding.oldPasswordToggle.setOnCheckedChangeListener(KeyListenerFactory.create(binding.oldPasswordEdit));
        binding.newPasswordToggle.setOnCheckedChangeListener(KeyListenerFactory.create(binding.newPasswordEdit));
        binding.confirmPasswordToggle.setOnCheckedChangeListener(KeyListenerFactory.create(binding.confirmPasswordEdit));
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitChangePassword();
            }
        });
        binding.forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFindBackPassword();
            }
        });
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches openFindBackPassword. A cancelled or unsuccessful recovery leaves
        // this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    public void openFindBackPassword() {
        openActivityForResult(FindBackPwdActivity.class, 1);
    }

}
