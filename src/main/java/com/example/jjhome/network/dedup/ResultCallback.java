/*
 * Reports an outcome two ways: onResult with a code and typed data, or onError with a message.
 */
package com.example.jjhome.network.dedup;

public interface ResultCallback<T>
{
    void onResult(int resultCode, T data);
    void onError(String msg);
}
