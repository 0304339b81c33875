/*
 * Base for the request parameter sets: its constructor stamps the common headers, so each subclass
 * instance carries them without extra calls.
 */
package com.sylelix.hoursekeeper.library.params.lock;

import android.os.Build;

import com.sylelix.base.core.app.AppCache;
import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.core.util.DeviceUtil;
import com.sylelix.base.http.params.RequestParams;
import com.sylelix.hoursekeeper.library.app.AntsApplication;

/**
 * 网络请求参数基类(带公共请求头)
 */
public class BaseParams extends RequestParams {

    public BaseParams() {
        // The access token and timestamp are read once, when the object is built, so a params
        // object that is kept and reused sends the values from its creation time.
        addHeader("accessToken", AntsApplication.getInstance().getAccessToken());
        addHeader("timestamp", String.valueOf(System.currentTimeMillis()));
        addHeader("format", "json");
        addHeader("os", "android");
        addHeader("type", String.valueOf(GlobalApplication.getInstance().getAppType()));
        addHeader("versionCode", String.valueOf(AppCache.getVersionCode()));
        addHeader("imei", DeviceUtil.getEmptyValue());
        addHeader("phoneUuid", DeviceUtil.getPhoneUuid());
        addHeader("systemVersion", Build.VERSION.RELEASE);
    }
}
