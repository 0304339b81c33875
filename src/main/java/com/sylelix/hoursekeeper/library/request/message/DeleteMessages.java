/*
 * Deletes message-center entries. The ids arrive as one string sent under messageIds, and the
 * reply is parsed into a ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.library.request.message;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * @Package com.sylelix.hoursekeeper.library.request.message
 * @Description: 删除消息
 */
public class DeleteMessages extends BaseRequest<Object> {
    public DeleteMessages(String messageIds, ResultCallback<Object> callback) {
        super(callback);
        // The string is passed unchanged, so the caller must join several ids into one value
        // beforehand.
        addParams("messageIds", messageIds);
        setCallback(callback);
    }


    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lock/messageCenter/del";
    }
}
