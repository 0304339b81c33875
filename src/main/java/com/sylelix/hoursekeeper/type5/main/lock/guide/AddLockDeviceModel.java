/*
 * Runs the Bluetooth setup of a lock and then binds it to the user on the server. addLockDevice
 * stores its arguments in fields and starts a chain of steps: getNBInfo, getStoreInfo,
 * registerDevice, updateTime, addPhone, setPassword, setLockNBModel and uploadDevice. Each step
 * starts the next one from its success callback. Each failure ends the chain through
 * mHttpCallback, and failures from addPhone onward also call rollBack to clear the lock's data.
 * uploadDeviceWithNewProtocol skips every Bluetooth step and only builds the parameters and binds.
 */
package com.sylelix.hoursekeeper.type5.main.lock.guide;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.sylelix.base.core.util.DateUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.session.callback.BleResultCallback;
import com.sylelix.ble.bean.BleDeviceRegisterBean;
import com.sylelix.ble.bean.BleLockImeiBean;
import com.sylelix.ble.bean.BleLockStoreBean;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.util.LocationPrefs;
import com.sylelix.hoursekeeper.type5.R;
import com.sylelix.hoursekeeper.type5.protocol.http.Type5ProtocolLockDevice;
import com.sylelix.hoursekeeper.type5.protocol.params.DeviceAddParams;

/**
 * One instance serves one lock address, and every callback reads the same fields. Starting a
 * second run while one is still in progress overwrites the values that the first run's later steps
 * will use.
 */
public class AddLockDeviceModel {
    /**
     * Receives the outcome of the chain. It must be set before getNBInfo runs, because any step's
     * failure calls it.
     */
    private ResultCallback<LockDevice> mHttpCallback;
    /**
     * Obtained first with an empty channel code. registerDevice replaces it with a client obtained
     * with the lock's channel code, and every later command goes through that new client.
     */
    private BleOperations bleLockDevice;
    private Activity mActivity;
    private String channelCode;



    private String imsi;
    private String deviceName;
    private String model;
    private int type;
    private String product;

    private String brand;



    private String password;
    private String uid;

    private String platformCode;
    /**
     * Created without an explicit Looper, so it posts the getNBInfo retries to the thread that
     * constructed this object. That thread must therefore have a Looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Caps the NB info reads. numbers counts the attempts against this limit.
     */
    private static final Integer NB_INFO_RETRY_TIMES = 3;
    private static final String TAG = "AddLockDeviceModel";
    private int numbers = 0;
    /**
     * IMEI supplied by the caller. getNBInfo keeps retrying until the lock reports exactly this
     * value.
     */
    private String imei;

    /**
     * Last IMEI the lock reported. Once retries run out, it decides which error message is sent
     * back.
     */
    private String lockImei;

    private String sim;
    private String mAddress;

    /**
     * Collects fields over several steps. getStoreInfo fills in power, counts and version, and
     * uploadDevice fills in the rest before binding.
     */
    private DeviceAddParams deviceParams;

    private LoadingDialog mProgressDialogUtil;

    /**
     * The lock is not registered yet, so the first client is obtained with an empty channel code.
     */
    public AddLockDeviceModel(Activity activity, String address) {
        mActivity = activity;
        mAddress = address;
        bleLockDevice = BleClientCache.obtain(activity, address, "");
        mProgressDialogUtil = new LoadingDialog(mActivity);
    }

    /**
     * Each call increments numbers before checking it. Starting from 0, calls one to three read
     * the NB info, spaced 2 seconds apart by the handler, and a fourth call falls into the else
     * branch. A failed Bluetooth read is not retried: it reports the failure at once.
     */
    private void getNBInfo() {
        if (++numbers <= NB_INFO_RETRY_TIMES) {
            bleLockDevice.readNBInfo(new BleResultCallback<BleLockImeiBean>() {
                @Override
                public void onSuccess(BleLockImeiBean bleLockImeiBean) {
                    lockImei = bleLockImeiBean.getImei();
                    // Retry until the lock reports the expected IMEI
                    if (StringUtils.isEmpty(lockImei) || lockImei.length() < 15 || !lockImei.equals(imei)) {
                        mHandler.postDelayed(() -> getNBInfo(), 2000);
                    } else {
                        sim = bleLockImeiBean.getSim();
                        // A SIM value that is not 20 characters long only shows a warning dialog.
                        // The chain still goes on to getStoreInfo.
                        if (sim == null || sim.length() != 20) {
                            AlertDialog2.create(mActivity)
                                    .setSingleButton(true)
                                    .setMessage(mActivity.getResources().getString(R.string.no_nb))
                                    .show();
                        }
                        imsi = bleLockImeiBean.getImsi();
                        getStoreInfo();
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    mHttpCallback.onFailure(code, message);
                }
            });
        } else {
            // A non-null lockImei means the lock answered at least once but never with the
            // expected IMEI, so the mismatch message is chosen. Null means no read ever succeeded.
            if (lockImei != null) {
                HttpApi.sendMessage("", "获取门锁NB信息失败", true, "imei = " + lockImei, 2);
                mHttpCallback.onFailure(-1, mActivity.getString(R.string.ble_nb_diff));
            } else {
                mHttpCallback.onFailure(-1, mActivity.getString(R.string.ble_nb_error));
            }
        }
    }

    /**
     * Each allowed total is used plus remaining. For example, fingerUsed 3 and fingerLast 97 give
     * fingerAllowed 100. Failure sends a description to HttpApi.sendMessage and ends the chain
     * without rollback.
     */
    private void getStoreInfo() {
        bleLockDevice.readStoreInfo(new BleResultCallback<BleLockStoreBean>() {
            @Override
            public void onSuccess(BleLockStoreBean bleLockStoreBean) {
                deviceParams.setPower(bleLockStoreBean.getElectricity());
                deviceParams.setFingerUsed(bleLockStoreBean.getFingerUsed());
                deviceParams.setFingerAllowed(bleLockStoreBean.getFingerLast() + bleLockStoreBean.getFingerUsed()); //总允许数
                deviceParams.setPhoneUsed(bleLockStoreBean.getPhoneUsed());
                deviceParams.setPhoneAllowed(bleLockStoreBean.getPhoneUsed() + bleLockStoreBean.getPhoneLast());
                deviceParams.setCardUsed(bleLockStoreBean.getCardUsed());
                deviceParams.setCardAllowed(bleLockStoreBean.getCardUsed() + bleLockStoreBean.getCardLast());
                deviceParams.setVersion(bleLockStoreBean.getVersion());
                registerDevice();
            }

            @Override
            public void onFailed(int code, String message) {
                HttpApi.sendMessage("", "获取门锁信息失败", true, "", 2);
                mHttpCallback.onFailure(-1, mActivity.getString(R.string.ble_device_get_info));
            }
        });
    }

    private void registerDevice() {
        bleLockDevice.register(new BleResultCallback<BleDeviceRegisterBean>() {
            @Override
            public void onSuccess(BleDeviceRegisterBean bleDeviceRegisterBean) {
                // The channel code comes from the lock's register reply and is later uploaded with
                // the device.
                channelCode = bleDeviceRegisterBean.getChannelCode();
                // Commands after registration must go through a client bound to the channel code,
                // so the client is obtained again here.
                bleLockDevice = BleClientCache.obtain(mActivity, mAddress, channelCode);
                updateTime();
            }

            @Override
            public void onFailed(int code, String message) {
                // Code 1 asks the user whether to clear the lock. Confirm clears it and registers
                // again. Cancel finishes the activity without calling mHttpCallback, so the caller
                // gets no result on that path.
                if (code == 1) {
                    new AlertDialog2(mActivity)
                            .setMessage(mActivity.getString(R.string.public_lock_clear))
                            .setListener(new FirmwareDialogListener() {
                                @Override
                                public void onCancel(View v) {
                                    mActivity.finish();
                                    super.onCancel(v);
                                }

                                @Override
                                public boolean onConfirm(View v) {
                                    clearDeviceData();
                                    return super.onConfirm(v);
                                }
                            })
                            .show();
                } else {
                    mProgressDialogUtil.cancel();
                    HttpApi.sendMessage("", "注册门锁失败", true, "", 2);
                    mHttpCallback.onFailure(-1, mActivity.getString(R.string.ble_device_register_error));
                }
            }
        });
    }

    /**
     * A successful clear calls registerDevice again. If the lock keeps returning code 1, the user
     * is asked again each time.
     */
    private void clearDeviceData() {
        bleLockDevice.clearData(new BleResultCallback<IncomingFrame>() {
            @Override
            public void onSuccess(IncomingFrame incomingFrame) {
                registerDevice();
            }

            @Override
            public void onFailed(int code, String message) {
                // On a failed clear the user can only confirm, which finishes the activity, and
                // mHttpCallback is not called.
                mProgressDialogUtil.cancel();
                AlertDialog2.create(mActivity)
                        .showMessage(mActivity.getResources().getString(R.string.public_lock_clear_fail), new FirmwareDialogListener() {
                            @Override
                            public boolean onConfirm(View v) {
                                mActivity.finish();
                                return super.onConfirm(v);
                            }
                        });
            }
        });
    }

    /**
     * A failure here reports and stops but does not roll back, unlike the steps after it.
     */
    private void updateTime() {
        bleLockDevice.syncTime(new BleResultCallback<IncomingFrame>() {

            @Override
            public void onSuccess(IncomingFrame incomingFrame) {
                addPhone();
            }

            @Override
            public void onFailed(int code, String message) {
                HttpApi.sendMessage("", "同步时间失败", true, "", 2);
                mHttpCallback.onFailure(-1, mActivity.getString(R.string.ble_device_update_time));
            }
        });
    }

    /**
     * Passes uid to the lock's addPhone command. From this step on, each failure calls
     * mHttpCallback first and then rollBack, so the rollback's own outcome never reaches the
     * caller.
     */
    private void addPhone() {
        bleLockDevice.addPhone(uid, new BleResultCallback<IncomingFrame>() {

            @Override
            public void onSuccess(IncomingFrame incomingFrame) {
                setPassword();
            }

            @Override
            public void onFailed(int code, String message) {
                HttpApi.sendMessage("", "添加手机号失败", true, "", 2);
                mHttpCallback.onFailure(code, mActivity.getString(R.string.ble_device_add_phone));
                rollBack();
            }
        });
    }

    private void setPassword() {
        bleLockDevice.setOpenPassword(password, new BleResultCallback<IncomingFrame>() {
            @Override
            public void onSuccess(IncomingFrame incomingFrame) {
                setLockNBModel();
            }

            @Override
            public void onFailed(int code, String message) {
                HttpApi.sendMessage("", "设置开门密码失败", true, "", 2);
                mHttpCallback.onFailure(code, mActivity.getString(R.string.ble_device_set_password));
                rollBack();
            }
        });
    }

    private void setLockNBModel() {
        // The NB mode call uses fixed arguments. Success moves on to the server bind.
        bleLockDevice.setNBModel(true, "1", "123456", new BleResultCallback<IncomingFrame>() {
            @Override
            public void onSuccess(IncomingFrame incomingFrame) {
                uploadDevice();
            }

            @Override
            public void onFailed(int code, String message) {
                HttpApi.sendMessage("", "重置nb模块失败", true, "", 2);
                mHttpCallback.onFailure(-1, mActivity.getString(R.string.ble_device_set_nb));
                rollBack();
            }
        });
    }

    /**
     * Adds the values kept in fields, the Bluetooth results sim and imsi, the stored location
     * values from LocationPrefs and the current user's id to the parameters that getStoreInfo
     * already filled.
     */
    private void uploadDevice() {
        deviceParams.setDeviceName(deviceName);
        deviceParams.setChannelCode(channelCode);
        deviceParams.setModel(model);
        deviceParams.setPlatformCode(platformCode);
        deviceParams.setAddress(mAddress);
        deviceParams.setType(type);
        deviceParams.setProductName(product);
        deviceParams.setBrand(brand);
        deviceParams.setTimeZone(DateUtil.getTimeZoneOffsetHours());
        deviceParams.setIMEI(imei);
        deviceParams.setIsIOTDeivce(true);
        deviceParams.setLocationAddress(LocationPrefs.getLocationAddress(mActivity));
        deviceParams.setSIM(sim);
        deviceParams.setOpenPassword(password);
        deviceParams.setImsi(imsi);
        deviceParams.addParams("userId", AntsApplication.getUserInfo().getId());
        deviceParams.setLocationCode(LocationPrefs.getLocationCode(mActivity));
        deviceParams.setAltitude(LocationPrefs.getAltitude(mActivity));
        deviceParams.setLatitude(LocationPrefs.getLatitude(mActivity));
        deviceParams.setLongitude(LocationPrefs.getLongitude(mActivity));
        // If the server rejects the bind, the lock is cleared again so it does not keep the phone
        // and password set by the earlier steps.
        Type5ProtocolLockDevice.TYPE5.bindUserLock(deviceParams,new ResultCallback<LockDevice>(){

            @Override
            public void onFailure(int code, String message) {
                mHttpCallback.onFailure(code,message);
                rollBack();
            }

            @Override
            public void onSuccess(LockDevice response, int code, String message) {
                mHttpCallback.onSuccess(response,code,message);
            }
        });
    }

    /**
     * Clears the lock's data on a best-effort basis. Success is only logged, and failure is
     * ignored.
     */
    private void rollBack() {
        bleLockDevice.clearData(new BleResultCallback<IncomingFrame>() {
            @Override
            public void onSuccess(IncomingFrame incomingFrame) {
                Log.e(TAG, "已回滚初始化设置");
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Entry point of the Bluetooth flow. It creates fresh parameters and resets the retry counter
     * on every call, so a new run starts from a clean state apart from channelCode, lockImei, sim
     * and imsi, which later steps overwrite.
     */
    public void addLockDevice(String uid, String password, String deviceName, String brand, String product,
                              String model, String platformCode, String imei, int type, ResultCallback<LockDevice> mHttpCallback) {
        deviceParams = new DeviceAddParams();
        this.mHttpCallback = mHttpCallback;
        this.model = model;
        this.platformCode = platformCode;
        this.uid = uid;
        this.password = password;
        this.deviceName = deviceName;
        this.type = type;
        this.product = product;
        this.brand = brand;
        this.imei = imei;
        numbers = 0;
        getNBInfo();
    }

    /**
     * Passes the serial number and callback straight to the protocol call.
     */
    public void checkLockBinding(String serNum,ResultCallback<Object> callback){
        Type5ProtocolLockDevice.TYPE5.checkLockBinding(serNum,callback);
    }

    /**
     * Binds without any Bluetooth step. Nothing is rolled back on failure, and no phone, password,
     * SIM or IMSI is set here.
     */
    public void uploadDeviceWithNewProtocol(String address, String channelCode, String deviceName, String model, String platformCode, int type, String product, String brand,
                                  String imei,String version,ResultCallback<LockDevice> mHttpCallback){

        this.deviceName = deviceName;
        this.model = model;
        this.platformCode = platformCode;
        this.type = type;
        this.product = product;
        this.brand = brand;
        this.imei = imei;

        this.mHttpCallback = mHttpCallback;

        // An existing deviceParams from an earlier addLockDevice run is reused, so values it
        // already holds, such as power, counts, SIM and password, are sent along too.
        if (deviceParams == null) {
            deviceParams = new DeviceAddParams();
        }

        // Address and channel code replace earlier values only when they are non-null. Null keeps
        // whatever deviceParams already held.
        if (address!=null){
            deviceParams.setAddress(address);
        }

        if (channelCode!=null){
            deviceParams.setChannelCode(channelCode);
        }
        deviceParams.setDeviceName(deviceName);
        deviceParams.setModel(model);
        deviceParams.setPlatformCode(platformCode);
        deviceParams.setType(type);
        deviceParams.setProductName(product);
        deviceParams.setBrand(brand);
        deviceParams.setIMEI(imei);
        deviceParams.setTimeZone(DateUtil.getTimeZoneOffsetHours());
        deviceParams.setIsIOTDeivce(true);
        deviceParams.setLocationAddress(LocationPrefs.getLocationAddress(mActivity));
        deviceParams.setLocationCode(LocationPrefs.getLocationCode(mActivity));
        deviceParams.addParams("userId", AntsApplication.getUserInfo().getId());
        deviceParams.setVersion(version);
        deviceParams.setAltitude(LocationPrefs.getAltitude(mActivity));
        deviceParams.setLatitude(LocationPrefs.getLatitude(mActivity));
        deviceParams.setLongitude(LocationPrefs.getLongitude(mActivity));

        Type5ProtocolLockDevice.TYPE5.bindUserLock(deviceParams, new ResultCallback<LockDevice>() {
            @Override
            public void onFailure(int code, String message) {
                // The qualified reference reads the field, which was set to the same callback
                // passed into this method.
                AddLockDeviceModel.this.mHttpCallback.onFailure(code,message);
            }

            @Override
            public void onSuccess(LockDevice response, int code, String message) {
                // After a successful bind, a flag keyed by the returned lock id is stored with
                // SpUtil. It is skipped when the response or its id is null, and the caller is
                // still notified.
                if (response!=null){
                    if (response.getId()!=null){
                        SpUtil.put(mActivity,"key_is_first_temp_pass"+response.getId(),true);
                    }
                }

                AddLockDeviceModel.this.mHttpCallback.onSuccess(response,code,message);
            }
        });
    }
}
