package com.sylelix.jjhome;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.ddpush.PushSender;
import com.example.jjhome.network.ddpush.YeePushService;
import com.example.jjhome.network.dedup.DeviceListItem;
import com.google.gson.Gson;
import com.sylelix.base.core.util.Md5Utils;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.jjhome.bean.JJHomeLoginBean;
import com.sylelix.jjhome.callback.InitCallback;
import com.sylelix.jjhome.callback.ResultCallback;
import com.sylelix.jjhome.storage.RecordStore;

import net.ellazo.ResponseCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Facade of the jjhome (model 705 camera lock) module over the ipcam cloud client
 * {@link net.ellazo.ApiClient}: it starts the camera SDK, logs in to the cloud, keeps the session
 * (account, user id, token, push server) and offers the cloud calls the app needs.
 *
 * The cloud account is the app user's account (their phone number as stored on the user); its
 * password is derived from that account and the app user id, so the same user gets the same
 * cloud account on every phone. A first login that the cloud rejects registers the account once
 * and logs in again.
 */
public class ApiClient {
    private static final String TAG = "JJHomeApiClient";

    /**
     * Manifest meta-data holding the app id issued by the ipcam cloud; the package name is used
     * when it is absent.
     */
    private static final String META_APP_ID = "JJHOME_APP_ID";

    /** True once the camera SDK is started and the cloud login has succeeded. */
    public static boolean initialized;
    /** Cloud user name of the current session (null before login). */
    public static String account;
    /** Cloud session token returned by login. */
    public static String token;
    /** Cloud user id returned by login. */
    public static String userId;

    /**
     * These are set only by a successful login and are sent with every later cloud call; before
     * login they are null or 0.
     */
    private static String password;
    private static String pushServerIp;
    private static int pushPort;

    /**
     * The first getInstance call creates the instance; later calls ignore their Context.
     */
    private static ApiClient instance;

    private final net.ellazo.ApiClient client;

    private ApiClient(Context context) {
        // The application context is used, so the singleton does not hold on to an Activity.
        client = new net.ellazo.ApiClient(context.getApplicationContext());
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(AntsApplication.getInstance());
        }
        return instance;
    }

    private static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * Lists the devices of the logged-in account; the caller picks the entry with deviceId from
     * the {@code deviceList} of the answer.
     */
    public void queryDeviceList(String deviceId, ResponseCallback callback) {
        Log.i(TAG, "queryDeviceList for " + deviceId);
        // deviceId is only logged; the answer lists every device on the account. The session
        // fields come from the last login.
        client.getDeviceList(userId, password, token, callback);
    }

    /**
     * Binds a device to the account (cloud action add_device).
     *
     * @param account   cloud user name of the session
     * @param token     session token
     * @param userId    cloud user id
     */
    public void addDevice(String account, String token, String deviceId, String devicePass,
                          String deviceType, String deviceName, String userId, ResponseCallback callback) {
        Log.i(TAG, "addDevice " + deviceId + " for " + account);
        // The account parameter is only logged. The token and userId parameters are used, but the
        // password comes from the session.
        client.addDevice(userId, password, deviceId, devicePass, deviceType, deviceName, token, callback);
    }

    /**
     * Logs in to the cloud with the app user's jjhome account and keeps the session.
     */
    public static void login(Context context, final ResultCallback callback) {
        final UserInfo user = AntsApplication.getUserInfo();
        // Without a phone number no cloud account name can be derived.
        if (user == null || TextUtils.isEmpty(user.getPhone())) {
            callback.onFail("not logged in");
            return;
        }
        final String name = user.getPhone();
        // The same phone and user id always give the same password. Example: phone "13800000000"
        // and id 42 give md5("1380000000042").
        final String pass = Md5Utils.md5(name + user.getId());
        final String appId = getAppId(context);
        final ApiClient api = getInstance(context);
        // LoginResponse stores the session fields before it calls onDone.
        api.client.login(name, pass, appId, new LoginResponse(name, pass) {
            @Override
            void onRejected(int code, String info) {
                // An unknown account is registered once, then the login is tried again.
                api.client.registerUser(name, pass, appId, new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The retry reports a rejection as a failure instead of registering again,
                        // so one login registers at most once.
                        api.client.login(name, pass, appId, new LoginResponse(name, pass) {
                            @Override
                            void onRejected(int code, String info) {
                                callback.onFail(info);
                            }

                            @Override
                            void onDone() {
                                callback.onSuccess();
                            }

                            @Override
                            public void onError(int code, String error) {
                                callback.onFail(error);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        // The first login's errinfo is reported, not the registration error.
                        callback.onFail(info);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }

            @Override
            void onDone() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Starts the camera SDK and logs in; {@link #initialized} is set when both succeed.
     */
    public static void registerWithCallback(final Context context, final InitCallback callback) {
        try {
            // A missing native library shows up as a LinkageError, for example
            // UnsatisfiedLinkError, when the SDK starts.
            DeviceUtils.initPlayer(context.getApplicationContext());
        } catch (LinkageError e) {
            // The native P2P library is not present: no camera can be reached.
            callback.onFail("camera SDK unavailable: " + e.getMessage());
            return;
        }
        login(context, new ResultCallback() {
            @Override
            public void onSuccess() {
                // initialized is only ever set to true, and only after both the SDK start and the
                // login succeed.
                initialized = true;
                callback.onSuccess();
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Registers this phone for the camera's call notifications: starts the push connection to the
     * account's push server and announces the user and the locally stored devices to it.
     */
    public static void register(Context context) {
        // Both values come from a successful login, so before login no push connection is made.
        if (TextUtils.isEmpty(pushServerIp) || TextUtils.isEmpty(userId)) {
            Log.d(TAG, "register skipped: no cloud session");
            return;
        }
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app, YeePushService.class);
        intent.putExtra("pushIp", pushServerIp);
        // YeePushService links to each server of this list; an empty list opens no link.
        ArrayList<String> pushIpList = new ArrayList<>();
        pushIpList.add(pushServerIp);
        intent.putStringArrayListExtra("mPushIpList", pushIpList);
        // startService can throw IllegalStateException when the app is in the background.
        try {
            app.startService(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "push service not started", e);
        }
        List<DeviceListItem> devices = RecordStore.loadRecords(app, DeviceListItem.class);
        // With no stored records an empty list is still sent, so the user is announced anyway.
        if (devices == null) {
            devices = new ArrayList<>();
        }
        PushSender.notifyDevicesAsync(pushServerIp, app, devices, userId);
    }

    /**
     * Removes the device from the cloud account (logging in first when needed) and from the
     * local device records.
     */
    public static void unbindDevice(final Context context, final String deviceId, final ResultCallback callback) {
        // A token already present is used as it is; login happens only when there is none.
        if (TextUtils.isEmpty(token)) {
            login(context, new ResultCallback() {
                @Override
                public void onSuccess() {
                    deleteDevice(context, deviceId, callback);
                }

                @Override
                public void onFail(String errorMsg) {
                    callback.onFail(errorMsg);
                }
            });
        } else {
            deleteDevice(context, deviceId, callback);
        }
    }

    private static void deleteDevice(final Context context, final String deviceId, final ResultCallback callback) {
        getInstance(context).client.deleteDevice(userId, password, deviceId, token, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                // If the answer cannot be parsed, the code stays -1 and the raw response is
                // reported as the failure.
                int code = -1;
                String info = response;
                try {
                    JSONObject json = new JSONObject(response);
                    // The answer is read with either spelling of the keys.
                    code = json.has("errcode") ? json.optInt("errcode", -1) : json.optInt("errCode", -1);
                    info = json.has("errinfo") ? json.optString("errinfo") : json.optString("errInfo");
                } catch (Exception e) {
                    Log.e(TAG, "bad delete_device answer: " + response);
                }
                if (code != 0) {
                    callback.onFail(info);
                    return;
                }
                // The local record is removed only after the cloud confirms with errcode 0.
                removeLocalRecord(context, deviceId);
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                callback.onFail(error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Every stored entry with the given device id is removed.
     */
    private static void removeLocalRecord(Context context, String deviceId) {
        Context app = context.getApplicationContext();
        List<DeviceListItem> devices = RecordStore.loadRecords(app, DeviceListItem.class);
        if (devices == null) {
            return;
        }
        Iterator<DeviceListItem> it = devices.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(deviceId, it.next().getDeviceId())) {
                it.remove();
            }
        }
        // saveRecords ignores an empty list, so the last device is removed by clearing.
        if (devices.isEmpty()) {
            RecordStore.clearRecords(app);
        } else {
            RecordStore.saveRecords(app, devices);
        }
    }

    private static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // meta.get is used because numeric meta-data values come back as Integer, and
            // getString would return null for them.
            if (meta != null && meta.get(META_APP_ID) != null) {
                return String.valueOf(meta.get(META_APP_ID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        return context.getPackageName();
    }

    /**
     * Parses a login answer ({@link JJHomeLoginBean}); errcode 0 stores the session and calls
     * onDone, any other code calls onRejected.
     */
    private abstract static class LoginResponse implements ResponseCallback {
        private final String name;
        private final String pass;

        LoginResponse(String name, String pass) {
            this.name = name;
            this.pass = pass;
        }

        abstract void onRejected(int code, String info);

        abstract void onDone();

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            JJHomeLoginBean bean = null;
            try {
                bean = new Gson().fromJson(response, JJHomeLoginBean.class);
            } catch (Exception e) {
                Log.e(TAG, "bad login answer: " + response);
            }
            // An empty or unreadable answer, or one without errcode, is treated as an error rather
            // than a rejection, so it never triggers registration.
            if (bean == null || bean.getErrcode() == null) {
                onError(-1, "bad login answer");
                return;
            }
            if (bean.getErrcode() != 0) {
                onRejected(bean.getErrcode(), bean.getErrinfo());
                return;
            }
            // The session lives in static fields; whichever login succeeds last overwrites them.
            account = name;
            password = pass;
            userId = bean.getUser_id();
            token = bean.getUser_token();
            pushServerIp = bean.getPushserver_ip();
            pushPort = bean.getPush_port();
            Log.i(TAG, "login ok, user " + userId + ", push " + pushServerIp + ":" + pushPort);
            onDone();
        }

        @Override
        public void onFinish() {
        }
    }
}
