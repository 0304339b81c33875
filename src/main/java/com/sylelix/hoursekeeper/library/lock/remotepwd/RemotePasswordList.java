/*
 * Fetches the remote passwords for a user on one device and parses the reply into a result wrapper
 * around a list of RemotePassword.
 */
package com.sylelix.hoursekeeper.library.lock.remotepwd;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.RemotePassword;

import java.util.List;

/**
 * 远程密码列表
 *
 */
public class RemotePasswordList extends BaseRequest<List<RemotePassword>> {


    public RemotePasswordList(String userId, String deviceId, ResultCallback<List<RemotePassword>> resultCallback) {
        super(resultCallback);
        // userId and deviceId are separate keys but both String, so passing the arguments swapped
        // still compiles and sends each value under the wrong key.
        addParams("userId", userId);
        addParams("deviceId", deviceId);

    }

    @Override
    protected ResultBean<List<RemotePassword>> fromJson(String json) throws Exception {

        // TypeToken keeps the nested List<RemotePassword> type so Gson binds each element as a
        // RemotePassword.
        ResultBean<List<RemotePassword>> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<List<RemotePassword>>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/device/lock/remotePwd/list";
    }
}
