/*
 * Fetches one page of the user's feedback records by sending a page number and a page size, then
 * parses the reply into a ResultBean holding a list of Feedback.
 */
package com.sylelix.hoursekeeper.library.request.feedback;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.Feedback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.util.List;

/**
 * @Package com.sylelix.hoursekeeper.library.request.feedback
 * @Description: 获取用户反馈信息
 */
public class FeedbackList extends BaseRequest<List<Feedback>> {
    public FeedbackList(int pageNums, int pageSize, ResultCallback<List<Feedback>> callback) {
        super(callback);
        // The pageNums argument goes out under the singular key pageNum. With pageNums 2 and
        // pageSize 10, the request carries pageNum 2 and pageSize 10.
        addParams("pageNum", pageNums);
        addParams("pageSize", pageSize);
    }

    @Override
    protected ResultBean<List<Feedback>> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<List<Feedback>>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/user/feedback/list";
    }
}
