/*
 * Handles push-service callbacks in three ways: it reports the alias and tag registration outcome
 * to the server, it reacts to arriving notifications, and it sends a tapped notification to a
 * screen. Both notification handlers parse the extras as JSON with keys "type", "smallType" and
 * "data", then branch on type and then on smallType. On arrival they show a logout prompt, post a
 * root-transfer event or post a list or data refresh event. The three static fields are shared by
 * every instance of the receiver, so the state report is built from results gathered across
 * separate callbacks.
 */
package com.sylelix.hoursekeeper.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sylelix.base.core.util.Md5Utils;
import com.sylelix.base.core.util.StringUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylelix.base.ui.BaseActivity;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.business.account.login.LoginActivity;
import com.sylelix.hoursekeeper.business.main.MainActivity;
import com.sylelix.hoursekeeper.business.mine.message.MessageCenterActivity;
import com.sylelix.hoursekeeper.business.splash.SplashActivity;
import com.sylelix.hoursekeeper.library.api.HousekeeperApi;
import com.sylelix.hoursekeeper.library.api.HttpApi;
import com.sylelix.hoursekeeper.library.app.AntsApplication;
import com.sylelix.hoursekeeper.library.jpush.bean.OfflineNotice;
import com.sylelix.hoursekeeper.library.jpush.bean.RootTransferNotice;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.jjhome.activity.DoorBellActivity;
import com.sylelix.jpush.bean.JBaseBean;
import com.sylelix.jpush.core.PushMessageReceiver;

import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.hoursekeeper.library.base.RootTransferEvent;
import com.sylelix.hoursekeeper.library.eventbus.DataRefreshEvent;
import com.sylelix.hoursekeeper.library.eventbus.ListRefreshEvent;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AntsJpushReceiver extends PushMessageReceiver {
    public static final String TAG = AntsJpushReceiver.class.getName();

    /**
     * Once true, it is not cleared anywhere in this class, so at most one report is built per
     * process.
     */
    private static boolean submitted = false;

    /**
     * An empty string means no result has arrived yet for that direction; the report waits until
     * neither is empty.
     */
    private static String connStatus = "";
    private static String disconnStatus = "";

    @Override
    public void setAliasAndTagResult(boolean registered, boolean succeed) {
        // The base class handles the result before the one-time check, so it still sees results
        // that arrive after the report was sent.
        super.setAliasAndTagResult(registered,succeed);
        if (submitted) {
            return;
        }

        // The latest result for each direction overwrites the earlier one until both are known.
        // "1" means success and "0" means failure. registered is the base's isAlias: the alias
        // result fills connStatus, the tag result disconnStatus.
        if (registered) {
            connStatus = succeed ? "1" : "0";
        } else {
            disconnStatus = succeed ? "1" : "0";
        }

        // report once both states are known
        if (StringUtils.isNotEmpty(connStatus)
                && StringUtils.isNotEmpty(disconnStatus)) {
            // Set before the upload and before the registration id check, so a repeat callback
            // cannot start a second upload, and an empty id means no report is sent at all.
            submitted = true;

            String registrationId = JPushInterface.getRegistrationID(AntsApplication.getInstance());
            if (StringUtils.isNotEmpty(registrationId)) {
                // Example: id "abc", alias set and tags failed give "abc_1_0".
                String pushState = registrationId + "_" + connStatus + "_" + disconnStatus;
                // Both callbacks are empty: a failed upload is neither logged nor retried.
                HttpApi.uploadPushState(pushState, new ResultCallback<Object>() {

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(Object response, int code, String msg) {
                    }
                });
            }
        }
    }

    /**
     * Handles a notification arriving in the tray: it decides whether to keep it, post an event or
     * clear it.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        int notificationId = message.notificationId;
        // A logged-out user never keeps these notifications; they are removed before the extras
        // are read.
        if (!AntsApplication.getInstance().isLoggedIn()) {
            JPushInterface.clearNotificationById(context, notificationId);
            return;
        }
        String notification = message.notificationExtras;
        Log.e(TAG, notification);
        if (TextUtils.isEmpty(notification)) {
            return;
        }

        int type = 0;
        int code = 0;
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(notification);
            Log.i(TAG, "processNotificationMessage:" + notification);
            // String.valueOf lets either a JSON number or a numeric string through, so
            // {"type":"1","smallType":2} gives type 1 and code 2. A missing key or non-numeric
            // value throws, and the method returns without acting.
            type = Integer.parseInt(String.valueOf(jsonObject.get("type")));
            code = Integer.parseInt(String.valueOf(jsonObject.get("smallType")));
            // A nested JSON object comes back as its JSON text, which Gson parses in the branches
            // below.
            data = String.valueOf(jsonObject.get("data"));
        } catch (Exception e) {
            Log.e(TAG, "JSON解析出错(processNotificationMessage) ", e);
            return;
        }

        Gson gson = new Gson();

        // Only type 1/smallType 2 and type 2/smallType 4, 5 and 6 are acted on; any other pair
        // leaves the notification in the tray untouched.
        switch (type) {
            case 1:
                if (code == 2) {
                    JBaseBean<OfflineNotice> jBaseBean = new JBaseBean<>(type);
                    Type type2 = new TypeToken<OfflineNotice>() {
                    }.getType();
                    try {
                        // A Gson failure is only logged; the code below still runs with whatever
                        // data the bean holds.
                        jBaseBean.setData((OfflineNotice) gson.fromJson(data, type2));
                    } catch (Exception e) {
                        Log.e(TAG, "GSON解析出错(processNotificationMessage)", e);
                    }

                    // With activities on the stack, the notice applies to this session only when
                    // the user is logged in and the MD5 of the current access token equals the
                    // notice's mdToken. The logout prompt is then shown on the top activity. A
                    // notice that does not match is cleared from the tray.
                    if (ActivityStack.getInstance().hasActivities()) {
                        if (AntsApplication.getInstance().isLoggedIn()
                                && StringUtils.isEqual(Md5Utils.md5(AntsApplication.getUserInfo().getAccessToken()), jBaseBean.getData().getMdToken())) {
                            ((BaseActivity) ActivityStack.getInstance().currentActivity()).showLogout(jBaseBean.getData().getContent());
                            // In the background the notification stays in the tray, so the user
                            // still sees it after the prompt was queued.
                            if (ActivityStack.getInstance().isForeground(context)) {
                                JPushInterface.clearNotificationById(context, notificationId);
                            }
                        } else {
                            JPushInterface.clearNotificationById(context, notificationId);
                        }
                    } else {
                        // With no activities running there is no screen for a prompt, so only the
                        // stored user info is cleared.
                        AntsApplication.getInstance().clearUserInfo();
                    }
                }
                break;
            case 2:
                if (code == 4) {
                    JBaseBean<RootTransferNotice> jBaseBean = new JBaseBean<>(type);
                    Type type2 = new TypeToken<RootTransferNotice>() {
                    }.getType();
                    try {
                        jBaseBean.setData((RootTransferNotice) gson.fromJson(data, type2));
                    } catch (Exception e) {
                        Log.e(TAG, "Gson解析出错(processNotificationMessage)", e);
                    }

                    if (ActivityStack.getInstance().hasActivities()) {
                        // The event is posted only when the notice's user id equals the logged-in
                        // user's id; otherwise the notification is cleared.
                        if (StringUtils.isEqual(AntsApplication.getUserInfo().getId(), jBaseBean.getData().getUserId())) {
                            EventBus.getDefault().post(new RootTransferEvent(jBaseBean.getData()));
                            if (ActivityStack.getInstance().isForeground(context)) {
                                JPushInterface.clearNotificationById(context, notificationId);
                            }
                        } else {
                            JPushInterface.clearNotificationById(context, notificationId);
                        }
                    }
                } else if (code == 6) {
                    // Refresh notices carry no parsed payload; subscribers only get an empty
                    // event.
                    EventBus.getDefault().post(new ListRefreshEvent());
                } else if (code == 5) {
                    EventBus.getDefault().post(new DataRefreshEvent());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tap on a notification and opens a screen that depends on type, smallType and
     * whether the app has live activities. A parse failure returns silently here, without logging.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        String result = message.notificationExtras;
        if (TextUtils.isEmpty(result)) {
            return;
        }

        int type = 0;
        int code = 0;
        String data = "";
        try {
            Log.i(TAG, "processNotificationMessageClick:" + result);
            JSONObject jsonObject = new JSONObject(result);
            type = Integer.parseInt(String.valueOf(jsonObject.get("type")));
            code = Integer.parseInt(String.valueOf(jsonObject.get("smallType")));
            data = String.valueOf(jsonObject.get("data"));
        } catch (Exception e) {
            return;
        }

        switch (type) {
            case 1:
                if (code == 1) {
                    try {
                        Intent intent = null;
                        if (ActivityStack.getInstance().hasActivities()) {
                            if (!ActivityStack.getInstance().currentActivity().getClass().equals(MessageCenterActivity.class)) {
                                intent = new Intent(context, MessageCenterActivity.class);
                            }
                        } else {
                            intent = new Intent(context, SplashActivity.class);
                        }
                        // A receiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                        // needed to start an activity from it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Log.e(TAG, "Gson解析出错(processNotificationMessageClick : TYPE_MESSAGE)", e);
                    }
                } else if (code == 2) {
                    if (ActivityStack.getInstance().hasActivities()) {
                        // Nothing is started when the user is still logged in and the app is in
                        // front; otherwise the login screen opens.
                        if (AntsApplication.getInstance().isLoggedIn()
                                && ActivityStack.getInstance().isForeground(context)) {

                        } else {
                            Intent i = new Intent(context, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    } else {
                        // With no live activities, the user info is cleared and the app starts
                        // from the splash screen.
                        AntsApplication.getInstance().clearUserInfo();
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                break;
            case 2:
                if (code == 1) {
                    try {
                        // The "data" text is parsed again as JSON. An inner "type" of "5" means
                        // the device is looked up by "deviceId"; any other value opens the message
                        // center, or the splash screen when no activity is alive.
                        JSONObject jsonObject = new JSONObject(data);
                        if (String.valueOf(jsonObject.get("type")).equals("5")) {
                            // The door bell screen opens only after the device lookup succeeds; a
                            // failed lookup does nothing.
                            HousekeeperApi.DeviceApi.getLockDevice(String.valueOf(jsonObject.get("deviceId")), new ResultCallback<LockDevice>() {

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {

                                }

                                @Override
                                public void onSuccess(LockDevice dev, int code, String msg) {
                                    Intent i = new Intent(context, DoorBellActivity.class);
                                    // The extra is the fetched device's IMEI, not the deviceId
                                    // from the payload.
                                    i.putExtra("device_id", dev.getImei());
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);
                                }

                            });
                        } else {
                            if (ActivityStack.getInstance().hasActivities()) {
                                Intent intent = new Intent(context, MessageCenterActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, SplashActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Gson解析出错(processNotificationMessageClick : TYPE_MESSAGE)", e);
                    }
                } else if (code == 4) {
                    // A logged-in user with live activities goes to MainActivity only when the app
                    // is in the background; otherwise the splash screen starts.
                    if (ActivityStack.getInstance().hasActivities()
                            && AntsApplication.getInstance().isLoggedIn()) {
                        if (ActivityStack.getInstance().isForeground(context)) {

                        } else {
                            Intent i = new Intent(context, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }

                    } else {
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
