/*
 * Sends a PasswordParams object to the password update path and decodes the reply as a ResultBean
 * whose payload is plain Object.
 */
package com.sylelix.hoursekeeper.library.net.request.lock.user.pwd;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.PasswordParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

public class AddDoorPwdCall extends BaseRequest<Object> {
    public AddDoorPwdCall(PasswordParams passwordParams,
                          ResultCallback<Object> resultCallback) {
        // The params object is passed whole to the super constructor instead of through addParams
        // calls, so its fields alone decide what is sent.
        super(passwordParams, resultCallback);
    }

    @Override
    protected ResultBean<Object> fromJson(String s) throws Exception {
        return gson.fromJson(s, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/pwd/update";
    }
}
