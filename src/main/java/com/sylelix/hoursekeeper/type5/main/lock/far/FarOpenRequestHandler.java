/*
 * Sends a remote door-open request for one lock through a Handler, so the request starts from that
 * handler's message queue. requestRemoteOpenDoor posts a message, and handleMessage routes both
 * message codes to the same requestRemoteOpen. The outcome goes to whichever FarRequestResult was
 * set last. The callback is optional; with none set, results are dropped.
 */
package com.sylelix.hoursekeeper.type5.main.lock.far;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.type5.protocol.http.Type5ProtocolLockDevice;

public class FarOpenRequestHandler extends Handler {
    private static final String TAG = FarOpenRequestHandler.class.getSimpleName() + "TAG";
    // 请求开门
    private static final int MSG_REQUEST_REMOTEOPEN = 4097;
    /**
     * This code is one above the first, which keeps the two codes distinct within this handler.
     */
    private static final int MSG_REQUEST_AGAIN = MSG_REQUEST_REMOTEOPEN + 1;
    private final LockDevice mLockDevice;
    private FarRequestResult requestCallback;

    public FarOpenRequestHandler(LockDevice lockDevice) {
        mLockDevice = lockDevice;
    }

    public void requestRemoteOpenDoor() {
        // The request does not run inline; it starts when the handler's looper delivers the
        // message.
        sendEmptyMessage(MSG_REQUEST_REMOTEOPEN);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int msgWhat = msg.what;
        if (MSG_REQUEST_REMOTEOPEN == msgWhat) {
            Log.d(TAG, "onRequestRemoteOpen!");
            requestRemoteOpen();
        } else if (MSG_REQUEST_AGAIN == msgWhat) {
            requestRemoteOpen();
        }
    }

    private void requestRemoteOpen() {
        // With no device, the call returns after logging and no callback is invoked at all.
        if (mLockDevice == null) {
            Log.e(TAG, "LockDevice is Null!!");
            return;
        }
        Type5ProtocolLockDevice.TYPE5.farOpenDoor(mLockDevice.getId(), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result, int code, String message) {
                // Any pending repeat message is cleared so that a success is not followed by
                // another request.
                removeMessages(MSG_REQUEST_AGAIN);
                if (null != requestCallback)
                    requestCallback.onFarRequestSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                if (20423 == code) {
                    if (null != requestCallback)
                        requestCallback.onFarRequestFailed(code, message);
                } else {
                    if (null != requestCallback)
                        requestCallback.onFarRequestFailed(code, message);
                }
            }
        });
    }

    public FarOpenRequestHandler setRequestCallback(FarRequestResult requestCallback) {
        // Returning this lets the handler be built and configured in one chain; a later call
        // replaces the earlier listener.
        this.requestCallback = requestCallback;
        return this;
    }

    public interface FarRequestResult {
        void onFarRequestSuccess();

        void onFarRequestFailed(int errorCode, String errorMessage);
    }
}
