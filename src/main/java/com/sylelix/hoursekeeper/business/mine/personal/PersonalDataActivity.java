/*
 * Shows and edits the signed-in user's profile, which lives in the shared UserInfo from
 * AntsApplication.getUserInfo() and in GesturePrefs. onResume redraws the rows from that state, so
 * changes made in other screens appear on return. Address, avatar, WeChat binding and
 * remote-password changes go to the server first, and the shared UserInfo is updated only when the
 * server succeeds. The avatar flow goes from the source dialog, to the camera or gallery, back
 * through onActivityResult to ImagePicker, then to onPhotoPicked for a square crop, and then to
 * onCropped for compression and upload. The remote-password switch goes through a confirm dialog,
 * then a password prompt and a verification request, before the new state is sent; account
 * cancellation takes a request plus an SMS code before the logout teardown.
 */
package com.sylelix.hoursekeeper.business.mine.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdarex.photo.crop.CropHelper;
import com.evdarex.photo.picker.ImagePicker;
import com.evdarex.photo.picker.PhotoCallback;
import com.sylelix.base.VoidCallback;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.core.util.compress.ImageCompressor;
import com.sylelix.base.core.util.compress.OnCompressListener;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.binding.PersonalDataActivityBinding;
import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.mine.changepassword.ChangePassActivity;
import com.sylelix.hoursekeeper.business.mine.gestrue.SetGestruePasswordActivity;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.dialog.listener.ItemSelectListener;
import com.sylelix.hoursekeeper.library.dialog.listener.TextDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.hoursekeeper.library.transform.RoundedCornersTransformation;
import com.sylelix.hoursekeeper.library.util.GesturePrefs;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.DeleteAccountSmsDialog;
import com.sylelix.hoursekeeper.library.widget.InputDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.SelectDialog;
import com.sylelix.network_request.api.UserService;
import com.sylelix.network_request.exception.ApiErrors;
import com.sylelix.tools.util.LocaleUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Request;

/**
 * Profile screen: avatar, address, WeChat binding, gesture and remote-password switches, language,
 * logout and account cancellation. Receives camera and gallery results through PhotoCallback.
 */
public class PersonalDataActivity extends BaseAntsGPActivity<PersonalDataActivityBinding> implements PhotoCallback {

    /**
     * Built once in initView with the camera at position 0 and the gallery at position 1, the
     * order onHeadPicClick's listener relies on.
     */
    private SelectDialog photoSourceDialog;

    /**
     * Position 0 is simplified Chinese and position 1 is English, matching the switch in
     * onChangeLanguage.
     */
    private SelectDialog languageDialog;

    /**
     * Rebuilt on every onBindWeChat call, because its items depend on whether an openid is
     * currently stored.
     */
    private SelectDialog wechatBindDialog;

    /**
     * Holds the cropped file from the latest onCropped; it is the input to compression, and the
     * compressed result, not this file, is what gets uploaded.
     */
    private File avatarFile;

    /**
     * Shared by the network flows on this screen, which close it with dismiss or cancel on both
     * their success and failure paths.
     */
    LoadingDialog loadingDialog;

    /**
     * One instance serves both the WeChat change and unbind prompts; each use sets single-button
     * mode, message and listener again before show, so the previous prompt's listener is replaced.
     */
    private AlertDialog2 alertDialog;

    private boolean pendingLoadingCancel = false;

    @Override
    protected void initView() {
        alertDialog = new AlertDialog2(this);
        loadingDialog = new LoadingDialog(this);
        photoSourceDialog = new SelectDialog(this, getString(com.sylelix.hoursekeeper.R.string
                .common_camera), getString(com.sylelix.hoursekeeper.R.string.common_gallery));
        languageDialog = new SelectDialog(this, "简体中文", "English");
        // The switches call these handlers on every change of checked state, so code that restores
        // them from stored state uses setCheckedImmediatelyNoEvent to keep these handlers from
        // running.
        mDataBinding.gestureSetting.setOnCheckedChangeListener((button, checked) -> toggleGesturePassword(button, checked));
        mDataBinding.faropenSetting.setOnCheckedChangeListener((button, checked) -> showRemotePwdConfirm(button, checked));
        mDataBinding.titleBar.setBackClickListener(view -> closeActivity(view));
    }

    /**
     * The rows the binding names are wired here; the other rows (nickname, password, gesture
     * password, language, account cancellation) call their public onXxx methods from the layout.
     */
    @Override
    protected void initListener() {
        mDataBinding.msgPersonHead.setOnClickListener(this::onHeadPicClick);
        mDataBinding.userName.setOnClickListener(this::onPersonNameClick);
        mDataBinding.llWechat.setOnClickListener(this::onBindWeChat);
        mDataBinding.region.setOnClickListener(this::selectorCity);
        mDataBinding.loginBtn.setOnClickListener(this::onLogoutBtn);
    }

    /**
     * Calling equals on the constant tolerates a null stored password, so the null test that
     * follows is reached instead of throwing.
     */
    private void toggleGesturePassword(CompoundButton button, boolean checked) {
        // A stored gesture password of "000000" (setup skipped), like no password at all, is
        // treated as "none set", so the switch opens the setup screen instead of toggling the flag. The switch itself is not reverted here;
        // onResume redraws it from GesturePrefs.
        if (SetGestruePasswordActivity.NO_GESTURE.equals(GesturePrefs.getGesturePassword(getApplicationContext()))
                || GesturePrefs.getGesturePassword(getApplicationContext()) == null) {
            Intent intent = new Intent(this, SetGestruePasswordActivity.class);
            // SetGestruePasswordActivity receives a different type value here than from
            // onClickGesture, which separates first setup from changing an existing password.
            intent.putExtra("type", 999);
            startActivity(intent);
        } else {
            // With a real password stored, the new switch state is only saved as the enabled flag
            // and no screen opens.
            GesturePrefs.setGestureEnabled(getApplicationContext(), checked);
        }
    }

    /**
     * The warning text follows the new state: checked shows the enable message, unchecked the
     * disable one. The switch already shows the new state at this point; RemotePwdSwitchListener
     * reverts it on cancel or moves on to the password prompt on confirm.
     */
    private void showRemotePwdConfirm(CompoundButton button, boolean checked) {
        String message = checked ? getString(com.sylelix.hoursekeeper.R.string.open_remote_pwd_verify) : getString(com.sylelix.hoursekeeper.R
                .string.stop_remote_pwd_verify);
        AlertDialog2.create(mActivity).setMessage(message)
                .setListener(new RemotePwdSwitchListener(this, checked))
                .show();
    }

    /**
     * The title bar's back button only finishes this screen; no result is set.
     */
    private void closeActivity(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // ImagePicker sees every result before the superclass, including camera and crop results,
        // so it can call back onPhotoPicked or onCropped.
        ImagePicker.getInstance(this).onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * First step of account cancellation, called from the layout. After the alert is confirmed,
     * deleteAccount is requested, and only its success opens the SMS code dialog in
     * finishAccountCancellation. On error the server message is shown and the account and login
     * stay as they were.
     */
    public void onDeleteAccount(View view) {
        AlertDialog2.create(mActivity)
                .setMessage(getString(com.sylelix.hoursekeeper.R.string.if_account_cancellation))
                .setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View v) {
                        loadingDialog.show();
                        UserService.deleteAccount(mActivity).subscribe((Consumer<ResultBean<Object>>) resultBean -> {
                            loadingDialog.dismiss();
                            finishAccountCancellation();
                        }, (Consumer<Throwable>) e -> {
                            loadingDialog.dismiss();
                            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                        });
                        // The request is asynchronous, so this confirm returns before
                        // deleteAccount answers.
                        return super.onConfirm(v);
                    }
                }).show();
    }

    /**
     * Asks for the login password before the remote-password state may change. It is
     * package-private so RemotePwdSwitchListener can call it, and verifyRemotePassword calls it
     * again after a rejected password so the user can retry.
     */
    final void confirmRemotePasswordSwitch(final SwitchButton switchButton, final boolean checked) {
        InputDialog.create(mActivity)
                .setDialogTitle(getString(com.sylelix.hoursekeeper.R.string.dialog_input_login_password))
                .setHint(mActivity.getString(com.sylelix.hoursekeeper.R.string.dialog_input_login_password))
                .setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)
                .setListener(new TextDialogListener() {
                    @Override
                    public void onCancel(View v, String s) {
                        // Cancelling restores the switch to its state before the tap, without an
                        // event, so showRemotePwdConfirm does not run again.
                        switchButton.setCheckedImmediatelyNoEvent(!checked);
                        super.onCancel(v, s);
                    }

                    @Override
                    public boolean onConfirm(View v, String s) {
                        verifyRemotePassword(s, switchButton, checked);
                        return super.onConfirm(v, s);
                    }
                }).show();
    }

    /**
     * Second step of account cancellation. The SMS dialog is addressed to the stored phone number
     * and country code, and the typed code goes to verifyDeleteAccount. Success shows a one-button
     * notice, and the logout teardown runs when that notice is dismissed. Failure shows the server
     * message and leaves the user signed in.
     */
    private void finishAccountCancellation() {
        DeleteAccountSmsDialog.create(mActivity, AntsApplication.getPhoneNumber(), AntsApplication.getCountryCode())
                .setListener(new TextDialogListener() {
                    @Override
                    public boolean onConfirm(View v, String s) {
                        loadingDialog.show();
                        UserService.verifyDeleteAccount(mActivity, s).subscribe((Consumer<ResultBean<Object>>) resultBean -> {
                                loadingDialog.dismiss();
                                AlertDialog2.create(mActivity).setSingleButton(true)
                                        .setMessage(getString(com.sylelix.hoursekeeper.R.string.account_has_been_cancellation))
                                        .setListener(new FirmwareDialogListener() {
                                            @Override
                                            public void onDismiss() {
                                                super.onDismiss();
                                                // Same teardown as onLogoutBtn: the login is
                                                // cleared, push tags and alias are cleared, then
                                                // the login screen opens.
                                                AntsApplication.getInstance().clearUserInfo();
                                                JPushInterface.cleanTags(getContext(), 0);
                                                JPushInterface.deleteAlias(getContext(), 0);
                                                startActivity(LoginActivity.class);
                                            }
                                        })
                                        .show();
                        }, (Consumer<Throwable>) e -> {
                                loadingDialog.dismiss();
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                        });
                        return super.onConfirm(v, s);
                    }

                }).show();

    }

    /**
     * Checks the typed password with the server, showing the loading dialog from onStart. A
     * rejected password shows the server's message, and confirming that alert reopens the password
     * prompt with the same switch and target state. On success the new state is sent by
     * updateRemotePasswordStatus.
     */
    private void verifyRemotePassword(String password, final SwitchButton switchButton, final boolean checked) {
        HttpApi.verifyLoginPassword(password, new ResultCallback<Object>() {
            @Override
            public void onFailure(int code, String message) {
                // The loading dialog is closed here because updateRemotePasswordStatus, whose
                // onAfter also closes it, is never reached.
                loadingDialog.cancel();
                // A fresh AlertDialog2 is built instead of reusing alertDialog, so this retry
                // prompt leaves the WeChat prompts' dialog untouched.
                new AlertDialog2(mActivity)
                        .setMessage(message)
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View v) {
                                confirmRemotePasswordSwitch(switchButton, checked);
                                return super.onConfirm(v);
                            }
                        }).show();
            }

            @Override
            public void onStart(Request request, int code) {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                // The loading dialog stays up; updateRemotePasswordStatus closes it in onAfter.
                updateRemotePasswordStatus(checked);
            }
        });
    }

    /**
     * Sends the new remote-password state for the current user id. Only on success is UserInfo
     * updated, with "1" for on and "0" for off, the same encoding onResume reads back. On failure
     * a toast is the only effect, and the switch keeps the user's choice until the next onResume
     * redraws it from UserInfo.
     */
    final void updateRemotePasswordStatus(final boolean checked) {
        HttpApi.setRemotePasswordStatus(AntsApplication.getUserInfo().getId(), checked, new ResultCallback<Object>() {

            @Override
            public void onAfter(int code) {
                loadingDialog.dismiss();
                super.onAfter(code);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object data, int code, String message) {
                AntsApplication.getUserInfo().setRemotePasswordStatus(checked ? "1" : "0");
            }
        });
    }

    /**
     * The listener is set again before each show and replaces the previous one. The camera needs
     * the CAMERA permission and starts ImagePicker.startCapture; the gallery needs
     * WRITE_EXTERNAL_STORAGE and opens MultiImageSelectorActivity. A denied permission only shows
     * a toast, and no picker opens.
     */
    public void onHeadPicClick(View view) {
        photoSourceDialog.setSelectListener(new ItemSelectListener() {
            @Override
            public void onSelect(View view, String content, int position) {
                if (position == 0) {
                    checkAndRequestPermission(Manifest.permission.CAMERA, new VoidCallback() {
                                @Override
                                public void onSuccess() {
                                    ImagePicker.getInstance(PersonalDataActivity.this).startCapture(PersonalDataActivity.this);
                                    setCloseForeground(true);
                                }

                                @Override
                                public void onFailed() {
                                    ToastUtils.show(mActivity, R.string.request_camera_permission_text);
                                }
                            });

                } else if (position == 1) {
                    checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new VoidCallback() {
                                @Override
                                public void onSuccess() {
                                    Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);
                                    // At most one image and no camera tile in the grid, since the
                                    // camera has its own item in this dialog.
                                    intent.putExtra("max_select_count", 1);
                                    intent.putExtra("select_count_mode", 1);
                                    intent.putExtra("show_camera", false);
                                    // 126 is the request code for the single-image gallery picker.
                                    // onActivityResult hands it to ImagePicker.
                                    startActivityForResult(intent, ImagePicker.REQUEST_PICK_IMAGE);

                                }

                                @Override
                                public void onFailed() {
                                    ToastUtils.show(mActivity, R.string.request_storage_permission_text);
                                }

                            });
                }
            }
        });
        photoSourceDialog.show();
    }


    /**
     * Returns the activity itself; the JPush calls in the logout and cancellation teardowns use it
     * as their Context.
     */
    @Override
    public Activity getContext() {
        return this;
    }


    /**
     * The crop output is taken as a file path through uri.getPath(), and the compressed copy, not
     * the cropped file, is uploaded. On upload success the server's icon URL is stored in UserInfo
     * and drawn into the avatar view, with the old drawable as placeholder so the view isn't blank
     * while the new image loads.
     */
    @Override
    public void onCropped(Uri uri) {

        // The crop output is compressed before upload. The loading dialog covers both steps and
        // closes in onAfter or onError.
        avatarFile = new File(uri.getPath());
        ImageCompressor.getInstance().load(avatarFile).setCompressLevel(3).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

                loadingDialog.show();
            }

            @Override
            public void onSuccess(File file) {
                HttpApi.uploadAvatar(file, new ResultCallback<UserInfo>() {
                    @Override
                    public void onAfter(int code) {
                        loadingDialog.cancel();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils.show(mActivity, message);
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo, int code, String message) {
                        AntsApplication.getUserInfo().setIcon(userInfo.getIcon());
                        // Same rounded-corner transformation and disk caching as onResume, so the
                        // uploaded avatar matches the one drawn when the screen opens.
                        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(mDataBinding.msgPersonHead.getDrawable())
                                .transform(new RoundedCornersTransformation(7, 0));
                        Glide.with(getApplicationContext())
                                .load(userInfo.getIcon()).apply(requestOptions)
                                .into(mDataBinding.msgPersonHead);
                        ToastUtils.showRes(mActivity, com.sylelix.hoursekeeper.R.string.common_oper_success);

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
    public void onError2(String s) {

    }

    @Override
    public void onCancel2() {

    }

    /**
     * The crop writes to a new cache URI from ImagePicker, which onCropped later reads back as a
     * file path.
     */
    @Override
    public void onPhotoPicked(Uri url) {
        // Every selected image is cropped square before upload. The crop result comes back through
        // onActivityResult to onCropped.
        CropHelper.of(url, ImagePicker.createCacheUri(this))
                .asSquare()
                .start(this);
    }

    @Override
    protected PersonalDataActivityBinding setViewBinding() {
        return PersonalDataActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * A non-null, non-empty openid means WeChat is bound, the same test used by onResume and
     * authorizeWeChat. When bound, the dialog offers change at 0 and unbind at 1, each behind a
     * warning alert; when unbound, it has a single bind item. Both binding and changing go through
     * authorizeWeChat.
     */
    public void onBindWeChat(View view) {
        if (AntsApplication.getUserInfo().getOpenId() != null && !"".equals(AntsApplication.getUserInfo().getOpenId())) {
            wechatBindDialog = new SelectDialog(this, getString(com.sylelix.hoursekeeper.R.string.public_wechat_change_bind), getString
                    (com.sylelix.hoursekeeper.R.string.public_wechat_unbind));
            wechatBindDialog.setSelectListener(new ItemSelectListener() {

                @Override
                public void onSelect(View view, String s, int i) {
                    if (i == 0) {
                        alertDialog.setSingleButton(false).setMessage(getString(com.sylelix.hoursekeeper.R.string.person_wechat_tip)).setListener(new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View view) {
                                authorizeWeChat();
                                return true;
                            }
                        }).show();
                    } else if (i == 1) {
                        alertDialog.setSingleButton(false).setMessage(getString(com.sylelix.hoursekeeper.R.string.person_wechat_tip_2)).setListener(new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View view) {
                                unbindWeChat();
                                return true;
                            }
                        }).show();
                    }
                }
            });
            wechatBindDialog.show();
        } else {
            wechatBindDialog = new SelectDialog(this, getString(com.sylelix.hoursekeeper.R.string.public_wechat_bind));
            wechatBindDialog.setSelectListener(new ItemSelectListener() {
                @Override
                public void onSelect(View view, String s, int i) {
                    if (i == 0) {
                        authorizeWeChat();
                    }
                }
            });
            wechatBindDialog.show();
        }

    }

    /**
     * runOnUiThread runs the action at once when called on the UI thread, as a click handler is,
     * so the dialog opens immediately.
     */
    public void selectorCity(View view) {
        runOnUiThread(() -> showCityPicker());
    }

    /**
     * The app has no region picker, so the address is typed in; its area code is kept.
     */
    private void showCityPicker() {

        // The field is pre-filled with the stored address, so the user edits it instead of
        // retyping it.
        InputDialog.create(mActivity)
                .setDialogTitle(getString(R.string.person_address))
                .setText(AntsApplication.getUserInfo().getUserAddress())
                .setListener(new TextDialogListener() {
                    @Override
                    public boolean onConfirm(View v, String address) {
                        saveUserAddress(address, AntsApplication.getUserInfo().getUserAddressCode());
                        return super.onConfirm(v, address);
                    }
                }).show();
    }

    /**
     * Local UserInfo and the address row change only after the server accepts the update, so after
     * a failure the old text is still shown. The stored area code goes back unchanged.
     */
    private void saveUserAddress(String address, String addressCode) {
        UserService.updateAddress(mActivity, address, addressCode).subscribe((Consumer<UserInfo>) result -> {
                loadingDialog.cancel();
                AntsApplication.getUserInfo().setUserAddressCode(addressCode);
                AntsApplication.getUserInfo().setUserAddress(address);
                mDataBinding.addressText.setText(AntsApplication.getUserInfo().getUserAddress());
                ToastUtils.showRes(mActivity, R.string.common_save_success);
        }, (Consumer<Throwable>) e -> {
                loadingDialog.cancel();
                ToastUtils.showRes(mActivity, R.string.common_save_failure);
        });
    }

    /**
     * Asks the Umeng SDK for the WeChat profile, with authorization turned on for profile requests
     * in the shared UMShareAPI config. The returned openid is sent to checkWeChatBinding, and on
     * success it becomes the stored openid and the row shows bound. The loading dialog is closed
     * in every callback except onStart.
     */
    public void authorizeWeChat() {
        loadingDialog.show();
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getApplicationContext()).setShareConfig(config);
        UMShareAPI.get(getApplicationContext()).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
                // Only a reply with an openid goes on to bind. Anything else closes the dialog.
                if (data != null && data.get("openid") != null) {
                        String token = data.get("openid");

                        UserService.checkWeChatBinding(mActivity, AntsApplication.getUserInfo().getId(), token).subscribe((Consumer<ResultBean<String>>) result -> {
                                loadingDialog.cancel();
                                // The old openid is tested before setOpenId overwrites it below,
                                // so an existing binding gets the change message and a first
                                // binding gets the success message.
                                if (AntsApplication.getUserInfo().getOpenId() != null && !"".equals(AntsApplication.getUserInfo().getOpenId())) {
                                    ToastUtils.showRes(mActivity, com.sylelix.hoursekeeper.R.string.person_wechat_change);
                                } else {
                                    ToastUtils.showRes(mActivity, com.sylelix.hoursekeeper.R.string.person_wechat_success);
                                }
                                AntsApplication.getUserInfo().setOpenId(token);
                                mDataBinding.tvWechatBind.setText(com.sylelix.hoursekeeper.R.string.person_wechat_bind);
                        }, (Consumer<Throwable>) e -> {
                                loadingDialog.cancel();
                                // this WeChat account is already bound
                                if (ApiErrors.codeOf(e) == 20413) {
                                    ToastUtils.show(mActivity, getString(R.string.wechat_has_been_bind));
                                } else {
                                    ToastUtils.show(mActivity, e.getMessage());
                                }
                        });
                } else {
                    loadingDialog.cancel();
                }
            }

            // An SDK error or a user cancel only closes the loading dialog, and no message is
            // shown.
            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                loadingDialog.cancel();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                loadingDialog.cancel();
            }
        });
    }

    /**
     * On success the openid becomes null, which onBindWeChat and onResume read as unbound, and the
     * row text switches. On failure the server message is shown and the binding stays.
     */
    private void unbindWeChat() {
        loadingDialog.show();
        UserService.cancelWeChatBinding(mActivity, AntsApplication.getUserInfo().getId()).subscribe((Consumer<ResultBean<Object>>) objectResultBean -> {
                loadingDialog.cancel();
                AntsApplication.getUserInfo().setOpenId(null);
                mDataBinding.tvWechatBind.setText(com.sylelix.hoursekeeper.R.string.person_wechat_unbind);
                ToastUtils.showRes(mActivity, R.string.person_wechat_unbind_req);
        }, (Consumer<Throwable>) e -> {
                loadingDialog.cancel();
                ToastUtils.show(mActivity, e.getMessage());
        });
    }

    /**
     * Logout is local: no request is sent. It only asks for confirmation before the teardown.
     */
    public void onLogoutBtn(View v) {
        AlertDialog2.create(this).setMessage(getString(com.sylelix.hoursekeeper.R.string.public_main_mine_logout_tip))
                .setListener(new FirmwareDialogListener() {
                    @Override
                    public boolean onConfirm(View view) {
                        // Logout clears the stored login and the push tags and alias before going
                        // to the login screen.
                        AntsApplication.getInstance().clearUserInfo();
                        JPushInterface.cleanTags(getContext(), 0);
                        JPushInterface.deleteAlias(getContext(), 0);
                        startActivity(LoginActivity.class);
                        return super.onConfirm(view);
                    }
                }).show();
    }

    /**
     * Nickname editing happens in its own screen; onResume shows the new name on return.
     */
    public void onPersonNameClick(View view) {
        startActivity(new Intent(this, ChangeNicknameActivity.class));
    }

    /**
     * Redraws the rows from the shared UserInfo and GesturePrefs on each return, so changes made
     * by callbacks or other screens appear. Both switches are set without events, so restoring
     * them doesn't trigger toggleGesturePassword or the remote-password dialogs. The remote status
     * counts as on only for the exact string "1", and a null address shows the "not set" text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mDataBinding.userName.setText(AntsApplication.getUserInfo().getNickName());
        mDataBinding.phoneText.setText(AntsApplication.getUserInfo().getPhone());
        if (AntsApplication.getUserInfo().getOpenId() != null && !"".equals(AntsApplication.getUserInfo().getOpenId())) {
            mDataBinding.tvWechatBind.setText(com.sylelix.hoursekeeper.R.string.person_wechat_bind);
        } else {
            mDataBinding.tvWechatBind.setText(com.sylelix.hoursekeeper.R.string.person_wechat_unbind);
        }
        mDataBinding.gestureSetting.setCheckedImmediatelyNoEvent(GesturePrefs.isGestureOpen(getApplicationContext()));
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(com.sylelix.hoursekeeper.R.mipmap.icon_k)
                .transform(new RoundedCornersTransformation(7, 0));
        Glide.with(getApplicationContext())
                .load(AntsApplication.getUserInfo().getIcon()).apply(requestOptions)
                .into(mDataBinding.msgPersonHead);

        mDataBinding.llFaropen.setVisibility(View.VISIBLE);
        mDataBinding.faropenSetting.setCheckedImmediatelyNoEvent("1".equals(AntsApplication.getUserInfo().getRemotePasswordStatus()));
        if (pendingLoadingCancel) {
            pendingLoadingCancel = false;
            loadingDialog.cancel();
        }

        if (AntsApplication.getUserInfo().getUserAddress() != null) {
            mDataBinding.addressText.setText(AntsApplication.getUserInfo().getUserAddress());
        } else {
            mDataBinding.addressText.setText(R.string.person_un_setting);
        }

    }

    /**
     * Changing the gesture password is allowed only while the switch is on; otherwise a toast asks
     * the user to turn it on first.
     */
    public void onClickGesture(View view) {
        if (mDataBinding.gestureSetting.isChecked()) {
            Intent intent = new Intent(this, SetGestruePasswordActivity.class);
            intent.putExtra("type", 888);
            startActivity(intent);
        } else {
            ToastUtils.showRes(mActivity, R.string.gestrue_first_open);
        }
    }

    public void onChangePwdClick(View view) {
        startActivity(ChangePassActivity.class);
    }

    /**
     * Saves the chosen locale, then starts MainActivity with NEW_TASK and CLEAR_TASK, which
     * removes every activity in the task, this one included, so the screens are built again under
     * the new locale.
     */
    public void onChangeLanguage(View view) {
        languageDialog.setSelectListener(new ItemSelectListener() {
            @Override
            public void onSelect(View view, String s, int i) {
                switch (i) {
                    case 0:
                        LocaleUtils.setLocale(mActivity, Locale.SIMPLIFIED_CHINESE, true);
                        break;
                    case 1:
                        LocaleUtils.setLocale(mActivity, Locale.ENGLISH, true);
                        break;
                }

                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        languageDialog.show();
    }
}
