/*
 * HTTP callback used for crash reports that ends the current process whether the request succeeds
 * or fails.
 */
package com.sylelix.hoursekeeper.activity.base;

import http.HttpCallback;

class KillProcessCallback extends HttpCallback<Object> {
    final BaseAntsActivity activity;

    KillProcessCallback(BaseAntsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String responseRawString) {
        // Kills the process by its own pid; System.exit follows as a second way to stop.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onSuccess(Object responseObject, int statusCode, String responseRawString) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
