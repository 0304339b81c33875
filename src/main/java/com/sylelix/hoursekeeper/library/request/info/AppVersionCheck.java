/*
 * Asks the server for app version information and parses the reply into a ResultBean of
 * AppVersionInfo. It adds no parameters of its own, so the request carries only what the base
 * class adds.
 */
package com.sylelix.hoursekeeper.library.request.info;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.AppVersionInfo;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * @Package com.sylelix.hoursekeeper.library.request.info
 * @Description: app版本问题
 */
public class AppVersionCheck extends BaseRequest<AppVersionInfo> {
    public AppVersionCheck(ResultCallback<AppVersionInfo> callback) {
        // Only the callback is needed because the check sends no request-specific parameters.
        super(callback);
    }

    @Override
    protected ResultBean<AppVersionInfo> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<AppVersionInfo>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/app/version/check";
    }
}
