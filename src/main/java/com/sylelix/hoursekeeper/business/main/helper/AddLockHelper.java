/*
 * Turns a scanned lock QR code into navigation to the matching add-lock screen. handleQrResult
 * parses and checks the code, then queryBind asks the server whether the lock can be bound. Models
 * without "_s" go straight to the add route with every QR field. "_s" models go through Bluetooth:
 * an enable prompt, a 5-second scan, a MAC/IMEI read from the lock, then queryStorageInfo and
 * navigateToAddPage. That path reaches the storage query only through timeoutTask, posted at once
 * after a reply or after 10 seconds as a fallback. The fields imei, model, macAddress and params
 * carry values between these asynchronous steps, and the single progressDialog stays up until a
 * final step cancels it.
 */
package com.sylelix.hoursekeeper.business.main.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sylelix.base.core.util.QrCodeParser;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.base.core.util.ToastUtils;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.ble.frame.BleDeviceInfo;
import com.sylelix.ble.frame.IncomingFrame;
import com.sylelix.ble.core.callback.BleScanCallback;
import com.sylelix.ble.session.BleClientCache;
import com.sylelix.ble.session.callback.BleCallback;
import com.sylelix.ble.session.callback.BleOperations;
import com.sylelix.ble.bean.BleLockImeiBean;
import com.sylelix.ble.ui.BluetoothUtil;
import com.sylelix.hoursekeeper.R;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.widget.AlertDialog2;
import com.sylelix.hoursekeeper.library.widget.BleCheckDialog;
import com.sylelix.hoursekeeper.library.widget.LoadingDialog;
import com.sylelix.hoursekeeper.library.dialog.listener.FirmwareDialogListener;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.protocol.bean.LockStroageBean;
import com.sylelix.hoursekeeper.library.util.DeviceModels;
import com.sylelix.hoursekeeper.type5.Type5RouteUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class AddLockHelper {
    private String imei;
    private String model;
    private String platform;
    private String macAddress;
    private Activity activity;
    private LoadingDialog progressDialog;
    private Map<String, String> params;
    private Handler handler;
    /**
     * Set after the first run of timeoutTask and never cleared, so each helper queries storage at
     * most once, however many times the task is posted.
     */
    private boolean timeoutTriggered = false;
    // 只执行一次：蓝牙流程结束或超时后查询库存
    private Runnable timeoutTask = () -> {
        if (!timeoutTriggered) {
            queryStorageInfo();
        }
        timeoutTriggered = true;
    };

    public AddLockHelper(Activity activity) {
        this.activity = activity;
        progressDialog = new LoadingDialog(activity);
    }

    /**
     * Looks up the lock's stock record by the current imei and routes from its product data. A
     * null body or a missing product shows the storage failure dialog and reports the imei through
     * HttpApi.sendMessage.
     */
    private void queryStorageInfo() {
        progressDialog.setProgressText(activity.getString(R.string.inquiring_device_storage));
        HousekeeperApi.DeviceApi.getLockStorage(imei, new ResultCallback<LockStroageBean>() {
            @Override
            public void onFailure(int id, String error) {
                progressDialog.cancel();
                AlertDialog2.create(activity).setMessage(error).show();
            }

            @Override
            public void onSuccess(LockStroageBean response, int id, String msg) {
                if (response != null) {
                    if (response.getProduct() == null) {
                        AlertDialog2.create(activity).setMessage(activity.getString(R.string.failed_get_storage)).show();
                        progressDialog.cancel();
                        HttpApi.sendMessage("", "android", false, "获取库存信息失败，" + " imei = " + imei + ";" + response.toString(), 2);
                        return;
                    }

                    // For models without "_s" the server's stored address replaces macAddress;
                    // "_s" models keep the MAC read from the lock over Bluetooth.
                    if (!response.getProduct().getModel().contains("_s")) {
                        macAddress = response.getAddress();
                    }

                    // Platform "410" first writes parameter "0" to the lock at macAddress over
                    // Bluetooth and navigates only if that write succeeds; on failure the user is
                    // told to press the set key on the lock.
                    if (response.getProduct().getPlatform().getCode().equals("410")) {
                        BleClientCache.obtain(activity, macAddress, "").writeParameter("0", new BleCallback<IncomingFrame>() {
                            @Override
                            public void onFailed(int code, String error) {
                                AlertDialog2.create(activity)
                                        .setMessage("未找到设备，请按锁体背面电池盖的设置键(R键)按钮")
                                        .show();
                                progressDialog.cancel();
                            }

                            @Override
                            public void onSuccess(IncomingFrame frame) {
                                navigateToAddPage(response.getProduct().getBrand(),
                                        response.getProduct().getName(),
                                        response.getProduct().getModel(),
                                        response.getProduct().getPlatform().getCode(),
                                        String.valueOf(response.getProduct().getType()));
                            }
                        });
                    } else {
                        navigateToAddPage(response.getProduct().getBrand(),
                                response.getProduct().getName(),
                                response.getProduct().getModel(),
                                response.getProduct().getPlatform().getCode(),
                                String.valueOf(response.getProduct().getType()));
                    }
                } else {
                    AlertDialog2.create(activity).setMessage(activity.getString(R.string.failed_get_storage)).show();
                    progressDialog.cancel();
                    HttpApi.sendMessage("", "android", false, "获取库存信息失败，未找到库存，" + "imei = " + imei + ";", 2);
                }
            }
        });
    }

    /**
     * 扫描蓝牙设备
     */
    private void scanBleDevices() {
        progressDialog.setProgressText(activity.getString(R.string.inquiring_device_info));
        // Scans for 5000 ms and passes the MAC from the QR code, which may be null. Every device
        // reported through onDeviceFound gets its own MAC/IMEI read.
        BleManager.getClient().scan(5000L, macAddress, new BleScanCallback() {
            @Override
            public void onStart(List<BleDeviceInfo> bleDeviceInfoList) {
            }

            @Override
            public void onDeviceFound(BleDeviceInfo deviceInfo, List<BleDeviceInfo> bleDeviceInfoList) {
                BleOperations operations = BleClientCache.obtain(activity, deviceInfo.getAddress(), "");
                readDeviceInfo(operations);
            }

            @Override
            public void onStop(List<BleDeviceInfo> bleDeviceInfoList) {
                // When the scan ends and a MAC is known, the first listed device whose name
                // contains "KLOCK" is also read. Without a MAC nothing happens here, and the
                // pending 10-second task is left to query storage.
                if (StringUtils.isNotEmpty(macAddress)) {
                    for (BleDeviceInfo device : bleDeviceInfoList) {
                        if (device.getName() != null && device.getName().contains("KLOCK")) {
                            BleOperations operations = BleClientCache.obtain(activity, device.getAddress(), "");
                            readDeviceInfo(operations);
                            return;
                        }
                    }
                }
            }
        });
    }

    private void requestBluetoothEnable() {
        BleCheckDialog checkDialog = new BleCheckDialog(activity);
        checkDialog.setListener(new FirmwareDialogListener() {
            @Override
            public void onCancel(View v) {
                progressDialog.dismiss();
                super.onCancel(v);
            }

            @Override
            public boolean onConfirm(View v) {
                // The handler is created on the first confirm and, as a no-argument Handler, posts
                // to the looper of the thread that creates it. The 10-second fallback is scheduled
                // before the scan, so storage is queried even if no lock answers. When Bluetooth
                // is not ready, false is returned and neither the timer nor the scan starts.
                if (BluetoothUtil.isBluetoothReady(activity)) {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(timeoutTask, 10000L);

                    scanBleDevices();
                    return true;
                } else {
                    return false;
                }
            }
        }).show();
    }

    /**
     * Matches strings made only of ASCII digits; an empty string also matches, because the pattern
     * allows zero digits.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Checks the fields in order: type must be numeric, model must be non-empty and supported, and
     * imei must be non-empty. Each failure cancels the dialog and shows the format toast, except
     * an unsupported model, which shows a dialog with the help URL. For example, a map with type
     * "5", a supported model and an imei passes every check and reaches queryBind.
     */
    public void handleQrResult(String result) {
        progressDialog.setProgressText(activity.getString(R.string.parsing_qr_code));
        progressDialog.show();
        if (result == null || result.length() == 0) {
            progressDialog.cancel();
            ToastUtils.show(activity, R.string.public_qr_format_not_right);
            return;
        }
        Map<String, String> map;
        try {
            // Any exception from QrCodeParser.parse is treated as a malformed code.
            map = QrCodeParser.parse(result);
        } catch (Exception ex) {
            progressDialog.cancel();
            ToastUtils.show(activity, R.string.public_qr_format_not_right);
            return;
        }

        String type = map.get("type");
        if (type == null || !isNumeric(type)) {
            progressDialog.cancel();
            ToastUtils.show(activity, R.string.public_qr_format_not_right);
            return;
        }

        model = map.get("model");
        if (StringUtils.isEmpty(model)) {
            progressDialog.cancel();
            ToastUtils.show(activity, R.string.public_qr_format_not_right);
            return;
        }

        if (!DeviceModels.isSupportedModel(model)) {
            progressDialog.cancel();
            AlertDialog2.create(activity).setSingleButton(true).setMessage(activity.getString(R.string.public_lock_add_piracy_device_tip, AntsApplication.getHelpUrl())).show();
            return;
        }

        platform = map.get("platform");
        if (platform == null) {
            // Only a missing platform defaults to "110"; an empty value is kept as it is.
            platform = "110";
        }

        imei = map.get("imei");
        if (TextUtils.isEmpty(imei)) {
            progressDialog.cancel();
            ToastUtils.show(activity, R.string.public_qr_format_not_right);
            return;
        }
        // The mac entry may be absent; macAddress is then null until a Bluetooth read or the
        // storage record fills it.
        macAddress = map.get("mac");

        // The whole parsed map is kept so that the non-Bluetooth route can forward every QR field
        // as an extra.
        params = map;
        queryBind(map.get("imei"), false);
    }

    /**
     * Asks the server whether the lock identified by macAddress and imei can be bound. onBle is
     * true only when the call comes from the Bluetooth mismatch dialog.
     */
    private void queryBind(String imei, boolean onBle) {
        progressDialog.setProgressText(activity.getString(R.string.inquiring_device_bind));
        HousekeeperApi.LockDeviceApi.checkLockBind(macAddress, imei, new ResultCallback<String>() {
            @Override
            public void onFailure(int id, String error) {
                progressDialog.cancel();
                new AlertDialog2(activity).setSingleButton(true).setMessage(error).show();
            }

            @Override
            public void onSuccess(String response, int id, String msg) {
                // Callback id 10000 is taken as bindable; any other id shows the
                // already-registered dialog and ends the flow.
                if (id == 10000) {
                    if (onBle) {
                        // On the Bluetooth path the check passed for the lock's own IMEI, so
                        // timeoutTask runs now and queries storage unless it has already run.
                        handler.post(timeoutTask);
                    } else {
                        // contains("_s") selects the Bluetooth path here, while navigateToAddPage
                        // uses endsWith("_s") to pick the new-protocol route.
                        if (model.contains("_s")) {
                            requestBluetoothEnable();
                        } else {
                            String type5RouteUtils = null;
                            try {
                                // The route string comes from Type5RouteUtils.getAddLockInterface
                                // through reflection; if that fails the exception is printed and
                                // the route stays null.
                                Class<?> clazz = Class.forName("com.sylelix.hoursekeeper.type5.Type5RouteUtils");
                                Object object = clazz.newInstance();
                                Method method = clazz.getMethod("getAddLockInterface");
                                type5RouteUtils = (String) method.invoke(object);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.cancel();
                            Postcard postcard = ARouter.getInstance().build(type5RouteUtils);
                            // Every parsed QR field is forwarded under its own key as a string
                            // extra.
                            for (String key : params.keySet()) {
                                postcard.withString(key, params.get(key));
                            }
                            postcard.navigation();
                        }
                    }
                } else {
                    progressDialog.cancel();
                    AlertDialog2.create(activity).setSingleButton(true).setMessage(activity.getString(R.string.public_device_add_model_be_registered)).show();
                }
            }
        });
    }

    /**
     * Reads MAC and IMEI from one lock over Bluetooth and decides how to continue. A read starts
     * for each device the scan finds, so several replies can arrive; timeoutTriggered keeps
     * storage from being queried more than once.
     */
    private void readDeviceInfo(BleOperations operations) {
        progressDialog.setProgressText(activity.getString(R.string.inquiring_device_bind));
        operations.readMacAndImei(new BleCallback<BleLockImeiBean>() {
            @Override
            public void onSuccess(final BleLockImeiBean bleImeiBean) {
                // A reply, matching or not, stops the 10-second fallback so storage is not queried
                // with a mismatching IMEI that has not been confirmed; a reply without an IMEI
                // queries storage at once.
                handler.removeCallbacks(timeoutTask);

                String mac = "";
                // Inserts a colon after every second character except after the twelfth; for
                // example "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6".
                for (int i = 0; i < bleImeiBean.getMacAddress().length(); i++) {
                    mac += bleImeiBean.getMacAddress().charAt(i);
                    if ((i + 1) % 2 == 0 && i != 12 - 1) {
                        mac += ":";
                    }
                }
                macAddress = mac;
                if (StringUtils.isNotEmpty(bleImeiBean.getImei())) {
                    // A matching IMEI queries storage at once. A different IMEI asks the user, and
                    // confirming adopts the lock's IMEI and re-checks binding with onBle true,
                    // which then posts timeoutTask.
                    if (bleImeiBean.getImei().equals(imei)) {
                        handler.post(timeoutTask);
                    } else {
                        if (StringUtils.isNotEmpty(bleImeiBean.getImei())) {
                            AlertDialog2.create(activity).setMessage(activity.getString(R.string.inconsistent_qr)).setListener(new FirmwareDialogListener() {
                                @Override
                                public void onCancel(View v) {
                                    progressDialog.cancel();
                                    super.onCancel(v);
                                }

                                @Override
                                public boolean onConfirm(View v) {
                                    imei = bleImeiBean.getImei();
                                    queryBind(imei, true);
                                    return super.onConfirm(v);
                                }
                            }).show();
                        }
                    }
                } else {
                    handler.post(timeoutTask);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Only code 2 ends the flow, with the missing-admin-password message. Other
                // failures leave the dialog and any pending 10-second task running, so storage can
                // still be queried with the QR IMEI.
                if (code == 2) {
                    progressDialog.cancel();
                    handler.removeCallbacks(timeoutTask);
                    AlertDialog2.create(activity).setMessage(activity.getString(R.string.no_admin_pass)).show();
                }
            }
        });
    }

    /**
     * Picks the add-lock route by platform and then by model, in this order: "610" uses the alone
     * interface. "410" uses a fixed WiFi route when the model contains "705" and the INNO WiFi
     * route otherwise. Any other platform uses the new-protocol interface for a model ending in
     * "_s" and the default interface otherwise. For example, platform "410" with model "x705" goes
     * to "/jjhome/addLockWIFI". Seven string extras follow, with mac and imei taken from the
     * fields rather than the parameters.
     */
    private void navigateToAddPage(String brand, String product, String model, String platform, String type) {
        String type5RouteUtils = null;
        try {
            Class<?> clazz = Class.forName("com.sylelix.hoursekeeper.type5.Type5RouteUtils");
            Object object = clazz.newInstance();
            if (platform.equals("610")) {
                Method method = clazz.getMethod("getAddLockAloneInterface");
                type5RouteUtils = (String) method.invoke(object);
            } else if (platform.equals("410")) { // INNO
                if (model.contains("705")) {
                    type5RouteUtils = "/jjhome/addLockWIFI";
                } else {
                    type5RouteUtils = Type5RouteUtils.getAddLockInnoWIFI();
                }
            } else if (model.endsWith("_s")) { // 新协议
                Method method = clazz.getMethod("getAddLockNewProtocolInterface");
                type5RouteUtils = (String) method.invoke(object);
            } else {
                Method method = clazz.getMethod("getAddLockInterface");
                type5RouteUtils = (String) method.invoke(object);
            }
        } catch (Exception e) {
            // A reflection failure is only printed, which leaves the route null when the postcard
            // is built.
            e.printStackTrace();
        }
        // The dialog is cancelled before navigating, whichever route was chosen.
        progressDialog.cancel();
        Postcard postcard = ARouter.getInstance().build(type5RouteUtils);
        postcard.withString("type", type);
        postcard.withString("mac", macAddress);
        postcard.withString("model", model);
        postcard.withString("platform", platform);
        postcard.withString("product", product);
        postcard.withString("brand", brand);
        postcard.withString("imei", imei);
        postcard.navigation();
    }

}
