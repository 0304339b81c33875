// Stand-in for the UMeng share SDK (not served here): WeChat sign-in answers with the WeChat user signed in on
// this phone (set only by a test's or the start command's own call) when WeChat (com.tencent.mm) is installed;
// otherwise, as for every other platform, it ends in onError with UMeng's "app not installed" code 2008.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static UMShareAPI instance;
    private final Context app;
    /** The WeChat user signed in on this phone: openid and name; null until someone signs in. */
    private Map<String, String> weChatUser;

    private UMShareAPI(Context app) {
        this.app = app;
    }

    /** One instance per application (a new process starts with no WeChat user signed in). */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    /** The options only change how the real SDK asks WeChat; the answer here is the same. */
    public void setShareConfig(UMShareConfig config) {
    }

    /** A WeChat user signs in to the WeChat app on this phone (the user's own step; tests and the start command). */
    public void signInWeChatUser(String openId, String name) {
        weChatUser = new HashMap<>();
        weChatUser.put("openid", openId);
        weChatUser.put("name", name);
    }

    /**
     * Also needs signInWeChatUser first, unlike UMeng, which only checks that the app is
     * installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform != SHARE_MEDIA.WEIXIN || weChatUser == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            listener.onError(platform, ACTION_GET_PROFILE, new Throwable(NOT_INSTALLED));
            return;
        }
        // the user's profile with the openid and a new access token of this authorization
        Map<String, String> data = new HashMap<>(weChatUser);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        // WeChat answers after the app is back in front, on the main thread
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, data));
    }

    /**
     * Empty, unlike UMeng, which passes the result to the waiting platform callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
