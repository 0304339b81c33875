/*
 * Runs the entry login screen. Opening it finishes the other activities in the stack and clears
 * saved user data, then it offers social sign-in, password login and registration. Social sign-in
 * goes through the share SDK's platform-info request; its listener exchanges the returned openid
 * with the server for a user, then stores the user and restarts MainActivity in a fresh task. A
 * server error with code 20020 opens a dialog whose WechatBindListener sends the user on to
 * password login or to registration.
 */
package com.sylelix.hoursekeeper.business.account.login;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.AccountLoginActivityBinding;
import com.sylelix.hoursekeeper.business.account.register.RegisterActivity;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.TipDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.network_request.api.UserService;
import com.sylelix.network_request.exception.ApiErrors;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.sylelix.tools.util.AppUtil;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Map;

@Route(path = "/app/account/login")
public class LoginActivity extends BaseAntsActivity<AccountLoginActivityBinding> {

    private LoadingDialog loadingDialog;

    private TipDialog tipDialog;

    /**
     * Set in onStart of the authorization and read in onResume, so the loading dialog closes when
     * this activity resumes after authorization began, whatever the outcome.
     */
    private boolean wechatAuthStarted = false;


    @Override
    public boolean isNeedLogin() {
        return false;
    }

    @Override
    protected void initListener() {
        mDataBinding.loginWechat.setOnClickListener(view -> {
            // Authorization starts only when the helper reports the app installed; otherwise a
            // long toast explains why nothing happens.
            if(AppUtil.isWechatInstalled(mActivity)){
                loginWithWechat();
            }else {
                Toast.makeText(mActivity, getResources().getString(R.string.public_login_wechat_no_install), Toast.LENGTH_LONG).show();
            }
        });
        mDataBinding.loginPassword.setOnClickListener(view -> {
            startActivity(LoginByPasswordActivity.class);
        });
        mDataBinding.registration.setOnClickListener(view -> {
            startActivity(RegisterActivity.class);
        });
    }

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this);
        tipDialog = new TipDialog(this);
        // Showing this screen logs the user out: other activities in the stack are finished and
        // the stored user info is cleared.
        ActivityStack.getInstance().finishAllExcept(LoginActivity.class);
        AntsApplication.getInstance().clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.cancel();
        tipDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 微信授权后重新显示
        if (wechatAuthStarted) {
            // The flag is reset first, so only the first resume after an authorization start
            // cancels the dialog.
            wechatAuthStarted = false;
            loadingDialog.cancel();
        }
    }

    @Override
    protected AccountLoginActivityBinding setViewBinding() {
        return AccountLoginActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * 微信登录
     */
    public void loginWithWechat() {
        UMShareConfig config = new UMShareConfig();
        // Asks for authorization each time user info is fetched, rather than reusing an earlier
        // grant.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getApplicationContext()).setShareConfig(config);
        UMShareAPI.get(getApplicationContext()).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                loadingDialog.cancel();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Only the openid is sent to the server. The access token is kept for the
                // registration path of the bind dialog.
                String accessToken = data.get("access_token");
                String openId = data.get("openid");
                UserService.loginByCode(mActivity, openId).subscribe((Consumer<UserInfo>) userInfo -> {
                    AntsApplication.getInstance().saveUserInfo(userInfo);
                    tipDialog.showSuccess(getResources().getString(R.string.public_login_success_tip));
                    // 跳转主页面
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK starts MainActivity as the root of a fresh
                    // task, removing this screen and everything below it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    MobclickAgent.onProfileSignIn(userInfo.getId());
                    finish();
                }, (Consumer<Throwable>) e -> {
                    // Errors split three ways. Anything other than a server error gets a generic
                    // failure toast. A server error with any code but 20020 shows the server's
                    // message. Only 20020 opens the dialog offering account login or registration.
                    if (!(e instanceof ApiErrors.ServerException)) {
                        Toast.makeText(mActivity, getString(R.string.auto_login_erro), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ApiErrors.ServerException exception = (ApiErrors.ServerException) e;
                    if (exception.getResultBean().getCode() != 20020) {
                        Toast.makeText(mActivity, exception.getResultBean().getMsg(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    AlertDialog2.create(mActivity).setDialogTitle(getString(R.string.wechat_not_bound))
                            .setMessage(getString(R.string.login_first_then_bound_wechat))
                            .setConfirmText(getString(R.string.login_by_account))
                            .setCancelText(getString(R.string.registered_consumer))
                            .setListener(new WechatBindListener(LoginActivity.this,
                                            accessToken, openId)).show();
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // An error whose message contains "2008" is reported as the app not being
                // installed; any other error shows the generic tip followed by the message. The
                // loading dialog is closed in both cases.
                if(t.getMessage().contains("2008")){
                    ToastUtils.showToast(mActivity, getResources().getString(R.string.public_login_wechat_no_install));
                }else {
                    ToastUtils.showToast(mActivity, getResources().getString(R.string.public_login_error_tip) + ":" + t.getMessage());
                }
                loadingDialog.cancel();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                loadingDialog.show();
                wechatAuthStarted = true;
            }
        });
    }
}
