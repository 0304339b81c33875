/*
 * Completion callback for the crash report send, which ends the process whether the send succeeds
 * or fails.
 */
package com.sylelix.hoursekeeper.library.base;

import android.os.Process;

import com.sylelix.base.net.common.ResultCallback;

class ExitCallback extends ResultCallback<Object> {

    final BaseAntsActivity activity;

    ExitCallback(BaseAntsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int i, String e) {
        //错误收集，发起后退出
        Process.killProcess(Process.myPid());
        // Both outcomes end the process the same way, so a failed upload still terminates the app.
        System.exit(0);
    }

    @Override
    public void onSuccess(Object list, int i, String e) {
        //错误收集，退出
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
