/*
 * Requests the list of common problem topics that match a keyword and parses the reply into a
 * ResultBean holding a list of CommonProblem. The keyword is the only parameter set here.
 */
package com.sylelix.hoursekeeper.library.request.feedback;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.CommonProblem;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.util.List;

/**
 * @Package com.sylelix.hoursekeeper.library.request.feedback
 * @Description: 获取常见问题主题列表
 */
public class CommonProblemList extends BaseRequest<List<CommonProblem>> {
    public CommonProblemList(String keyWord, ResultCallback<List<CommonProblem>> callback) {
        super(callback);
        addParams("keyWord", keyWord);
    }

    @Override
    protected ResultBean<List<CommonProblem>> fromJson(String json) throws Exception {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
        // CommonProblem objects in the list instead of generic maps.
        return gson.fromJson(json, new TypeToken<ResultBean<List<CommonProblem>>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/user/commonProblem";
    }
}
