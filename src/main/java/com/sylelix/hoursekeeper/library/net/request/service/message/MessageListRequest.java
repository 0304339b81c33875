/*
 * Requests one page of message-center entries for a user from /device/lock/messageCenter. The
 * reply is parsed into a ResultBean holding a list of MessageCenter and passed on without
 * filtering.
 */
package com.sylelix.hoursekeeper.library.net.request.service.message;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.MessageCenter;

import java.util.List;

/**
 * 获取消息中心的列表
 */
public class MessageListRequest extends BaseRequest<List<MessageCenter>> {

    public MessageListRequest(String userId,int pageNum,int pageSize,ResultCallback<List<MessageCenter>> callback) {
        super(callback);
        addParams("userId", userId);
        // pageNum and pageSize are sent exactly as given, with no range check here, so any paging
        // limits are whatever the server applies.
        addParams("pageNum", pageNum);
        addParams("pageSize", pageSize);
    }

    @Override
    protected ResultBean<List<MessageCenter>> fromJson(String json) throws Exception {
        ResultBean<List<MessageCenter>> resultBean = gson.fromJson(json, new TypeToken<ResultBean<List<MessageCenter>>>() {
        }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/device/lock/messageCenter";
    }
}
