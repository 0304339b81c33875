/*
 * Lists door passwords for a device and user through the password list path, decoded as a
 * ResultBean that holds a list of DoorPwd.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.pwd;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.util.List;

public class GetDoorPwdsCall extends BaseRequest<List<DoorPwd>> {
    public GetDoorPwdsCall(String accessToken,
                           String macAddr,
                           ResultCallback<List<DoorPwd>> resultCallback) {
        super(resultCallback);
        // accessToken is sent under deviceId and macAddr under userId, the same mapping as the
        // other list calls here.
        addParams("deviceId", accessToken);
        addParams("userId", macAddr);
    }

    @Override
    protected ResultBean<List<DoorPwd>> fromJson(String s) throws Exception {
        return gson.fromJson(s, new TypeToken<ResultBean<List<DoorPwd>>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/pwd/list";
    }
}
