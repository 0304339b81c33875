/*
 * Sends time rule settings for a member relation, taken from a TimeRuleParams object, to the aging
 * set endpoint and parses the reply into a result wrapper with an untyped payload.
 */
package com.sylelix.hoursekeeper.library.lock.user;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.TimeRuleParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * 更新时效信息
 *
 */
public class UpdateAgingRelation extends BaseRequest<Object> {


    public UpdateAgingRelation(TimeRuleParams params, ResultCallback<Object> resultCallback) {
        // All fields come from TimeRuleParams through the base constructor.
        super(params, resultCallback);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {

        ResultBean<Object> resultBean = gson.fromJson(json,
                new TypeToken<ResultBean<Object>>() {
                }.getType());
        return resultBean;
    }

    @Override
    protected String getUrl() {
        return "/device/lock/relation/aging/set";
    }
}
