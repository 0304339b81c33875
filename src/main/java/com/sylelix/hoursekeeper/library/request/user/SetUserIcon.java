/*
 * Uploads a new user avatar. The image file is attached as a file parameter, and the reply is
 * parsed into a ResultBean of UserInfo.
 */
package com.sylelix.hoursekeeper.library.request.user;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.io.File;

/**
 * @Package com.sylelix.hoursekeeper.library.request.user
 * @Description: 设置用户头像
 */
public class SetUserIcon extends BaseRequest<UserInfo> {
    public SetUserIcon(ResultCallback<UserInfo> callback, File file) {
        super(callback);
        // The file goes through getParams().addFile rather than addParams, so it is attached under
        // photoName as a file, not as a text value.
        getParams().addFile("photoName", file);
        setCallback(callback);
    }


    @Override
    protected ResultBean<UserInfo> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<UserInfo>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/user/icon/set";
    }
}
