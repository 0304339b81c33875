/*
 * Builds a request that reports a device error: the constructor fills the deviceId, name, content
 * and priority parameters, fromJson turns the reply into a ResultBean, and getUrl supplies the
 * error-add path.
 */
package com.sylelix.hoursekeeper.library.request.error;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.ble.core.BleManager;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * @Package com.sylelix.hoursekeeper.library.request.error
 * @Description: 上报错误信息
 */
public class ReportDeviceError extends BaseRequest<Object> {
    public ReportDeviceError(String deviceId, String name, String content, boolean carrybleinfo, int priority, ResultCallback<Object> callback) {
        super(callback);
        addParams("deviceId", deviceId);
        addParams("name", name);
        // When carrybleinfo is true, a fixed label and the current BleManager session token are
        // appended to content, so content "timeout" becomes "timeout--- " followed by the label
        // and token. Otherwise content is sent unchanged.
        if (carrybleinfo) {
            String tmodel = content + "--- 接收到的蓝牙指令：" + BleManager.getSessionToken();
            addParams("content", tmodel);
        } else {
            addParams("content", content);
        }
        addParams("priority", priority);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/error/add";
    }
}
