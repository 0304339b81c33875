/*
 * Generic callback that reports either a typed result or an integer error code with a message.
 */
package com.sylelix.base;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailed(int errorCode, String errorMsg);

}
