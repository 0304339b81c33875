/*
 * Main login screen offering WeChat login, password login and registration. initData closes other
 * activities and initializes the application. Tapping WeChat checks that WeChat is installed,
 * shows a loading dialog and starts authorization, whose token and open id go to loginWithWechat.
 * A successful login stores the user and opens MainActivity in a fresh task; error code 20020
 * instead offers password login or a registration that carries the WeChat values. The
 * waitingWechatReturn flag, shared with onResume, clears the loading dialog when the user returns
 * from WeChat without a result.
 */
package com.sylelix.hoursekeeper.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.wechat.Wechat;

import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.MainActivity;
import com.sylelix.hoursekeeper.activity.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.activity.register.RegisterActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.TipDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;

import api.AccountApi;
import callback.ResultCallback;
import databinding.LoginBinding;
import listener.DialogClickListener;
import manager.ActivityStack;
import wechat.WxInstallChecker;

public class LoginActivity extends BaseAntsActivity<LoginBinding> {
    private LoadingDialog loadingDialog;
    private TipDialog tipDialog;
    /**
     * Set true in startWechatAuth and cleared by onResume.
     */
    private boolean waitingWechatReturn = false;

    private void onWechatClick(View view) {
        // Without WeChat installed, authorization is never attempted and a long toast explains
        // why.
        if (WxInstallChecker.isInstalled(context)) {
            startWechatAuth();
        } else {
            Toast.makeText(context, getResources().getString(R.string.public_login_wechat_no_install), Toast.LENGTH_LONG).show();
        }
    }

    private void onPasswordLoginClick(View view) {
        openActivity(LoginByPasswordActivity.class);
    }

    private void onRegisterClick(View view) {
        openActivity(RegisterActivity.class);
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected LoginBinding createBinding() {
        return LoginBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initListeners() {
        binding.wechatLoginBtn.setOnClickListener(this::onWechatClick);
        binding.passwordLoginBtn.setOnClickListener(this::onPasswordLoginClick);
        binding.registerBtn.setOnClickListener(this::onRegisterClick);
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        tipDialog = new TipDialog(this);
        // Asks ActivityStack to finish the activities other than LoginActivity before the
        // application is initialized.
        ActivityStack.getInstance().finishOthers(LoginActivity.class);
        AntsApplication.getInstance().init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are created in initData, so this relies on initData having run.
        loadingDialog.cancel();
        tipDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeChat authorization leaves the app. If the user comes back without a callback, this
        // clears the loading dialog, but only when the flag is set. startWechatAuth sets the
        // flag to true.
        if (waitingWechatReturn) {
            waitingWechatReturn = false;
            loadingDialog.cancel();
        }
    }

    public void startWechatAuth() {
        // The dialog is shown and the flag is set before authorize is called, so the callbacks or
        // onResume always have a visible dialog to cancel.
        loadingDialog.show();
        waitingWechatReturn = true;
        JShareInterface.authorize(Wechat.Name, new AuthListener() {
            @Override
            public void onComplete(Platform platform, int action, BaseResponseInfo data) {
                // Only action 1 with an AccessTokenInfo payload goes on to the server login; any
                // other action cancels the dialog.
                if (action == 1) {
                    if (data instanceof AccessTokenInfo) {
                        String token = ((AccessTokenInfo) data).getToken();//授权凭证
                        String openid = ((AccessTokenInfo) data).getOpenid();//当前用户在该应用的open_id
                        // The token is not sent to wechatLogin. It is kept only for the
                        // registration route in the error handler.
                        loginWithWechat(openid, token);
                    }
                } else {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                // Errors and cancels from authorization only close the dialog and show no message.
                loadingDialog.cancel();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                loadingDialog.cancel();
            }
        });
    }

    private void loginWithWechat(final String openId, final String accessToken) {
        // Only the open id is sent to the server here.
        AccountApi.Companion.wechatLogin(context, openId, new ResultCallback<UserInfo>() {
            @Override
            public void onError(int code, final String message) {
                loadingDialog.cancel();
                // Code 20020 gets a dialog with account login on the left and registration on the
                // right. Any other code shows the server message.
                if (code == 20020) { //未绑定微信账户
                    AlertDialogBuilder.create(context)
                            .setTitle(getString(R.string.wechat_not_bound))
                            .setMessage(getString(R.string.login_first_then_bound_wechat))
                            .setLeftButton(getString(R.string.login_by_account))
                            .setRightButton(getString(R.string.registered_consumer))
                            .setClickListener(new DialogClickListener() {
                                                  @Override
                                                  public boolean onLeftButtonClick(View v) {
                                                      Intent intent = new Intent(LoginActivity.this, LoginByPasswordActivity.class);
                                                      startActivity(intent);
                                                      return super.onLeftButtonClick(v);
                                                  }

                                                  @Override
                                                  public void onRightButtonClick(View v) {
                                                      Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                                      // The registration screen receives register_type 3
                                                      // together with the access token and open id
                                                      // captured during authorization.
                                                      intent.putExtra("register_type", 3); //注册时需要绑定微信openId
                                                      intent.putExtra("wx_accesstoken", accessToken);
                                                      intent.putExtra("wx_openid", openId);
                                                      startActivity(intent);
                                                      super.onRightButtonClick(v);
                                                  }
                                              }
                            )
                            .show();
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(final UserInfo userInfo) {
                loadingDialog.cancel();
                // User info is saved before MainActivity starts.
                AntsApplication.getInstance().saveUserInfo(userInfo);
                tipDialog.show(getResources().getString(R.string.public_login_success_tip));
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from MainActivity does
                // not return to login.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
