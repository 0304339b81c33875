// Stand-in for okhttputils 2.6.x (not served here): one prepared call; execute(callback) sends it asynchronously.
package com.zhy.http.okhttp.request;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public Call buildCall(Callback callback) {
        request = okHttpRequest.generateRequest(callback);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // When any timeout is set, the unset ones keep the client's values here, whereas
        // okhttputils resets them to its own default.
        if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        call = client.newCall(request);
        return call;
    }

    /**
     * Sends the request. {@code onBefore} runs first on the main thread, then
     * onResponse/onError, then onAfter.
     */
    public void execute(Callback callback) {
        final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        // Build failures such as a bad URL reach onError here, whereas okhttputils lets them
        // escape from execute.
        try {
            buildCall(cb);
        } catch (RuntimeException e) {
            OkHttpUtils.getInstance().sendFailResultCallback(null, e, cb, getOkHttpRequest().getId());
            return;
        }
        final Request req = request;
        // onBefore is moved to the main thread here, whereas okhttputils calls it on the calling
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cb.onBefore(req, getOkHttpRequest().getId());
        } else {
            OkHttpUtils.getInstance().runOnMainThread(() -> cb.onBefore(req, getOkHttpRequest().getId()));
        }
        OkHttpUtils.getInstance().execute(this, cb);
    }

    /** Blocking variant; must not be called on the main thread. */
    public Response execute() throws IOException {
        buildCall(null);
        return call.execute();
    }

    public Call getCall() {
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
