/*
 * Sends PasswordParams to the password add path and decodes the reply as a ResultBean carrying a
 * single DoorPwd, the type the callback expects.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.pwd;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.PasswordParams;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorPwd;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class GetDoorPwdCall extends BaseRequest<DoorPwd> {
    public GetDoorPwdCall(PasswordParams passwordParams,
                          ResultCallback<DoorPwd> resultCallback) {
        super(passwordParams, resultCallback);
    }

    @Override
    protected ResultBean<DoorPwd> fromJson(String s) throws Exception {
        // The TypeToken's argument must match the class's BaseRequest type argument, because the
        // compiler does not check Gson's Type-based fromJson against the return type.
        return gson.fromJson(s, new TypeToken<ResultBean<DoorPwd>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/pwd/add";
    }
}
