/*
 * Application subclass that holds the process-wide instance and the signed-in user's info.
 * onCreate stores the instance, then sets up analytics, push, locale and the HTTP client. The
 * static helpers read the user's phone string, in which a hyphen separates a country code from the
 * number, and use it to choose region-specific URLs. saveUserInfo keeps the user in memory and
 * persists the token and phone that SplashActivity reads for automatic login.
 */
package com.sylelix.hoursekeeper.library.app;

import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.sylelix.app.brand.AppBrand;
import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.PackageUtil;
import com.sylelix.base.core.util.SpUtil;
import com.sylelix.base.core.util.StringUtils;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.tools.util.LocaleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AntsApplication extends GlobalApplication {
    /**
     * Assigned in onCreate. The static getters dereference it and its userInfo, so calling them
     * before onCreate, or while no user is set, throws NullPointerException.
     */
    private static AntsApplication instance2;
    private UserInfo userInfo;

    public static AntsApplication getInstance() {
        return instance2;
    }

    public static String getShopUrl() {
        // "86" and any unmatched code share the default branch and the first URL; only "65" gets
        // the second.
        switch (getCountryCode()) {
            case "86":
            default:
                return "https://shop.m.jd.com/?shopId=10044797";
            case "65":
                return "http://vendor-sg.example";
        }
    }

    public static String getHelpUrl() {
        switch (getCountryCode()) {
            case "86":
                if (GlobalApplication.getInstance().getAppType() == AppBrand.CYDERIA.getIndex()) {
                    return "";
                } else if (GlobalApplication.getInstance().getAppType() == AppBrand.LAKA.getIndex()) {
                    return "";
                }
                return "";
            case "65":
                return "";
        }
        return "";
    }

    public static UserInfo getUserInfo() {
        return instance2.userInfo;
    }

    public static String getCountryCode() {
        // The text before the first hyphen is the country code, for example "65-91234567" gives
        // "65". A phone with no hyphen counts as "86".
        if (instance2.userInfo.getPhone().contains("-")) {
            return instance2.userInfo.getPhone().split("-")[0];
        }
        return "86";
    }

    public static String getPhoneNumber() {
        // Only the second split part is returned, for example "65-91234567" gives "91234567"; a
        // third part would be dropped.
        if (instance2.userInfo.getPhone().contains("-")) {
            return instance2.userInfo.getPhone().split("-")[1];
        }
        return instance2.userInfo.getPhone();
    }

    public static String getWebsiteUrl() {
        // For "86" the URL depends on the app brand; for "65" there is a fixed URL; any other code
        // falls through to the default after the switch.
        switch (getCountryCode()) {
            case "86":
                if (GlobalApplication.getInstance().getAppType() == AppBrand.CYDERIA.getIndex()) {
                    return "";
                } else if (GlobalApplication.getInstance().getAppType() == AppBrand.LAKA.getIndex()) {
                    return "http://www.brand-two.example";
                }
                return "http://www.vendor-cn.example";
            case "65":
                return "http://vendor-sg.example";
        }
        return "http://www.vendor-cn.example";
    }

    static {
        // A static block runs at class load, so every SmartRefreshLayout created later gets the
        // classic header and footer unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);     		//init JPush
    }

    private void initHttpClient() {
        //OKhttp init
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(25 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(25 * 1000, TimeUnit.MILLISECONDS)
                .build();
        // Installs one shared client with 25 * 1000 ms, or 25-second, connect and read timeouts
        // for all OkHttpUtils requests.
        OkHttpUtils.initClient(okHttpClient);
    }

    private void initUmeng() {
        //UMeng init
        UMConfigure.init(this, PackageUtil.getMetaDataValue(this, "UMENG_CHANNEL"), "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        PlatformConfig.setWeixin("", "");
        UMShareAPI.get(this);
    }

    public static Boolean isDomesticAccount(){
        // Uses the same rule as getCountryCode: a phone without a hyphen is domestic.
        return !instance2.userInfo.getPhone().contains("-");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls, so anything that calls getInstance during them gets this
        // object.
        instance2 = this;

        initUmeng();
        initJPush();

        if(StringUtils.isNotEmpty(LocaleUtils.getSavedLanguage(getApplicationContext()))){
            if("".equals(LocaleUtils.getSavedLanguage(getApplicationContext()))){
                LocaleUtils.setLocale(getApplicationContext(), Locale.US, false);
            }else if("".equals(LocaleUtils.getSavedLanguage(getApplicationContext()))){
                LocaleUtils.setLocale(getApplicationContext(), Locale.SIMPLIFIED_CHINESE, false);
            }else{
                // On API 24 and above the first entry of getLocales() is used; older releases read
                // the single locale field.
                Locale currentLocale = Build.VERSION.SDK_INT >= 24 ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
                LocaleUtils.setLocale(getApplicationContext(), currentLocale, false);
            }
        }else{
            Locale currentLocale = Build.VERSION.SDK_INT >= 24 ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
            LocaleUtils.setLocale(getApplicationContext(), currentLocale, false);
        }

        initHttpClient();
    }

    public boolean saveUserInfo(UserInfo info) {
        // Needs a non-null info with a non-empty token and phone. Otherwise nothing is stored, the
        // in-memory user is unchanged, and false is returned.
        if (info != null && StringUtils.isNotEmpty(info.getAccessToken()) && StringUtils.isNotEmpty(info.getPhone())) {
            userInfo = info;
            // SplashActivity reads these two keys back to attempt automatic login.
            SpUtil.put(this, "access_token", info.getAccessToken());
            SpUtil.put(this, "access_phone", info.getPhone());

            //设置 alias
            JPushInterface.setAlias(this, 0, info.getId());
            return true;
        }
        return false;
    }

    public void setUserInfo(UserInfo info) {
        // Sets the in-memory user only, with no validation and no writes to preferences or push.
        userInfo = info;
    }

    public String getAccessToken() {
        // Returns null when no user is held.
        return userInfo != null ? userInfo.getAccessToken() : null;
    }

    public boolean isLoggedIn() {
        // Counts as logged in only with a user whose token is non-empty.
        return userInfo != null && StringUtils.isNotEmpty(userInfo.getAccessToken());
    }

    public void clearUserInfo() {
        // Does nothing when no user is held. Only the token key is removed and the stored phone
        // stays, which is enough for SplashActivity to route to login.
        if (userInfo != null) {
            SpUtil.remove(this, "access_token");
            userInfo = null;
        }
    }

}
