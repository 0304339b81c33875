/*
 * Runs the screen for a lock's temporary password: it fetches the current password, use count,
 * validity window and status from the server, shows them, and lets the user turn the feature on or
 * off, edit it, or share it. A switch change goes through a confirm dialog, then switchTempPwd
 * picks createPwds or clearPwds from the device's tpss flag. Locks not on the new protocol first
 * get the setting over BLE through configure, and the server is only told after the lock accepts
 * it. Each server callback refreshes fields or tpss and then calls updateUI, which draws every
 * visible state from those fields. Results from AgeSettingActivity (request 1 after editing, 2
 * after enabling) lead to a new fetch.
 */
package com.sylelix.hoursekeeper.type5.main.lock.password;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.sylelix.base.core.util.ClipboardUtil;
import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.EmptyMarker;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.util.CommandUtil;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.session.callback.BleResultCallback;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.widget.TipDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.protocol.bean.GetTempPasswordResp;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5LockTempPassActivityBinding;
import com.sylelix.hoursekeeper.type5.protocol.http.Type5ProtocolLockDevice;
import com.sylelix.tools.util.AppUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.shaohui.bottomdialog.BottomDialog;

/**
 * type5 临时密码
 */
public class LockTempPassActivity extends BaseAntsGPActivity<Type5LockTempPassActivityBinding> {
    private static final String TAG = "LockTempPassActivity";

    /**
     * 新建临时密码 引导
     */
    public static final String KEY_IS_ADD_GUIDE = "key_is_add_guide_";

    /**
     * 判断是否是临时密码首次打开 的进入和使用添加后直接跳转的产键
     */
    public static final String KEY_IS_FIRST_TEMP_PASS = "key_is_first_temp_pass";

    /**
     * Password from the last fetch that returned one; null until then. updateUI only splits it
     * into digits when it is exactly 6 characters, and the share texts format it into their
     * template.
     */
    private String currentKey = null;
    /**
     * Last response that carried a password. Whether it is set decides if onGetTempPwd passes the
     * stored count and window, and if the status label is shown.
     */
    private GetTempPasswordResp mGetTempPasswordResp;
    private LoadingDialog mProgressDialogUtil;
    /**
     * Cached device from DeviceCache; its tpss flag is what the switch, the buttons and
     * switchTempPwd all go by.
     */
    private LockDevice mLockDevice;
    private boolean isAddGuide = false;
    /**
     * BLE client taken from the cache by address and channel code; only the old-protocol branches
     * of createPwds and clearPwds use it.
     */
    private BleOperations mBleLockDevice;
    /**
     * 临时密码设置的可用次数，255 表示不限
     */
    private int times = -1;
    /**
     * Start and end of the validity window re-formatted from the server value, or null when the
     * server sent none; updateUI parses both again with the pattern yyyyMMddHHmm.
     */
    private String startTime;
    private String endTime;

    /**
     * 二级密码开启
     */
    private void createPwds() {
        // New-protocol locks need no BLE step, so only the server is updated.
        if (mLockDevice.isNewProtocol()) {
            uploadTempPwd(true);
        } else {
            // If the BLE check is cancelled the switch is put back off without firing its
            // listener, so no second confirm dialog appears.
            BleCheckDialog.checkBleThenCancel(this, new BleCheckDialog.BleCheckCallback() {
                @Override
                public void doCancle() {
                    mDataBinding.tempPwdSwitch.setCheckedNoEvent(false);
                }

                @Override
                public void doSomething() {
                    mProgressDialogUtil.show();
                    // Sends the temp password flag as true, along with the device's cached
                    // fire-alarm and alarm flags.
                    mBleLockDevice.configure(true, mLockDevice.isFireAlarm(), mLockDevice.isAlarmEnable(), new BleResultCallback() {
                        @Override
                        public void onSuccess(IncomingFrame frame) {
                            mProgressDialogUtil.cancel();
                            // The server is only told after the lock has answered over BLE.
                            uploadTempPwd(true);
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            mProgressDialogUtil.cancel();
                            AlertDialog2.create(mActivity)
                                    .setMessage(getResources().getString(R.string.ble_connect_timeout))
                                    .setSingleButton(true)
                                    .show();
                            // The lock did not take the change, so the switch goes back to off.
                            mDataBinding.tempPwdSwitch.setCheckedNoEvent(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * 二级密码关闭
     */
    private void clearPwds() {
        // Same split as createPwds: new-protocol locks go straight to the server.
        if (mLockDevice.isNewProtocol()) {
            uploadTempPwd(false);
        } else {
            BleCheckDialog.checkBleThenCancel(this, new BleCheckDialog.BleCheckCallback() {
                @Override
                public void doCancle() {
                    // Cancelling the BLE check puts the switch back on without firing its
                    // listener.
                    mDataBinding.tempPwdSwitch.setCheckedNoEvent(true);
                }

                @Override
                public void doSomething() {
                    mProgressDialogUtil.show();
                    // Same call as in createPwds, but with the temp password flag false.
                    mBleLockDevice.configure(false, mLockDevice.isFireAlarm(), mLockDevice.isAlarmEnable(), new BleResultCallback() {
                        @Override
                        public void onSuccess(IncomingFrame frame) {
                            mProgressDialogUtil.cancel();
                            uploadTempPwd(false);
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            mProgressDialogUtil.cancel();
                            AlertDialog2.create(mActivity)
                                    .setMessage(getResources().getString(R.string.ble_connect_timeout))
                                    .setSingleButton(true)
                                    .show();
                            // The lock did not take the change, so the switch goes back to on.
                            mDataBinding.tempPwdSwitch.setCheckedNoEvent(true);
                        }
                    });
                }
            });
        }

    }

    /**
     * Tells the server the new on/off state. On success outside guide mode, enabling opens
     * AgeSettingActivity with type 2 and request code 2 and leaves tpss as it was until the next
     * fetch; disabling sets tpss false at once.
     */
    private void uploadTempPwd(final boolean enable) {
        mProgressDialogUtil.show();
        Type5ProtocolLockDevice.TYPE5.updateTempPassword(mLockDevice.getId(), enable, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o, int i, String s) {
                mProgressDialogUtil.cancel();
                // 引导模式的跳转不在这里实现
                if (!isAddGuide) {
                    if (enable) {
                        Intent intent = new Intent(getApplicationContext(), AgeSettingActivity.class);
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, 2);
                    } else {
                        mLockDevice.setTpss(enable);
                    }
                    updateUI();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mProgressDialogUtil.cancel();
                // The request failed, so tpss is set to the opposite of what was asked, which is
                // the state before the toggle; updateUI then moves the switch back.
                mLockDevice.setTpss(!enable);
                updateUI();
                ToastUtils.show(mActivity, msg);
            }
        });
    }

    /**
     * 获取二级密码
     */
    private void getTempPassword() {
        Log.d(TAG, "getTempPwd");
        mProgressDialogUtil.show();
        // Fetches the password state. It runs at start, after AgeSettingActivity returns OK, and
        // on each EmptyMarker event.
        Type5ProtocolLockDevice.TYPE5.getTempPassword(mLockDevice.getId(), new ResultCallback<GetTempPasswordResp>() {
            @Override
            public void onSuccess(GetTempPasswordResp getTempPasswordResp, int i, String s) {
                Log.d(TAG, "onTempPasswordSuccess!");
                mProgressDialogUtil.cancel();
                // Key, count and window are only replaced when the response holds a password;
                // otherwise the earlier values stay.
                if (getTempPasswordResp != null && getTempPasswordResp.getTempPwd() != null) {
                    currentKey = getTempPasswordResp.getTempPwd();
                    mGetTempPasswordResp = getTempPasswordResp;
                    times = mGetTempPasswordResp.getTempPwdTimes();
                    if (mGetTempPasswordResp.getTempPwdStartTime() != null) {
                        // The server value is parsed with yyyyMMddHHmm and passed through
                        // CommandUtil.formatTimeShort; endTime below is built the same way.
                        startTime = CommandUtil.formatTimeShort(DateUtil.parseDate("yyyyMMddHHmm", mGetTempPasswordResp.getTempPwdStartTime()), 8);
                    } else {
                        startTime = null;
                    }
                    if (mGetTempPasswordResp.getTempPwdEndTime() != null) {
                        endTime = CommandUtil.formatTimeShort(DateUtil.parseDate("yyyyMMddHHmm", mGetTempPasswordResp.getTempPwdEndTime()), 8);
                    } else {
                        endTime = null;
                    }
                }
                // tpss is taken from any non-null response, even one without a password, so the
                // switch follows the server.
                if (mLockDevice != null && getTempPasswordResp != null) {
                    Log.d(TAG, "setTpss:" + getTempPasswordResp.isTpss());
                    mLockDevice.setTpss(getTempPasswordResp.isTpss());
                }
                // Runs even on a null response, redrawing from whatever fields remain.
                updateUI();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only a toast is shown; fields and UI stay as they were.
                mProgressDialogUtil.cancel();
                ToastUtils.show(mActivity, msg);
            }
        });
    }

    @Override
    protected void initListener() {
        mDataBinding.tempPwdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Worked out from the device state before the toggle: true when tpss is on and
                // getTempPwdSize() is non-negative. It picks the close or open tip and is the
                // value the switch returns to on cancel.
                boolean willSwitchOff = mLockDevice.isTpss() && mLockDevice.getTempPwdSize() >= 0;
                String msg = getString(willSwitchOff ? R.string.public_temp_pwd_is_close_tip : R.string.public_temp_pwd_is_open_tip);
                AlertDialog2.create(LockTempPassActivity.this)
                        .setMessage(msg)
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public void onCancel(View view) {
                                super.onCancel(view);
                                // 取消时恢复开关原来的状态
                                mDataBinding.tempPwdSwitch.setCheckedNoEvent(willSwitchOff);
                            }

                            @Override
                            public boolean onConfirm(View view) {
                                // switchTempPwd goes by tpss rather than by isChecked, so the
                                // action follows the device state.
                                switchTempPwd();
                                return super.onConfirm(view);
                            }
                        }).show();
            }
        });
        mDataBinding.toolbarSkip.setOnClickListener(view -> {
            // Skip, shown only in guide mode, releases the shared BLE client before leaving.
            BleManager.getClient().release();
            finish();
        });
        // Back only finishes; onDestroy still releases the BLE client.
        mDataBinding.titleBar.setBackClickListener(view -> finish());
    }

    /**
     * 获取临时密码
     */
    public void onGetTempPwd(View view) {
        // Editing is only allowed while the feature is on.
        if (!mLockDevice.isTpss()) {
            ToastUtils.show(mActivity, R.string.public_temp_pwd_closed_tip);
            return;
        }
        Intent intent = new Intent(this, AgeSettingActivity.class);
        intent.putExtra("type", 2);
        // Without a fetched response only a count of 0 is passed, with no window; currentKey may
        // then be null.
        if (mGetTempPasswordResp != null) {
            intent.putExtra("times", times);
            intent.putExtra("starttime", startTime);
            intent.putExtra("endtime", endTime);
        } else {
            intent.putExtra("times", 0);
        }
        intent.putExtra("temppasswprd", currentKey);
        // Request code 1: onActivityResult fetches again on RESULT_OK.
        startActivityForResult(intent, 1);
    }

    /**
     * 分享临时密码
     */
    public void onClickShare(View view) {
        // Sharing needs a fetched password; otherwise a single-button prompt asks to get one
        // first.
        if (StringUtils.isEmpty(currentKey)) {
            AlertDialog2.create(this)
                    .setSingleButton(true)
                    .setMessage(getString(R.string.public_temp_pwd_get_temp_pwd_first))
                    .show();
        } else {
            openShare();
        }
    }

    private void openShare() {
        BottomDialog bottomDialog = BottomDialog.create(getSupportFragmentManager());
        bottomDialog.setViewListener(view -> {
            // The WEIXIN entry is hidden unless the app's country code is "86".
            if (!"86".equals(AntsApplication.getCountryCode())) {
                view.findViewById(R.id.ll_wechat).setVisibility(View.GONE);
            }
            view.findViewById(R.id.btn_close).setOnClickListener(view1 -> bottomDialog.dismiss());
            view.findViewById(R.id.ll_wechat).setOnClickListener(view1 -> {
                // When the app is missing, a toast is shown and nothing is shared.
                if (!AppUtil.isWechatInstalled(getApplicationContext())) {
                    ToastUtils.show(mActivity, R.string.public_login_wechat_no_install);
                } else {
                    // The text template depends on the lock protocol, with currentKey put into it;
                    // the copy and SMS options below build the same text.
                    new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText(getString(mLockDevice.isNewProtocol() ? R.string.public_temp_pwd_sms_content_new : R.string.public_temp_pwd_sms_content_old, currentKey))
                            .setCallback(new UMShareListener() {
                                // All share callbacks are empty, so the share result does not
                                // change this screen.
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            }).share();
                }
            });
            view.findViewById(R.id.ll_msg).setOnClickListener(view1 -> {
                // "smsto:" with no number opens the SMS app so the user picks the recipient.
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", getString(mLockDevice.isNewProtocol() ? R.string.public_temp_pwd_sms_content_new : R.string.public_temp_pwd_sms_content_old, currentKey));
                startActivity(intent);
            });
            view.findViewById(R.id.ll_copy).setOnClickListener(view1 -> {
                ClipboardUtil.copyToClipboard(getString(mLockDevice.isNewProtocol() ? R.string.public_temp_pwd_sms_content_new : R.string.public_temp_pwd_sms_content_old, currentKey), this);
                // A success tip follows the copy; the dialog stays open.
                TipDialog.create(this).showSuccess(getString(R.string.public_temp_pwd_copy_temp_pwd_success));
            });

        }).setLayoutRes(R.layout.type5_dialog_share).setDimAmount(0.5f).setCancelOutside(true).setTag("BottomDialog")
                .show();

    }

    @Override
    protected Type5LockTempPassActivityBinding setViewBinding() {
        return Type5LockTempPassActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // Guide mode comes from the "key_is_add_guide" extra and is false when it is absent.
        isAddGuide = getIntent().getBooleanExtra("key_is_add_guide", false);
        mProgressDialogUtil = new LoadingDialog(this);
        mLockDevice = DeviceCache.getSettingDevice();
        // Without a cached device nothing here can work, so the screen closes; the return skips
        // the setup below.
        if (mLockDevice == null) {
            finish();
            return;
        }
        mBleLockDevice = BleClientCache.obtain(mActivity, mLockDevice.getAddress(), mLockDevice.getChannelCode());
        // Guide mode shows Skip and hides the get/share area.
        mDataBinding.toolbarSkip.setVisibility(isAddGuide ? View.VISIBLE : View.GONE);
        mDataBinding.getTempPwdShare.setVisibility(isAddGuide ? View.GONE : View.VISIBLE);
        // Auto-enable only for a new-protocol lock that is off, outside guide mode, with the
        // per-device first-open flag set to true.
        if (mLockDevice.isNewProtocol() && !isAddGuide && !mLockDevice.isTpss() && SpUtil.getBoolean(mActivity, KEY_IS_FIRST_TEMP_PASS + mLockDevice.getId(), false)) {
            // 标志通过添加直接跳转过去 只执行一次 不需要每次都打开的逻辑
            SpUtil.put(mActivity, KEY_IS_FIRST_TEMP_PASS + mLockDevice.getId(), false);
            // tpss is false here, so this reaches createPwds and then uploadTempPwd(true) with no
            // BLE step.
            switchTempPwd();
        }

    }

    @Override
    protected void initData() {
        // Initial fetch; updateUI is first called from its callback.
        getTempPassword();
    }

    /**
     * Chooses by current device state: on clears, off creates.
     */
    private void switchTempPwd() {
        if (mLockDevice.isTpss()) {
            clearPwds();
        } else {
            createPwds();
        }
    }

    /**
     * 更新UI
     */
    private void updateUI() {
        // Every branch below is drawn from tpss and the fetched fields, so it can be called again
        // after any change.
        boolean value = mLockDevice.isTpss();
        // Sets the switch without firing its listener, otherwise each redraw would open the
        // confirm dialog.
        mDataBinding.tempPwdSwitch.setCheckedImmediatelyNoEvent(value);
        if (isAddGuide) {
            mDataBinding.tempLayout.setVisibility(View.GONE);
            mDataBinding.tipText.setText(R.string.public_temp_first_guide);
        } else {
            mDataBinding.tempLayout.setVisibility(value ? View.VISIBLE : View.GONE);
            mDataBinding.tipText.setText(R.string.public_temp_pwd_closed_tip);
        }
        // The tip is hidden while the feature is on, and always when the country code is "65".
        mDataBinding.tipText.setVisibility(value || "65".equals(AntsApplication.getCountryCode()) ? View.GONE : View.VISIBLE);
        if (value) {
            mDataBinding.getTempPwdBtn.setVisibility(View.VISIBLE);
        } else {
            mDataBinding.getTempPwdBtn.setVisibility(View.GONE);
        }
        // A count of 255 shows the "no limit" text; any other positive count shows number plus
        // suffix, e.g. 3 gives "3" followed by the times text; 0 or the initial -1 leaves it
        // empty.
        if (times > 0) {
            if(times == 255){
                mDataBinding.tvAging.setText(getString(R.string.public_limit_none));
            }else {
                mDataBinding.tvAging.setText(times + getString(R.string.public_temp_times));
            }
        } else {
            mDataBinding.tvAging.setText("");
        }
        // E.g. "123456" puts one digit in each of num0..num5 and turns the button into Edit; any
        // other length clears the digits and shows Create.
        if (StringUtils.isNotEmpty(currentKey) && currentKey.length() == 6) {
            mDataBinding.num0.setText(String.valueOf(currentKey.charAt(0)));
            mDataBinding.num1.setText(String.valueOf(currentKey.charAt(1)));
            mDataBinding.num2.setText(String.valueOf(currentKey.charAt(2)));
            mDataBinding.num3.setText(String.valueOf(currentKey.charAt(3)));
            mDataBinding.num4.setText(String.valueOf(currentKey.charAt(4)));
            mDataBinding.num5.setText(String.valueOf(currentKey.charAt(5)));
            mDataBinding.getTempPwdBtn.setText(R.string.public_temp_edit);
            // The window is shown only when both ends exist: each is parsed with yyyyMMddHHmm,
            // formatted as yyyy-MM-dd HH:mm and joined with "~".
            if (startTime == null || endTime == null) {
                mDataBinding.tvAgeSetting.setText("");
            } else {
                mDataBinding.tvAgeSetting.setText(DateUtil.formatDate("yyyy-MM-dd HH:mm", DateUtil.parseDate("yyyyMMddHHmm", startTime)) + "~" + DateUtil.formatDate("yyyy-MM-dd HH:mm", DateUtil.parseDate("yyyyMMddHHmm", endTime)));
            }

        } else {
            mDataBinding.num0.setText("");
            mDataBinding.num1.setText("");
            mDataBinding.num2.setText("");
            mDataBinding.num3.setText("");
            mDataBinding.num4.setText("");
            mDataBinding.num5.setText("");
            mDataBinding.getTempPwdBtn.setText(R.string.public_create_temp_pass);
        }
        if (mGetTempPasswordResp != null) {
            // Status 1, 2 and 3 get their own texts; any other non-null value also gets the status
            // 3 text, and a null status hides the label.
            if (mGetTempPasswordResp.getTempPwdStatus() != null) {
                mDataBinding.tempPwdType.setVisibility(View.VISIBLE);
                if (mGetTempPasswordResp.getTempPwdStatus() == 1) {
                    mDataBinding.tempPwdType.setText(R.string.temp_password_status_1);
                } else if (mGetTempPasswordResp.getTempPwdStatus() == 2) {
                    mDataBinding.tempPwdType.setText(R.string.temp_password_status_2);
                } else if (mGetTempPasswordResp.getTempPwdStatus() == 3) {
                    mDataBinding.tempPwdType.setText(R.string.temp_password_status_3);
                } else {
                    mDataBinding.tempPwdType.setText(R.string.temp_password_status_3);
                }
            } else {
                mDataBinding.tempPwdType.setVisibility(View.GONE);
            }
        } else {
            mDataBinding.tempPwdType.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus delivers this on the main thread; any EmptyMarker event leads to a new fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyMarker refreshLock) {
        getTempPassword();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared BLE client however the screen closes.
        BleManager.getClient().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share library so it can finish its own flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 1 (edit): fetch again only when the edit was confirmed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getTempPassword();
        }
        // Request 2 (after enabling): OK fetches the new password and tpss; cancel sets the switch
        // off and redraws from the still-unchanged tpss.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                getTempPassword();
            } else if (resultCode == RESULT_CANCELED) {
                mDataBinding.tempPwdSwitch.setCheckedNoEvent(false);
                updateUI();
            }
        }
    }
}
