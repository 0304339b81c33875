/*
 * Holds a server reply's code, message and generic payload, with an empty constructor and bean
 * setters. isSuccess only compares the code, so data may still be null on success.
 */
package com.sylelix.base.net.common;

/**
 * 接口返回结果封装: {code, msg, data}; code 10000 means success.
 */
public class ResultBean<T> {

    private int code;
    private String msg;
    private T data;

    public ResultBean() {
    }

    public ResultBean(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 是否成功
     */
    public boolean isSuccess() {
        // Any other code counts as failure, including the default 0 of an instance whose code was
        // never set.
        return code == 10000;
    }

    @Override
    public String toString() {
        return "ResultBean{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
