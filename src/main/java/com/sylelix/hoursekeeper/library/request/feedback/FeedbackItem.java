/*
 * Fetches one user feedback entry by its id and parses the reply into a ResultBean of Feedback.
 */
package com.sylelix.hoursekeeper.library.request.feedback;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.Feedback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * @Package com.sylelix.hoursekeeper.library.request.feedback
 * @Description: 获取用户反馈信息条目
 */
public class FeedbackItem extends BaseRequest<Feedback> {
    public FeedbackItem(String id, ResultCallback<Feedback> callback) {
        super(callback);
        // The id argument is sent under the key fId, so the server sees the caller's value as fId.
        // A null id is handed to addParams as it is.
        addParams("fId", id);
    }

    @Override
    protected ResultBean<Feedback> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Feedback>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/user/getUserFeedbackItem";
    }
}
