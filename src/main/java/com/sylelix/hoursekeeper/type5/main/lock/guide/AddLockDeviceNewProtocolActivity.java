/*
 * Adds a lock through the server's new protocol and then waits for the lock to report its binding.
 * The first upload carries no name; its success starts a one-second poll of the binding state for
 * up to 20 seconds. Meanwhile, if a mac was passed in, the lock's channel code, NB status and
 * version are read over Bluetooth. A successful poll re-uploads with the name. If the poll times
 * out, the Bluetooth data is uploaded instead and the binding is confirmed on the lock, with the
 * server device removed if confirmation fails. The confirm button then renames the device, selects
 * it for the home screen and shows the NB details.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.bean.BleDeviceStatusBean;
import com.sylelix.ble.bean.BleDeviceVersionBean;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.model.TaggedValue;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.base.BaseAntsGPActivity;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.params.DeviceSettingParams;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.DeviceCache;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.databinding.Type5AddLockDeviceActivityBinding;

import app.nbtext.NbMessages;
import okhttp3.Request;
import org.greenrobot.eventbus.EventBus;

@Route(path = "/type5/home/addLockNewProtocol")
public class AddLockDeviceNewProtocolActivity extends BaseAntsGPActivity<Type5AddLockDeviceActivityBinding> {

    /**
     * Schedules poll retries; onDestroy clears its pending callbacks.
     */
    private Handler handler;
    private LoadingDialog mProgressDialogUtil;
    /**
     * Set when a nameless upload succeeds; the 20-second poll window is measured from it.
     */
    private long startTimestamp;

    @Autowired
    String type;
    @Autowired
    String mac;
    @Autowired
    String model;
    @Autowired
    String platform;
    @Autowired
    String product;
    @Autowired
    String brand;
    @Autowired
    String imei;
    /**
     * Null until the Bluetooth channel-code read succeeds; the Bluetooth fallback requires it to
     * be non-empty.
     */
    private String chanelCode = null;
    private String lockVersion;

    /**
     * Set only when an upload that carried a name succeeds; updateDeviceName just finishes while
     * it is null.
     */
    private LockDevice mLockDevice;
    private BleDeviceStatusBean nbMessageBean;


    /**
     * Set only when the poll times out with a channel code and mac. It makes the named upload's
     * success confirm over Bluetooth, and lets showNbMessage show the NB dialog.
     */
    private boolean bindByBle = false;
    /**
     * Created on the first upload with that call's mac argument, which is null for the initial
     * call; later uploads reuse it.
     */
    private AddLockDeviceModel addLockDeviceModel;

    @Override
    protected Type5AddLockDeviceActivityBinding setViewBinding() {
        return Type5AddLockDeviceActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initView() {
        // Must run before the next line reads imei, which is null until injection fills it.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        // The default name ends with the last four characters of imei, so an imei ending in 0123
        // gives the default name followed by "-0123"; imei needs at least four characters.
        mDataBinding.deviceName.setText(getString(R.string.public_device_lock_default_name) + "-" + imei.substring(imei.length() - 4));
        mProgressDialogUtil = new LoadingDialog(this);
        handler = new Handler();
        mDataBinding.titleBar.setBackClickListener(v -> finish());

    }

    @Override
    protected void onDestroy() {
        if (mProgressDialogUtil != null) {
            mProgressDialogUtil.cancel();
        }
        // Drops any scheduled poll so no check starts after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        mDataBinding.confirmBtn.setOnClickListener(v -> {
            if (StringUtils.isEmpty(mDataBinding.deviceName.getText().toString())) {
                ToastUtils.show(mActivity, R.string.public_device_add_name_not_null_tip);
                return;
            } else {
                updateDeviceName();
            }
        });
        // The first upload carries no mac, code, name or serial; the null name makes its success
        // start the binding poll instead of storing the device.
        requestAddDeviceWithNewProtocol(null, null, null, null);
    }


    /**
     * 检查锁是否已经绑定成功
     *
     * <p>每秒轮训，20秒后停止轮训，如果仍旧未绑定成功，则尝试蓝牙绑定
     */
    private void checkLockbindingRequest() {

        // 20000 ms window; with a 1000 ms delay between failed checks plus request time, this
        // gives at most about twenty checks.
        if (System.currentTimeMillis() - startTimestamp < 20000L) {
            addLockDeviceModel.checkLockBinding(imei, new ResultCallback<Object>() {
                @Override
                public void onFailure(int code, String message) {
                    // a check that ends after the screen is gone starts no further poll
                    if (!isDestroyed()) handler.postDelayed(() -> checkLockbindingRequest(), 1000L);
                }

                @Override
                public void onSuccess(Object obj, int code, String message) {
                    // The server reports the lock as bound, so the Bluetooth link is dropped and
                    // the device is uploaded again with its name. bindByBle is still false here,
                    // so that success only stores the device and closes the loading dialog.
                    BleManager.getClient().disconnect();
                    requestAddDeviceWithNewProtocol(null, null, mDataBinding.deviceName.getText().toString(), null);
                }
            });
        } else {
            // The fallback needs both the channel code read over Bluetooth and the mac the screen
            // was opened with.
            if (StringUtils.isNotEmpty(chanelCode) && StringUtils.isNotEmpty(mac)) {
                bindByBle = true;
                requestAddDeviceWithNewProtocol(mac, chanelCode, mDataBinding.deviceName.getText().toString(), lockVersion);
            } else {
                showRegisterError();
            }

        }
    }

    /**
     * 通过蓝牙确认绑定，失败时删除服务端已添加的设备
     */
    private void confirmBindLock() {
        // Confirms the binding on the lock over Bluetooth; on failure the device the
        // server just added is removed again.
        BleOperations bleLockDevice = BleClientCache.obtain(mActivity, mac, "");
        bleLockDevice.confirmBind(true, new com.sylelix.ble.session.callback.ResultCallback() {
            @Override
            public void onSuccess(IncomingFrame incomingFrame) {
                // The device added by the server is kept in mLockDevice for the rename step.
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onFailed(int code, String msg) {
                rollServer(mLockDevice);
            }
        });
    }

    /**
     * 绑定成功后，回到首页时，默认选中该设备
     *
     * @param device 新添加的锁
     */
    private void finishAddLock(LockDevice device) {
        // Stores the new device's id under KEY_LAST_DEVICE_ID, and the device and its user become
        // the cached setting device.
        SpUtil.put(mActivity, "KEY_LAST_DEVICE_ID", (Object) device.getId());
        device.setCheckLockVersion(true);
        DeviceCache.setSettingDevice(device);
        DeviceCache.setSettingDeviceUser(device.getLockUser());
        // Posts a TaggedValue naming MainHomeViewpagerFragment on EventBus for its subscribers.
        TaggedValue event = new TaggedValue();
        event.setValue("MainHomeViewpagerFragment");
        EventBus.getDefault().post(event);
        mProgressDialogUtil.cancel();
        AlertDialog2.create(mActivity).showSingleButtonMessage(mActivity.getResources().getString(R.string.public_add_device_new_protocol_success), new FirmwareDialogListener() {
            @Override
            public boolean onConfirm(View v) {
                // Confirming the success message moves on to the NB details or closes the screen.
                showNbMessage();
                return super.onConfirm(v);
            }
        });

    }

    /**
     * Reads over the cached Bluetooth session for the mac field, running alongside the binding
     * poll. A failure is only reported through HttpApi.sendMessage and leaves chanelCode null, so
     * a poll timeout then ends in showRegisterError.
     */
    private void getChanelCode() {
        BleOperations bleLockDevice = BleClientCache.obtain(mActivity, mac, "");
        bleLockDevice.readChannelCode(new com.sylelix.ble.session.callback.ResultCallback() {
            @Override
            public void onSuccess(IncomingFrame incomingFrame) {
                // The hex of the readChannelCode reply is stored as the channel code and later sent as
                // imeiCode in the Bluetooth upload.
                chanelCode = incomingFrame.getDataHex();
                // NB status and version are read only after the channel code succeeds, so a failed
                // code leaves nbMessageBean and lockVersion unset.
                getNbMessage(bleLockDevice);

            }

            @Override
            public void onFailed(int code, String msg) {
                HttpApi.sendMessage("", "android", true, msg + ",蓝牙绑锁，获取信道密码失败", 2);

            }
        });
    }

    /**
     * Reads the NB status, then the version. A failed version read is ignored, which leaves
     * lockVersion null; it is then sent as a null serial in the fallback upload.
     */
    private void getNbMessage(BleOperations bleLockDevice) {
        bleLockDevice.readNBStatus(new com.sylelix.ble.session.callback.ResultCallback<BleDeviceStatusBean>() {
            @Override
            public void onSuccess(BleDeviceStatusBean bleDeviceStatusBean) {
                nbMessageBean = bleDeviceStatusBean;
                bleLockDevice.readVersion(new com.sylelix.ble.session.callback.ResultCallback<BleDeviceVersionBean>() {
                    @Override
                    public void onSuccess(BleDeviceVersionBean bleDeviceVersionBean) {
                        lockVersion = bleDeviceVersionBean.getSerial();
                    }

                    @Override
                    public void onFailed(int code, String msg) {

                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                // Null makes showNbMessage close the screen without a dialog.
                nbMessageBean = null;
                HttpApi.sendMessage("", "android", true, msg + ",蓝牙绑锁，获取nb信息失败", 2);
            }
        });
    }

    /**
     * The deviceName argument picks the path. With an empty name, success starts the binding poll.
     * With a name, success stores the device and then either confirms over Bluetooth or just
     * closes the loading dialog. The mac parameter hides the field of the same name.
     */
    private void requestAddDeviceWithNewProtocol(String mac, String imeiCode, String deviceName, String serial) {
        mProgressDialogUtil.show();
        if (addLockDeviceModel == null) {
            addLockDeviceModel = new AddLockDeviceModel(this, mac);
        }
        // type must hold a decimal integer string for Integer.valueOf.
        addLockDeviceModel.uploadDeviceWithNewProtocol(mac, imeiCode, deviceName, model, platform, Integer.valueOf(type), product, brand, imei, serial, new ResultCallback<LockDevice>() {

            @Override
            public void onFailure(int code, String message) {
                // Any upload failure shows the server message, and cancelling that dialog closes
                // the screen.
                mProgressDialogUtil.cancel();
                AlertDialog2.create(mActivity)
                        .setSingleButton(true)
                        .setMessage(message)
                        .setListener(new FirmwareDialogListener() {
                            @Override
                            public void onCancel(View view) {
                                finish();
                                super.onCancel(view);
                            }
                        })
                        .show();

            }

            @Override
            public void onSuccess(LockDevice device, int code, String message) {
                if (!TextUtils.isEmpty(deviceName)) {
                    mLockDevice = device;
                    if (bindByBle) {
                        confirmBindLock();
                    } else {
                        mProgressDialogUtil.cancel();
                    }
                } else {
                    // Each nameless success restarts the 20-second window.
                    startTimestamp = System.currentTimeMillis();
                    mProgressDialogUtil.setProgressText(getString(R.string.binding));
                    checkLockbindingRequest();
                    // Uses the mac field, because the mac parameter is null on this path.
                    if (StringUtils.isNotEmpty(AddLockDeviceNewProtocolActivity.this.mac)) {
                        getChanelCode();
                    }


                }


            }

        });

    }

    /**
     * A null device only closes the loading dialog. Otherwise the server copy is removed, and
     * success and failure alike end in showRegisterError, which closes the screen on dismiss.
     */
    private void rollServer(LockDevice device) {
        if (device == null) {
            mProgressDialogUtil.cancel();
            return;
        }

        HousekeeperApi.DeviceApi.removeDevice(device.getId(), new ResultCallback<Object>() {
            @Override
            public void onFailure(int code, String message) {
                showRegisterError();
            }

            @Override
            public void onSuccess(Object obj, int code, String message) {
                showRegisterError();
            }
        });
    }

    /**
     * The NB dialog appears only after a Bluetooth binding whose NB status read succeeded; any
     * other case closes the screen.
     */
    private void showNbMessage() {
        if (!bindByBle) {
            finish();
            return;
        }
        if (nbMessageBean == null) {
            finish();
            return;
        }
        // Five lines: signal value with its level text, network state, card state, short code and
        // serial code.
        AlertDialog2.createCompact(mActivity).setSingleButton(true)
                .setMessage(getResources().getString(R.string.check_nb_signal) + " : " + nbMessageBean.getFirstStatus() + "(" + NbMessages.getSignalLevelText(mActivity, nbMessageBean.getFirstStatus() )+ ")" + "\n"
                        + getResources().getString(R.string.net_state) + ":" + NbMessages.getNbNetMessage(mActivity, nbMessageBean.getSecondStatus()) + "\n"
                        + getResources().getString(R.string.check_nb_state) + " : " +   NbMessages.getNbCardStateText(mActivity, nbMessageBean.getThirdStatus()) + "\n"
                        + getResources().getString(R.string.check_nb_snr) + " : " +  nbMessageBean.getShortCode() + "\n"
                        + getResources().getString(R.string.check_nb_ccid) + " : " +  nbMessageBean.getSerialCode()
                )
                .setListener(new FirmwareDialogListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                        super.onDismiss();
                    }
                })
                .show();
    }

    /**
     * Closes loading and shows the bind_check_nb message; dismissing it closes the screen.
     */
    private void showRegisterError() {
        mProgressDialogUtil.cancel();
        new AlertDialog2(mActivity)
                .setSingleButton(true)
                .setMessage(getString(R.string.bind_check_nb))
                .setListener(new FirmwareDialogListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                })
                .show();
    }


    private void updateDeviceName() {
        if (mLockDevice == null) {
            finish();
            return;
        }
        DeviceSettingParams params = new DeviceSettingParams();
        params.setDeviceId(mLockDevice.getId());
        // Line breaks become spaces, so "Front\nDoor" is saved as "Front Door".
        String name = mDataBinding.deviceName.getText().toString().replaceAll("\r|\n", " ");

        if (StringUtils.isEmpty(name)) {
            AlertDialog2.create(mActivity)
                    .setSingleButton(true)
                    .setMessage(getString(R.string.public_setting_device_name_null))
                    .show();
            return;
        }
        params.setDeviceName(name);

        // The loading dialog shows at request start and hides afterwards. Success finishes the add
        // flow, while failure only toasts and leaves the user free to retry.
        HousekeeperApi.DeviceApi.updateDeviceRelation(params, new ResultCallback<Object>() {

            @Override
            public void onStart(Request request, int taskId) {
                mProgressDialogUtil.show();
            }

            @Override
            public void onAfter(int taskId) {
                mProgressDialogUtil.cancel();
            }

            @Override
            public void onSuccess(Object obj, int code, String message) {
                finishAddLock(mLockDevice);
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.show(mActivity, message);
            }
        });
    }


}
