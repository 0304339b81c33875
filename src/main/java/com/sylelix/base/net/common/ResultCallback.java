package com.sylelix.base.net.common;

import okhttp3.Request;

/**
 * 结果回调
 */
public abstract class ResultCallback<T> {
    /**
     * 请求成功
     */
    public abstract void onSuccess(T data, int code, String msg);

    /**
     * 请求失败
     */
    public abstract void onFailure(int code, String msg);

    /**
     * 请求开始
     */
    public void onStart(Request request, int id) {

    }
    /**
     * 请求完成
     */
    public void onAfter(int id) {

    }

}
