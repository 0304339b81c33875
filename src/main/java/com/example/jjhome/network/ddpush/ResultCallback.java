/*
 * Callback contract with one no-argument hook for success and one for failure.
 */
package com.example.jjhome.network.ddpush;

public interface ResultCallback {
    void onSuccess();
    void onFailed();
}
