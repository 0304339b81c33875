/*
 * Lock request base class that gives each subclass a BaseParams holder, so its parameters start
 * out with the common headers. Subclasses supply the fromJson parsing and the getUrl path.
 */
package com.sylelix.hoursekeeper.library.net.request.base;

import com.sylelix.base.http.params.RequestParams;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;

/**
 * 锁请求基类
 */
public abstract class BaseRequest<T> extends com.sylelix.base.http.request.BaseRequest<T> {
    /**
     * 构造
     */
    public BaseRequest() {
        // Assigns a new BaseParams, whose constructor fills in the common headers at this moment.
        mParams = new BaseParams();
    }

    /**
     * 构造
     *
     * @param callback
     */
    public BaseRequest(ResultCallback<T> callback) {
        this();
        this.mCallback = callback;
    }

    /**
     * 构造
     *
     * @param params
     * @param callback
     */
    public BaseRequest(RequestParams params, ResultCallback<T> callback) {
        // Uses the caller's params as given; no BaseParams is created in this path, so any headers
        // come from what the caller built.
        super(params, callback);
    }
}
