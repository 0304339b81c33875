/*
 * Runs a fixed permission chain when the screen opens, then decides where the user lands. Storage
 * is requested first, then phone state, then fine location, and each success callback starts the
 * next request. Any denial shows a one-button dialog whose dismissal finishes the activity, so the
 * chain stops there. After all three are granted, autoLogin reads the token and phone saved by
 * AntsApplication.saveUserInfo. With both present it calls AccountApi.tokenLogin and opens
 * MainActivity on success or LoginActivity on failure; with either missing it opens LoginActivity
 * directly.
 */
package com.sylelix.hoursekeeper.business.splash;

import android.Manifest;

import com.sylelix.base.VoidCallback;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.SplashActivityBinding;
import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.network_request.api.AccountApi;
import com.sylelix.network_request.callback.RequestCallback;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页
 */
public class SplashActivity extends BaseAntsActivity<SplashActivityBinding> {
    /**
     * 是否需要登录
     */
    @Override
    public boolean isNeedLogin() {
        // Overrides the base default of true, since this screen runs before any signed-in user is
        // known.
        return false;
    }

    @Override
    protected void initView() {
        // Only the first request is made here; each later step is started from the previous step's
        // success callback.
        requestStoragePermission();
    }

    /**
     * Finishing right after starting the target takes the splash off the back stack, so Back from
     * login or main does not return here.
     */
    private void startActivityAndFinish(Class activityClass) {
        startActivity(activityClass);
        finish();
    }

    /**
     * 自动登陆
     */
    private void autoLogin() {
        // These keys are the ones AntsApplication.saveUserInfo writes; the empty default makes a
        // missing value count as absent.
        final String accessToken = SpUtil.getString(this, "access_token", "");
        final String account = SpUtil.getString(this, "access_phone", "");
        // If either value is missing, no network call is made and the user goes straight to login.
        if (StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(account)) {
            startActivityAndFinish(LoginActivity.class);
        } else {
            AccountApi.tokenLogin(mActivity, account, accessToken, new RequestCallback<UserInfo>() {

                @Override
                public void onSuccess(UserInfo userInfo) {
                    // saveUserInfo stores nothing when the token or phone is empty, and its
                    // boolean result is ignored here; navigation to main still follows.
                    AntsApplication.getInstance().saveUserInfo(userInfo);
                    // The analytics sign-in needs an id, so it is skipped for a null user or a
                    // null id.
                    if(userInfo!=null && userInfo.getId()!=null){
                        MobclickAgent.onProfileSignIn(userInfo.getId());
                    }
                    startActivityAndFinish(MainActivity.class);
                }

                @Override
                public void onFailed(int i, String e) {
                    // Every failure code leads to login; the stored token is left in preferences.
                    startActivityAndFinish(LoginActivity.class);
                }
            });
        }
    }

    private void requestLocationPermission() {
        // Last step of the chain: a granted location permission triggers autoLogin.
        checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new VoidCallback() {

            @Override
            public void onSuccess() {
                autoLogin();
            }

            @Override
            public void onFailed() {

                // The dialog has a single button, and dismissing it finishes this activity, so a
                // denied permission never reaches login.
                AlertDialog2.create(mActivity).setSingleButton(true)
                        .setMessage(getString(R.string.permission_denied_location))
                        .setListener(new FirmwareDialogListener() {

                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    private void requestPhoneStatePermission() {
        // Middle step of the chain: a grant moves on to the location request.
        checkAndRequestPermission(Manifest.permission.READ_PHONE_STATE, new VoidCallback() {

            @Override
            public void onSuccess() {
                requestLocationPermission();
            }

            @Override
            public void onFailed() {

                AlertDialog2.create(mActivity).setSingleButton(true)
                        .setMessage(getString(R.string.permission_denied_phone_state))
                        .setListener(new FirmwareDialogListener() {

                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    private void requestStoragePermission() {
        // First step of the chain: a grant moves on to the phone-state request.
        checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new VoidCallback() {

            @Override
            public void onSuccess() {
                requestPhoneStatePermission();
            }

            @Override
            public void onFailed() {

                AlertDialog2.create(mActivity).setSingleButton(true)
                        .setMessage(getString(R.string.permission_denied_storage))
                        .setListener(new FirmwareDialogListener() {

                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected SplashActivityBinding setViewBinding() {
        return SplashActivityBinding.inflate(getLayoutInflater());
    }
}
