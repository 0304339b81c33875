/*
 * Fetches a lock's state. The caller prepares a BaseParams object, which goes straight to the base
 * constructor, and the reply is parsed into a ResultBean of DoorStateBean, typed to match the
 * callback.
 */
package com.sylelix.hoursekeeper.library.request.info;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.protocol.bean.DoorStateBean;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

/**
 * @Package com.sylelix.hoursekeeper.library.request.info
 * @Description: 获取锁信息接口
 */
public class LockInfo extends BaseRequest<DoorStateBean> {
    /**
     * 构造函数
     *
     * @param params   请求参数集合
     * @param callback 业务回调接口
     */
    public LockInfo(BaseParams params, ResultCallback<DoorStateBean> callback) {
        // No addParams calls follow, so every request field must already be set in params before
        // this constructor runs.
        super(params, callback);
    }

    @Override
    protected ResultBean<DoorStateBean> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<DoorStateBean>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/device/lockInfo";
    }
}
