package com.sylelix.hoursekeeper.activity.mine.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import api.UserApi;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.wechat.Wechat;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.load.engine.j_2;
import com.bumptech.glide.request.h_2;
import com.sylelix.base.dialog.PermissionDialog;
import com.sylelix.base.framework.util.luban.CompressListener;
import com.sylelix.base.framework.util.luban.LubanImpl;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.MainActivity;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.activity.login.LoginActivity;
import com.sylelix.hoursekeeper.activity.mine.changepassword.ChangePassActivity;
import com.sylelix.hoursekeeper.activity.mine.gestrue.SetGestruePasswordActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.InputDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.OptionDialog;
import com.sylelix.hoursekeeper.library.dialog.VerifyCodeDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.hoursekeeper.library.protocol.http.AdminPasswordApi;
import com.sylelix.hoursekeeper.library.transform.AntsRoundTransform;
import com.sylelix.hoursekeeper.library.util.GesturePrefs;
import com.sylelix.hoursekeeper.view.CityPicker;
import com.kyleduo.switchbutton.SwitchButton;
import com.evdarex.photo.crop.PhotoCrop;

import databinding.ActivityPersonalDataBinding;

import http.HttpCallback;

import java.io.File;
import java.util.Locale;

import listener.DialogClickListener;
import listener.InputDialogListener;
import listener.OptionClickListener;

import locale.LanguageUtils;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import net.ResultCallback;

import okhttp3.Request;

import permission.PermissionCallback;

import photo.PhotoHelper;
import photo.PhotoPickCallback;

import state.AppState;

import toast.ToastUtils;

/**
 * Profile screen: avatar, address, WeChat binding, gesture and remote-password switches, language,
 * logout and account cancellation. Receives camera and gallery results through PhotoPickCallback.
 */
public class PersonalDataActivity extends BaseAntsGPActivity<ActivityPersonalDataBinding> implements PhotoPickCallback {

    private OptionDialog photoSourceDialog;

    private OptionDialog languageDialog;

    private OptionDialog wechatBindDialog;

    private File avatarFile;

    LoadingDialog loadingDialog;

    private AlertDialogBuilder alertDialog;

    private CityPicker cityPicker;

    /**
     * Set to true only by its own reset in onResume, so as shown the pending cancel there never
     * runs.
     */
    private boolean pendingLoadingCancel = false;

    @Override
    protected void initData() {
        alertDialog = new AlertDialogBuilder(this);
        loadingDialog = new LoadingDialog(this);
        photoSourceDialog = new OptionDialog(this, getString(com.sylelix.hoursekeeper.R.string
                .common_camera), getString(com.sylelix.hoursekeeper.R.string.common_gallery));
        languageDialog = new OptionDialog(this, "简体中文", "English");
        cityPicker = new CityPicker(this);
        binding.gestureSwitch.setOnCheckedChangeListener((button, checked) -> toggleGesturePassword(button, checked));
        binding.remotePwdSwitch.setOnCheckedChangeListener((button, checked) -> showRemotePwdConfirm(button, checked));
        binding.backButton.setOnClickListener(view -> closeActivity(view));
        // The extra settings row and its layout are hidden together, so neither is left visible
        // without the other.
        if (!AntsApplication.isExtraSettingsEnabled()) {
            binding.extraSettingRow.setVisibility(View.GONE);
            binding.extraSettingLayout.setVisibility(View.GONE);
        }
    }

    private void toggleGesturePassword(CompoundButton button, boolean checked) {
        // A stored gesture password of "000000" is treated as "none set", so the switch opens the
        // setup screen instead of toggling the flag. The switch itself is not reverted here;
        // onResume redraws it from GesturePrefs.
        if ("000000".equals(GesturePrefs.getGesturePassword(getApplicationContext()))) {
            Intent intent = new Intent(this, SetGestruePasswordActivity.class);
            // 999 and 888 (onClickGesture) are the mode codes SetGestruePasswordActivity reads
            // from "type".
            intent.putExtra("type", 999);
            startActivity(intent);
        } else {
            GesturePrefs.setGestureEnabled(getApplicationContext(), checked);
        }
    }

    private void showRemotePwdConfirm(CompoundButton button, boolean checked) {
        String message = checked ? getString(com.sylelix.hoursekeeper.R.string.open_remote_pwd_verify) : getString(com.sylelix.hoursekeeper.R
                .string.stop_remote_pwd_verify);
        // The switch has already moved when this dialog appears. RemotePwdSwitchListener either
        // reverts it on cancel or goes on to password entry.
        AlertDialogBuilder.create(context).setMessage(message)
                .setClickListener(new RemotePwdSwitchListener(this, checked))
                .show();
    }

    private void closeActivity(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // PhotoHelper sees every result before the superclass, including camera and crop results,
        // so it can call back onPhotoSelected or onPhotoCropped.
        PhotoHelper.getInstance(this).handleResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Account cancellation has two steps. This request starts it, and finishAccountCancellation
     * confirms it with an SMS code.
     */
    public void onDeleteAccount(View view) {
        AlertDialogBuilder.create(context)
                .setMessage(getString(com.sylelix.hoursekeeper.R.string.if_account_cancellation))
                .setClickListener(new DialogClickListener() {
                    @Override
                    public boolean onConfirmClick(View v) {
                        loadingDialog.show();
                        UserApi.AccountApi.requestAccountCancellation(context, new ResultCallback<ResultBean<Object>>() {
                            @Override
                            public void onRequestError(int i, String s) {
                                loadingDialog.dismiss();
                                Toast.makeText(context, s, Toast.LENGTH_LONG).show();

                            }

                            @Override
                            public void onSuccess(ResultBean<Object> resultBean) {
                                loadingDialog.dismiss();
                                finishAccountCancellation();
                            }
                        });
                        return super.onConfirmClick(v);
                    }
                }).show();
    }

    /**
     * Asks for the login password before the remote-password flag is changed. Cancelling reverts
     * the switch without firing its listener, so no second confirmation dialog appears.
     */
    final void confirmRemotePasswordSwitch(final SwitchButton switchButton, final boolean checked) {
        InputDialog.newInstance(context)
                .setTitle(getString(com.sylelix.hoursekeeper.R.string.dialog_input_login_password))
                .setHint(context.getString(com.sylelix.hoursekeeper.R.string.dialog_input_login_password))
                .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)
                .setInputListener(new InputDialogListener() {
                    @Override
                    public void onInputCancel(View v, String s) {
                        switchButton.setCheckedImmediatelyNoEvent(!checked);
                        super.onInputCancel(v, s);
                    }

                    @Override
                    public boolean onInputConfirm(View v, String s) {
                        // Verification runs asynchronously. The input dialog's default confirm
                        // handling runs right after, without waiting for the result.
                        verifyRemotePassword(s, switchButton, checked);
                        return super.onInputConfirm(v, s);
                    }
                }).show();
    }

    /**
     * The code goes to the logged-in account and area code. Logout happens only once the success
     * dialog is dismissed, so the user sees the confirmation first.
     */
    private void finishAccountCancellation() {
        VerifyCodeDialog.forAccount(context, AntsApplication.getLoginAccount(), AntsApplication.getLoginAreaCode())
                .setCodeListener(new InputDialogListener() {
                    @Override
                    public void onInputComplete(View v, String s) {
                        super.onInputComplete(v, s);
                        loadingDialog.show();
                        UserApi.AccountApi.confirmAccountCancellation(context, s, new ResultCallback<ResultBean<Object>>() {
                            @Override
                            public void onRequestError(int i, String s) {
                                loadingDialog.dismiss();
                                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(ResultBean<Object> resultBean) {
                                loadingDialog.dismiss();
                                AlertDialogBuilder.create(context).setSingleButton(true)
                                        .setMessage(getString(com.sylelix.hoursekeeper.R.string.account_has_been_cancellation))
                                        .setClickListener(new DialogClickListener() {
                                            @Override
                                            public void onDismiss() {
                                                super.onDismiss();
                                                // Same teardown as onLogoutBtn: the flag is set,
                                                // push tags and alias are cleared, then the login
                                                // screen opens.
                                                AppState.loggedOut = true;
                                                JPushInterface.cleanTags(getContext(), 0);
                                                JPushInterface.deleteAlias(getContext(), 0);
                                                openActivity(LoginActivity.class);
                                            }
                                        })
                                        .show();
                            }
                        });
                    }

                }).show();

    }

    /**
     * On failure the error is shown, and confirming it reopens the password prompt with the same
     * target state. The switch stays moved until the user cancels that prompt.
     */
    private void verifyRemotePassword(String password, final SwitchButton switchButton, final boolean checked) {
        AdminPasswordApi.verifyPassword(password, new HttpCallback<Object>() {
            @Override
            public void onFailure(int code, String message) {
                // The loading dialog is closed here because updateRemotePasswordStatus, whose
                // onFinish also closes it, is never reached.
                loadingDialog.cancel();
                new AlertDialogBuilder(context)
                        .setMessage(message)
                        .setClickListener(new DialogClickListener() {
                            @Override
                            public boolean onConfirmClick(View v) {
                                confirmRemotePasswordSwitch(switchButton, checked);
                                return super.onConfirmClick(v);
                            }
                        }).show();
            }

            @Override
            public void onStart(Request request, int code) {
                loadingDialog.show();
            }

            @Override
            public void onResult(Object data, int code, String message) {
                // The loading dialog stays up; updateRemotePasswordStatus closes it in onFinish.
                updateRemotePasswordStatus(checked);
            }
        });
    }

    final void updateRemotePasswordStatus(final boolean checked) {
        AdminPasswordApi.changeRemotePasswordStatus(AntsApplication.getUserInfo().getId(), checked, new HttpCallback<Object>() {

            @Override
            public void onFinish(int code) {
                loadingDialog.dismiss();
                super.onFinish(code);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(Object data, int code, String message) {
                // The local user record stores the status as "1" or "0", the same values onResume
                // reads to set the switch.
                AntsApplication.getUserInfo().setRemotePasswordStatus(checked ? "1" : "0");
            }
        });
    }

    public void onHeadPicClick(View view) {
        photoSourceDialog.showOptions(new OptionClickListener() {
            @Override
            public void onOptionClick(View view, String content, int position) {
                if (position == 0) {
                    PermissionDialog.with(context).setPermission(Manifest.permission.CAMERA)
                            .setRationale(getString(com.sylelix.hoursekeeper.R.string.request_camera_permission_text))
                            .setCallback(new PermissionCallback() {
                                @Override
                                public void onSuccess() {
                                    PhotoHelper.getInstance(PersonalDataActivity.this).openCamera(PersonalDataActivity.this.context);
                                    // Gesture lock checking is skipped while the camera app is in
                                    // front, so returning to this screen does not trigger the
                                    // lock.
                                    setSkipGestureCheck(true);
                                }
                            })
                            .show();

                } else if (position == 1) {
                    PermissionDialog.with(context).setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .setRationale(getString(com.sylelix.hoursekeeper.R.string.request_storage_permission_text))
                            .setCallback(new PermissionCallback() {
                                @Override
                                public void onSuccess() {
                                    Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                                    intent.putExtra("max_select_count", 1);
                                    intent.putExtra("select_count_mode", 1);
                                    intent.putExtra("show_camera", false);
                                    // 126 is the request code for the single-image gallery picker.
                                    // onActivityResult hands it to PhotoHelper.
                                    startActivityForResult(intent, 126);

                                }

                            }).show();
                }
            }
        });
    }


    @Override
    public Activity getContext() {
        return this;
    }


    @Override
    public void onPhotoCropped(Uri uri) {

        // The crop output is compressed before upload. The loading dialog covers both steps and
        // closes in onFinish or onError.
        avatarFile = new File(uri.getPath());
        LubanImpl.builder().load(avatarFile).setLevel(3).setCompressListener(new CompressListener() {
            @Override
            public void onCompressStart() {

                loadingDialog.show();
            }

            @Override
            public void onCompressed(File file) {
                AdminPasswordApi.uploadAvatar(file, new HttpCallback<UserInfo>() {
                    @Override
                    public void onFinish(int code) {
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils.showText(context, message);
                    }

                    @Override
                    public void onResult(UserInfo userInfo, int code, String message) {
                        AntsApplication.getUserInfo().setIcon(userInfo.getIcon());
                        // The current avatar is used as the placeholder, so the old image stays
                        // visible until the new one loads.
                        h_2 requestOptions = new h_2().q(j_2.a).N0(binding.avatarImage.getDrawable())
                                .Z0(new AntsRoundTransform(7, 0));
                        com.bumptech.glide.b_2.D(getApplicationContext())
                                .s(userInfo.getIcon()).a(requestOptions)
                                .y1(binding.avatarImage);
                        ToastUtils.showRes(context, com.sylelix.hoursekeeper.R.string.common_oper_success);

                    }
                });

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loadingDialog.cancel();
            }
        }).launch();

    }

    @Override
    public void onPhotoError(String s) {

    }

    @Override
    public void onPhotoCancel() {

    }

    @Override
    public void onPhotoSelected(Uri url) {
        // Every selected image is cropped square before upload. The crop result comes back through
        // onActivityResult to onPhotoCropped.
        PhotoCrop.of(url, PhotoHelper.getCropOutputUri(this))
                .asSquare()
                .start(this);
    }

    @Override
    protected ActivityPersonalDataBinding createBinding() {
        return ActivityPersonalDataBinding.inflate(getLayoutInflater());
    }

    public void onBindWeChat(View view) {
        // A null or empty openId means no WeChat account is bound. With a binding, the options are
        // rebind and unbind; without one, only bind is offered.
        if (AntsApplication.getUserInfo().getOpenId() != null && !"".equals(AntsApplication.getUserInfo().getOpenId())) {
            wechatBindDialog = new OptionDialog(this, getString(com.sylelix.hoursekeeper.R.string.public_wechat_change_bind), getString
                    (com.sylelix.hoursekeeper.R.string.public_wechat_unbind));
            wechatBindDialog.showOptions(new OptionClickListener() {

                @Override
                public void onOptionClick(View view, String s, int i) {
                    if (i == 0) {
                        alertDialog.setSingleButton(false).setMessage(getString(com.sylelix.hoursekeeper.R.string.person_wechat_tip)).setClickListener(new DialogClickListener() {
                            @Override
                            public boolean onConfirmClick(View view) {
                                authorizeWeChat();
                                return true;
                            }
                        }).show();
                    } else if (i == 1) {
                        alertDialog.setSingleButton(false).setMessage(getString(com.sylelix.hoursekeeper.R.string.person_wechat_tip_2)).setClickListener(new DialogClickListener() {
                            @Override
                            public boolean onConfirmClick(View view) {
                                unbindWeChat();
                                return true;
                            }
                        }).show();
                    }
                }
            });
        } else {
            wechatBindDialog = new OptionDialog(this, getString(com.sylelix.hoursekeeper.R.string.public_wechat_bind));
            wechatBindDialog.showOptions(new OptionClickListener() {
                @Override
                public void onOptionClick(View view, String s, int i) {
                    if (i == 0) {
                        authorizeWeChat();
                    }
                }
            });
        }

    }

    public void selectorCity(View view) {
        // The picker is posted to the UI thread before it is shown.
        runOnUiThread(() -> showCityPicker());
    }

    private void showCityPicker() {

        cityPicker.showPicker(this, (address, addressCode) -> saveUserAddress(address, addressCode));
    }

    private void saveUserAddress(String address, String addressCode) {
        UserApi.AccountApi.updateAddress(context, AntsApplication.getUserInfo().getId(), address, addressCode, new ResultCallback<ResultBean<UserInfo>>() {
            @Override
            public void onRequestError(int i, String s) {
                // Cancels a loading dialog even though saveUserAddress never shows one.
                loadingDialog.cancel();
                ToastUtils.showRes(context, R.string.common_save_failure);
            }

            @Override
            public void onSuccess(ResultBean<UserInfo> result) {
                loadingDialog.cancel();
                // The local user record is changed only after the server accepts the address, so a
                // failed save leaves the old value in place.
                AntsApplication.getUserInfo().setUserAddressCode(addressCode);
                AntsApplication.getUserInfo().setUserAddress(address);
                binding.addressText.setText(AntsApplication.getUserInfo().getUserAddress());
                ToastUtils.showRes(context, R.string.common_save_success);

            }
        });
    }

    public void authorizeWeChat() {
        loadingDialog.show();
        // The loading dialog shows until authorization ends in any way: complete, error or cancel.
        // Each path closes it.
        JShareInterface.authorize(Wechat.Name, new AuthListener() {
            @Override
            public void onComplete(Platform platform, int i, BaseResponseInfo baseResponseInfo) {
                // Only status 1 with an AccessTokenInfo goes on to bind. Any other status closes
                // the dialog.
                if (i == 1) {
                    if (baseResponseInfo instanceof AccessTokenInfo) {
                        AccessTokenInfo accessTokenInfo = (AccessTokenInfo) baseResponseInfo;
                        accessTokenInfo.getToken();
                        // The WeChat openid, not the access token, is what gets sent to the server
                        // as the binding key.
                        String token = accessTokenInfo.getOpenid();

                        UserApi.AccountApi.bindWechat(context, AntsApplication.getUserInfo().getId(), token, new ResultCallback<ResultBean<String>>() {
                            @Override
                            public void onRequestError(int i, String s) {
                                loadingDialog.cancel();
                                // this WeChat account is already bound
                                if (i == 20413) {
                                    ToastUtils.showText(context, getString(R.string.wechat_has_been_bind));
                                } else {
                                    ToastUtils.showText(context, s);
                                }
                            }

                            @Override
                            public void onSuccess(ResultBean<String> data) {
                                loadingDialog.cancel();
                                // Checked before openId is overwritten below, so it tells a rebind
                                // apart from a first bind.
                                if (AntsApplication.getUserInfo().getOpenId() != null && !"".equals(AntsApplication.getUserInfo().getOpenId())) {
                                    ToastUtils.showRes(context, com.sylelix.hoursekeeper.R.string.person_wechat_change);
                                } else {
                                    ToastUtils.showRes(context, com.sylelix.hoursekeeper.R.string.person_wechat_success);
                                }
                                AntsApplication.getUserInfo().setOpenId(token);
                                binding.wechatStatusText.setText(com.sylelix.hoursekeeper.R.string.person_wechat_bind);
                            }
                        });
                    }
                } else {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onError(Platform platform, int i, int i1, Throwable throwable) {
                loadingDialog.cancel();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                loadingDialog.cancel();
            }
        });
    }

    private void unbindWeChat() {
        loadingDialog.show();
        UserApi.AccountApi.unbindWechat(context, AntsApplication.getUserInfo().getId(), new ResultCallback<ResultBean<Object>>() {
            @Override
            public void onRequestError(int i, String s) {
                loadingDialog.cancel();
                ToastUtils.showText(context, s);
            }

            @Override
            public void onSuccess(ResultBean<Object> objectResultBean) {
                loadingDialog.cancel();
                AntsApplication.getUserInfo().setOpenId(null);
                binding.wechatStatusText.setText(com.sylelix.hoursekeeper.R.string.person_wechat_unbind);
                ToastUtils.showRes(context, R.string.person_wechat_unbind_req);
            }
        });
    }

    public void onLogoutBtn(View v) {
        AlertDialogBuilder.create(this).setMessage(getString(com.sylelix.hoursekeeper.R.string.public_main_mine_logout_tip))
                .setClickListener(new DialogClickListener() {
                    @Override
                    public boolean onConfirmClick(View view) {
                        // Logout only sets the flag and clears push tags and alias before going to
                        // the login screen. Local user data is not cleared here.
                        AppState.loggedOut = true;
                        JPushInterface.cleanTags(getContext(), 0);
                        JPushInterface.deleteAlias(getContext(), 0);
                        openActivity(LoginActivity.class);
                        return super.onConfirmClick(view);
                    }
                }).show();
    }

    public void onPersonNameClick(View view) {
        startActivity(new Intent(this, ChangeNicknameActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Everything is reloaded on resume because child screens (nickname, gesture setup,
        // password) change the shared user record or prefs. Switches are set without events so
        // their listeners do not fire.
        binding.nicknameText.setText(AntsApplication.getUserInfo().getNickName());
        binding.phoneText.setText(AntsApplication.getUserInfo().getPhone());
        if (AntsApplication.getUserInfo().getOpenId() != null && !"".equals(AntsApplication.getUserInfo().getOpenId())) {
            binding.wechatStatusText.setText(com.sylelix.hoursekeeper.R.string.person_wechat_bind);
        } else {
            binding.wechatStatusText.setText(com.sylelix.hoursekeeper.R.string.person_wechat_unbind);
        }
        binding.gestureSwitch.setCheckedImmediatelyNoEvent(GesturePrefs.isGestureEnabled(getApplicationContext()));
        h_2 requestOptions = new h_2().q(j_2.a).M0(com.sylelix.hoursekeeper.R.mipmap.icon_k)
                .Z0(new AntsRoundTransform(7, 0));
        com.bumptech.glide.b_2.D(getApplicationContext())
                .s(AntsApplication.getUserInfo().getIcon()).a(requestOptions)
                .y1(binding.avatarImage);

        binding.remotePwdLayout.setVisibility(View.VISIBLE);
        // The remote-password switch is on only for the exact status "1". Null or any other value
        // shows it as off.
        binding.remotePwdSwitch.setCheckedImmediatelyNoEvent("1".equals(AntsApplication.getUserInfo().getRemotePasswordStatus()));
        if (pendingLoadingCancel) {
            pendingLoadingCancel = false;
            loadingDialog.cancel();
        }

        // Only null shows the "not set" text; an empty address is shown as is.
        if (AntsApplication.getUserInfo().getUserAddress() != null) {
            binding.addressText.setText(AntsApplication.getUserInfo().getUserAddress());
        } else {
            binding.addressText.setText(R.string.person_un_setting);
        }

    }

    public void onClickGesture(View view) {
        // Changing the gesture password is allowed only while the gesture lock is enabled.
        if (binding.gestureSwitch.isChecked()) {
            Intent intent = new Intent(this, SetGestruePasswordActivity.class);
            intent.putExtra("type", 888);
            startActivity(intent);
        } else {
            ToastUtils.showRes(context, R.string.gestrue_first_open);
        }
    }

    public void onChangePwdClick(View view) {
        openActivity(ChangePassActivity.class);
    }

    public void onChangeLanguage(View view) {
        languageDialog.showOptions(new OptionClickListener() {
            @Override
            public void onOptionClick(View view, String s, int i) {
                switch (i) {
                    case 0:
                        LanguageUtils.switchLanguage(context, Locale.SIMPLIFIED_CHINESE, true);
                        break;
                    case 1:
                        LanguageUtils.switchLanguage(context, Locale.ENGLISH, true);
                        break;
                }

                // MainActivity restarts in a cleared task so every screen is rebuilt in the new
                // language. This also happens when the dialog returns an index outside 0 or 1.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
