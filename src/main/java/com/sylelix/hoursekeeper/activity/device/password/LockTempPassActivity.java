/*
 * Lets the user view, switch on or off, edit and share a lock's temporary password.
 * loadTempPassword pulls the password, use count, time range and status from the server into
 * fields, and updateViews renders the screen only from those fields and from the device's tpss
 * flag. Switching goes through a confirm dialog and toggleTempPass. Old-protocol locks first write
 * the setting over BLE, then every path calls setTempPassEnabled on the server. Enabling and
 * editing open AgeSettingActivity for a result, which reloads the data. initData must set device
 * first, because every other method reads it without a null check.
 */
package com.sylelix.hoursekeeper.activity.device.password;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;

import utils.ClipboardUtils;
import utils.DateUtils;
import utils.PrefsUtils;
import utils.StringUtils;
import utils.ToastUtils;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;

import com.sylelix.ble.api.bean.BleResult;
import com.sylelix.ble.api.util.TimeUtils;
import com.sylelix.ble.device.lock.BleLockDevice;
import com.sylelix.ble.device.lock.LockCallback;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.activity.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.dialog.AlertDialogBuilder;
import com.sylelix.hoursekeeper.library.dialog.ConfirmDialog;
import com.sylelix.hoursekeeper.library.dialog.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.TipDialog;
import com.sylelix.hoursekeeper.library.protocol.bean.GetTempPasswordResp;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceHolder;
import com.sylelix.hoursekeeper.protocol.http.HttpApi;

import callback.HttpCallback;
import blemanager.BleConnectionManager;
import blefactory.BleDeviceFactory;
import event.RefreshEvent;
import listener.DialogClickListener;
import sheet.SheetDialog;
import wechat.WechatUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import databinding.ActivityLockTempPassBinding;

import refresh.RefreshContainer;

public class LockTempPassActivity extends BaseAntsGPActivity<ActivityLockTempPassBinding> {

    public static final String ADD_GUIDE_KEY = "key_is_add_guide_";

    /**
     * Prefix for a per-device boolean in preferences; the device id is appended. When the flag is
     * true, initData switches the password on automatically once and clears the flag.
     */
    public static final String FIRST_TEMP_PASS_KEY = "key_is_first_temp_pass";

    /**
     * Taken from DeviceHolder in initData. Its tpss flag is the enabled state that the switch, the
     * panels and toggleTempPass all read.
     */
    private LockDevice device;

    /**
     * BLE controller built from the device's address and channel code. Only the old-protocol
     * branches use it, to write the setting before the server call.
     */
    private BleLockDevice lockController;

    /**
     * Last server response that carried a non-null password. It stays null until one arrives, and
     * updateViews then hides the status and ignores the remaining count.
     */
    private GetTempPasswordResp tempPassResp;

    private LoadingDialog loadingDialog;

    /**
     * Server start time after formatWithOffset with offset 8, or null if the server sent none. It
     * is passed to the edit screen and parsed again in updateViews.
     */
    private String startTime;

    private String endTime;
    /**
     * -1 until loaded. updateViews shows blank for values of 0 or less and the no-limit text for
     * 255.
     */
    private int tempPassTimes = -1; // 次数
    private String tempPassword = null; // 当前有效的临时密码
    private boolean isAddGuide = false;     //是否启动添加向导

    //关闭临时密码
    private void disableTempPass() {
        // New-protocol locks go straight to the server. Old ones confirm first and write the
        // setting over BLE, passing along the device's current fire-alarm and alarm flags.
        if (device.isNewProtocol()) {
            setTempPassEnabled(false);
        } else {
            ConfirmDialog.show(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    loadingDialog.show();
                    // The server call runs only after the BLE write succeeds. On BLE failure or
                    // cancel, the no-event setter puts the switch back to checked, undoing the
                    // user's tap.
                    lockController.writeTempPasswordSetting(false, device.isFireAlarm(), device.isAlarmEnable(), new LockCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            loadingDialog.cancel();
                            AlertDialogBuilder.with(context).setMessage(getResources().getString(R.string.ble_connect_timeout)).setOnlyConfirm(true).show();
                            binding.switchTempPass.setCheckedNoEvent(true);
                        }

                        @Override
                        public void onSuccess(BleResult result) {
                            loadingDialog.cancel();
                            setTempPassEnabled(false);
                        }
                    });
                }

                @Override
                public void onCancel() {
                    binding.switchTempPass.setCheckedNoEvent(true);
                }
            });
        }
    }

    /**
     * Mirror of disableTempPass. On failure or cancel the switch goes back to unchecked.
     */
    private void enableTempPass() {
        if (device.isNewProtocol()) {
            setTempPassEnabled(true);
        } else {
            ConfirmDialog.show(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    loadingDialog.show();
                    lockController.writeTempPasswordSetting(true, device.isFireAlarm(), device.isAlarmEnable(), new LockCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            loadingDialog.cancel();
                            AlertDialogBuilder.with(context).setMessage(getResources().getString(R.string.ble_connect_timeout)).setOnlyConfirm(true).show();
                            binding.switchTempPass.setCheckedNoEvent(false);
                        }

                        @Override
                        public void onSuccess(BleResult result) {
                            loadingDialog.cancel();
                            setTempPassEnabled(true);
                        }
                    });
                }

                @Override
                public void onCancel() {
                    binding.switchTempPass.setCheckedNoEvent(false);
                }
            });
        }
    }

    private void loadTempPassword() {
        // onFinish ends the pull-to-refresh indicator whatever the outcome. A failure only shows
        // the server message and leaves the current fields alone.
        HttpApi.LockApi.getTempPassword(device.getId(), new HttpCallback<GetTempPasswordResp>() {
            @Override
            public void onFinish(int i) {
                binding.refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.showMessage(context, s);
            }

            @Override
            public void onSuccess(GetTempPasswordResp resp, int i, String s) {
                // A response without a password leaves the previous password, count and times in
                // place rather than clearing them.
                if (resp != null && resp.getTempPwd() != null) {
                    tempPassword = resp.getTempPwd();
                    tempPassResp = resp;
                    tempPassTimes = tempPassResp.getTempPwdTimes();

                    if (tempPassResp.getTempPwdStartTime() != null) {
                        // The raw string is parsed with an empty pattern, then formatted with
                        // offset 8. updateViews parses the result again for display.
                        startTime = TimeUtils.formatWithOffset(DateUtils.parse("", tempPassResp.getTempPwdStartTime()), 8);
                    } else {
                        startTime = null;
                    }

                    if (tempPassResp.getTempPwdEndTime() != null) {
                        endTime = TimeUtils.formatWithOffset(DateUtils.parse("", tempPassResp.getTempPwdEndTime()), 8);
                    } else {
                        endTime = null;
                    }
                }
                // tpss is synced from any non-null response, even one with no password, so the
                // switch follows the server.
                if (device != null && resp != null) {
                    device.setTpss(resp.isTpss());
                }
                updateViews();
            }
        });
    }

    /**
     * Refused with a toast while the password is off. Otherwise it opens AgeSettingActivity with
     * type 2 under request code 1. With no response yet, only times 0 is sent and no start or end
     * time.
     */
    public void onGetTempPwd(View view) {
        if (!device.isTpss()) {
            ToastUtils.show(context, R.string.public_temp_pwd_closed_tip);
        } else {
            Intent intent = new Intent(LockTempPassActivity.this, AgeSettingActivity.class);
            intent.putExtra("type", 2);
            if (tempPassResp != null) {
                intent.putExtra("times", tempPassTimes);
                intent.putExtra("starttime", startTime);
                intent.putExtra("endtime", endTime);
            } else {
                intent.putExtra("times", 0);
            }
            // The extra key is spelled exactly as the receiving screen reads it, so it must not be
            // changed on one side only.
            intent.putExtra("temppasswprd", tempPassword);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Drops the shared BLE connection before leaving. onDestroy also disconnects.
     */
    private void onCloseClick(View view) {
        BleConnectionManager.getInstance().disconnect();
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRefresh(RefreshContainer refreshLayout) {
        loadTempPassword();
    }

    private static void dismissDialog(SheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Needs WeChat installed. It shares a text message (share type 1) built from the
     * protocol-specific template filled with tempPassword.
     */
    private void shareToWechat(View view) {
        //判断是否安装微信
        if (!WechatUtils.isInstalled(getApplicationContext())) {
            ToastUtils.show(context, R.string.public_login_wechat_no_install);
            return;
        }
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(1);
        shareParams.setText(getString(device.isNewProtocol() ? R.string.public_temp_pwd_sms_content_new : R.string.public_temp_pwd_sms_content_old, tempPassword));//分享的消息摘要
        JShareInterface.share(Wechat.Name, shareParams, null);
    }

    private void sendSms(View view) {
        // smsto: has no recipient, so the user picks one in the messaging app. The body uses the
        // same template as sharing and copying.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", getString(device.isNewProtocol() ? R.string.public_temp_pwd_sms_content_new : R.string.public_temp_pwd_sms_content_old, tempPassword));
        startActivity(intent);
    }

    /**
     * Copies the full template message, not only the six digits, then confirms with a tip dialog.
     */
    private void copyTempPass(View view) {
        ClipboardUtils.copy(getString(device.isNewProtocol() ? R.string.public_temp_pwd_sms_content_new : R.string.public_temp_pwd_sms_content_old, tempPassword), this);
        TipDialog.with(this).showMessage(getString(R.string.public_temp_pwd_copy_temp_pwd_success));
    }

    private void bindShareDialog(SheetDialog dialog, View view) {
        // The WeChat option is shown only when the app's country code is "86".
        if (!"86".equals(AntsApplication.getCountryCode())) {
            view.findViewById(R.id.ll_wechat).setVisibility(View.GONE);
        }

        view.findViewById(R.id.btn_close).setOnClickListener((v) -> dismissDialog(dialog, v));
        view.findViewById(R.id.ll_wechat).setOnClickListener(this::shareToWechat);
        view.findViewById(R.id.ll_msg).setOnClickListener(this::sendSms);
        view.findViewById(R.id.ll_copy).setOnClickListener(this::copyTempPass);
    }

    /**
     * Bottom sheet with 0.5 dim that closes on an outside tap. bindShareDialog wires its buttons
     * once the view is created.
     */
    private void showShareDialog() {
        SheetDialog dialog = SheetDialog.create(getSupportFragmentManager());
        dialog.setViewListener(view -> bindShareDialog(dialog, view)).setLayoutRes(R.layout.type5_dialog_share).setDimAmount(0.5f).setCancelOutside(true).setTag("BottomDialog").show();
    }

    /**
     * Chooses the action from the device's tpss flag, not from the switch's new checked state.
     */
    private void toggleTempPass() {
        if (device.isTpss()) {
            disableTempPass();
        } else {
            enableTempPass();
        }
    }

    /**
     * Renders everything from the fields. It is safe to call repeatedly and sets the switch
     * without firing its listener.
     */
    private void updateViews() {
        boolean isEnable = device.isTpss();
        binding.switchTempPass.setCheckedImmediatelyNoEvent(isEnable);
        // In the add guide the password panel stays hidden and the tip shows the guide text even
        // when the password is on.
        if (isAddGuide) {
            binding.layoutTempPass.setVisibility(View.GONE);
            binding.tvTip.setText(R.string.public_temp_first_guide);
        } else {
            binding.layoutTempPass.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            binding.tvTip.setText(R.string.public_temp_pwd_closed_tip);
        }
        // The tip is hidden when the password is on, or when the country code is "65".
        binding.tvTip.setVisibility(((isEnable || ("65").equals(AntsApplication.getCountryCode())) ? View.GONE : View.VISIBLE));
        if (isEnable) {
            binding.btnCreate.setVisibility(View.VISIBLE);
        } else {
            binding.btnCreate.setVisibility(View.GONE);
        }

        // Example: times 5 with remaining 3 shows "3 / 5 " plus the label. If remaining is null,
        // 255 or negative, it shows "5" plus the label. Times 255 shows the no-limit text.
        if (tempPassTimes > 0) {
            if (tempPassTimes == 255) {
                binding.tvTimes.setText(getString(R.string.public_limit_none));
            } else {
                if (tempPassResp == null || tempPassResp.getTempPwdTimesRemain() == null
                        || tempPassResp.getTempPwdTimesRemain() == 255) {
                    binding.tvTimes.setText(tempPassTimes + getString(R.string.public_temp_times));
                } else if (tempPassResp.getTempPwdTimesRemain() < 0) {
                    // 无次数
                    binding.tvTimes.setText(tempPassTimes + getString(R.string.public_temp_times));
                } else {
                    // 有次数
                    binding.tvTimes.setText(tempPassResp.getTempPwdTimesRemain() + " / " + tempPassTimes + " " + getString(R.string.public_temp_times));
                }
            }
        } else {
            binding.tvTimes.setText("");
        }


        // The digits are filled only for exactly six characters. Any other length blanks all six
        // boxes and sets the button to create instead of edit.
        if (StringUtils.isNotEmpty(tempPassword) && tempPassword.length() == 6) {
            binding.tvDigit0.setText(String.valueOf(tempPassword.charAt(0)));
            binding.tvDigit1.setText(String.valueOf(tempPassword.charAt(1)));
            binding.tvDigit2.setText(String.valueOf(tempPassword.charAt(2)));
            binding.tvDigit3.setText(String.valueOf(tempPassword.charAt(3)));
            binding.tvDigit4.setText(String.valueOf(tempPassword.charAt(4)));
            binding.tvDigit5.setText(String.valueOf(tempPassword.charAt(5)));
            binding.btnCreate.setText(R.string.public_temp_edit);

            // 显示使用时间段
            if (startTime != null && endTime != null) {
                // Both times must be present. Each is parsed again and shown as "yyyy-MM-dd
                // HH:mm", joined by "~".
                binding.tvTimeRange.setText(DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse("", startTime))
                        + "~" + DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse("", endTime)));
            } else {
                binding.tvTimeRange.setText("");
            }
        } else {
            binding.tvDigit0.setText("");
            binding.tvDigit1.setText("");
            binding.tvDigit2.setText("");
            binding.tvDigit3.setText("");
            binding.tvDigit4.setText("");
            binding.tvDigit5.setText("");
            binding.btnCreate.setText(R.string.public_create_temp_pass);
        }

        // Status 1, 2 and 3 map to their own strings, and any other non-null value also shows the
        // status 3 text. A null status or no response hides the label.
        if (tempPassResp != null) {
            if (tempPassResp.getTempPwdStatus() != null) {
                binding.tvStatus.setVisibility(View.VISIBLE);
                if (tempPassResp.getTempPwdStatus() == 1) {
                    binding.tvStatus.setText(R.string.temp_password_status_1);
                } else if (tempPassResp.getTempPwdStatus() == 2) {
                    binding.tvStatus.setText(R.string.temp_password_status_2);
                } else if (tempPassResp.getTempPwdStatus() == 3) {
                    binding.tvStatus.setText(R.string.temp_password_status_3);
                } else {
                    binding.tvStatus.setText(R.string.temp_password_status_3);
                }
            } else {
                binding.tvStatus.setVisibility(View.GONE);
            }
        } else {
            binding.tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * On failure the flag is set back to !enable and the view is redrawn, which undoes the switch.
     * In the add guide a success only closes the loading dialog.
     */
    private void setTempPassEnabled(final boolean enable) {
        loadingDialog.show();
        HttpApi.LockApi.setTempPasswordEnabled(device.getId(), enable, new HttpCallback<Object>() {
            @Override
            public void onFailure(int i, String s) {
                loadingDialog.cancel();
                device.setTpss(!enable);
                updateViews();
                ToastUtils.showMessage(context, s);
            }

            @Override
            public void onSuccess(Object resp, int i, String s) {
                loadingDialog.cancel();
                if (!isAddGuide) {
                    // Enabling leaves tpss as it was and opens AgeSettingActivity type 1 under
                    // request code 2. The flag is refreshed only when that screen returns OK and
                    // the data reloads. Disabling sets the flag at once.
                    if (enable) {
                        Intent intent = new Intent(getApplicationContext(), AgeSettingActivity.class);
                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 2);
                    } else {
                        device.setTpss(enable);
                    }
                    updateViews();
                }
            }
        });
    }

    @Override
    protected void afterInit() {
        loadTempPassword();
    }

    @Override
    protected void initListeners() {
        binding.switchTempPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Counts as open only when tpss is set and tempPwdSize is not negative. That
                // choice sets the message and the state that Cancel restores.
                boolean isCurrentOpen = device.isTpss() && device.getTempPwdSize() >= 0;
                String msg = getString(isCurrentOpen
                        ? R.string.public_temp_pwd_is_close_tip : R.string.public_temp_pwd_is_open_tip);
                final boolean revertChecked = isCurrentOpen;
                AlertDialogBuilder.with(LockTempPassActivity.this)
                        .setMessage(msg)
                        .setListener(new DialogClickListener() {
                            @Override
                            public void onCancel(View v) {
                                super.onCancel(v);
                                binding.switchTempPass.setCheckedNoEvent(revertChecked);
                            }

                            @Override
                            public boolean onConfirm(View v) {
                                toggleTempPass();
                                return super.onConfirm(v);
                            }
                        })
                        .show();
            }
        });
        binding.btnClose.setOnClickListener(this::onCloseClick);
        binding.titleBar.setBackClickListener(this::onBackClick);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected void initData() {
        // Reads the literal extra "key_is_add_guide", default false. The loading dialog is created
        // before the device check, so it exists for any later call.
        isAddGuide = getIntent().getBooleanExtra("key_is_add_guide", false);
        loadingDialog = new LoadingDialog(this);
        // With no current device the screen closes before any BLE controller or listener depends
        // on it.
        if ((device = DeviceHolder.getCurrentDevice()) == null) {
            finish();
            return;
        }
        lockController = BleDeviceFactory.create(context, device.getAddress(), device.getChannelCode());

        binding.btnClose.setVisibility(isAddGuide ? View.VISIBLE : View.GONE);
        binding.layoutNotGuide.setVisibility(isAddGuide ? View.GONE : View.VISIBLE);

        // Automatic enable happens once per device: new protocol, not in the guide, currently off,
        // and the stored flag true. The flag is cleared before toggling, so a failed enable is not
        // retried on the next visit.
        if (device.isNewProtocol() && !isAddGuide
                && !device.isTpss()
                && PrefsUtils.getBoolean(context, FIRST_TEMP_PASS_KEY + device.getId(), false)) {
            PrefsUtils.put(context, FIRST_TEMP_PASS_KEY + device.getId(), false);
            toggleTempPass();
        }
    }

    @Override
    protected ActivityLockTempPassBinding createBinding() {
        return ActivityLockTempPassBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from onGetTempPwd, and only an OK result reloads.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                loadTempPassword();
            }
        }
        // Request 2 follows a server enable. OK reloads, which picks up tpss. Cancel unchecks the
        // switch and redraws while tpss is still unchanged.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                loadTempPassword();
            } else if (resultCode == RESULT_CANCELED) {
                binding.switchTempPass.setCheckedNoEvent(false);
                updateViews();
            }
        }
    }

    /**
     * Sharing needs a password. Without one, a single-button alert asks the user to get it first.
     */
    public void onClickShare(View view) {
        if (StringUtils.isEmpty(tempPassword)) {
            AlertDialogBuilder.with(this)
                    .setOnlyConfirm(true)
                    .setMessage(getString(R.string.public_temp_pwd_get_temp_pwd_first))
                    .show();
        } else {
            showShareDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the shared BLE connection however the screen ends.
        BleConnectionManager.getInstance().disconnect();
    }

    /**
     * Any RefreshEvent received reloads from the server. It is delivered on the main thread, so
     * updateViews can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        loadTempPassword();
    }
}
