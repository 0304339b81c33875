/*
 * Sends a form request through OkHttpUtils to the base URL joined with a subclass path, signs the
 * headers and parameters, and turns the reply into ResultCallback events. Subclasses supply the
 * path through getUrl and a parser through fromJson. Callers fill headers, parameters and files
 * into mParams and set a callback, then call send for POST or sendByGet for GET. Both paths
 * forward start and end events, resend after a failed call while the attempt counter allows, parse
 * the body and route the result code to onSuccess, onFailure or a logout prompt on the current
 * activity. The attempt counter and the last RequestCall are kept on the instance and shared by
 * both send paths.
 */
package com.sylelix.base.http.request;

import android.content.Context;
import android.util.Log;

import androidx.annotation.StringRes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylelix.base.R;
import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.http.params.RequestParams;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.base.net.common.SignUtils;
import com.sylelix.base.ui.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @describe: 请求基类
 */
public abstract class BaseRequest<T> {

    private static final String TAG = "BaseRequest";
    /**
     * Key passed to SignUtils.sign together with the headers and parameters to build the "sign"
     * header in both send paths.
     */
    private static final String HTTP_SECRET = "YOUR_HTTP_SECRET";

    protected ResultCallback<T> mCallback;
    protected RequestParams mParams;
    protected Gson gson;
    protected Context mContext;
    /**
     * Holds the call built by the most recent send or sendByGet, and a retry overwrites it.
     */
    private RequestCall mRequestCall;
    /**
     * Retry limit: an error resends while tryTimes <= relinkTimes, so the default 5 allows up to 6
     * resends, for 7 attempts in all.
     */
    private int relinkTimes = 5;
    /**
     * Number of resends made so far, shared by send and sendByGet. It goes back to 0 when retries
     * run out and, in send, when a response arrives.
     */
    private int tryTimes = 0;

    /**
     * Takes the application instance as the context for string lookups, starts with empty
     * parameters, and builds a Gson that reads and writes dates as "yyyy-MM-dd HH:mm:ss" for
     * subclasses' fromJson.
     */
    public BaseRequest() {
        mContext = GlobalApplication.getInstance();
        mParams = new RequestParams();
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    /**
     * Runs the no-arg constructor first so the context and Gson are set, then replaces the empty
     * params. params must be non-null, because both send paths read its maps.
     */
    public BaseRequest(RequestParams params, ResultCallback<T> callback) {
        this();
        this.mParams = params;
        this.mCallback = callback;
    }

    /**
     * Turns the raw response text into a ResultBean. A thrown exception is reported as
     * net_json_error, and a null return is reported as net_response_nothing.
     */
    protected abstract ResultBean<T> fromJson(String json) throws Exception;

    /**
     * Appended to getBaseUrl by plain concatenation with no separator added, so the two parts must
     * join correctly on their own.
     */
    protected abstract String getUrl();

    protected String getBaseUrl() {
        return GlobalApplication.getBaseUrl();
    }

    public ResultCallback<T> getCallback() {
        return mCallback;
    }

    public void setCallback(ResultCallback<T> callback) {
        this.mCallback = callback;
    }

    public String getString(@StringRes int id) {
        return mContext.getString(id);
    }

    public RequestParams getParams() {
        return mParams;
    }

    public void setParams(RequestParams params) {
        this.mParams = params;
    }


    public void addParams(String key, String value) {
        mParams.addParams(key, value);
    }

    public void addParams(String key, Boolean value) {
        mParams.addParams(key, value);
    }

    public void addParams(String key, Number value) {
        mParams.addParams(key, value);
    }

    public void addHeader(String key, String value) {
        mParams.addHeader(key, value);
    }

    /**
     * Wraps the varargs into a list so every file is stored under the one key.
     */
    public void addFiles(String key, File... files) {
        mParams.addFiles(key, Arrays.asList(files));
    }

    /**
     * Called from the library's onBefore hook. It does nothing when no callback is set.
     */
    protected void onStart(Request request, int id) {
        if (mCallback != null)
            mCallback.onStart(request, id);
    }

    protected void onAfter(int id) {
        if (mCallback != null)
            mCallback.onAfter(id);
    }


    /**
     * Builds and runs a POST form request. Each error may resend through this same method, and a
     * parsed reply goes to exactly one callback outcome.
     */
    public RequestCall send() {
        //加载接口地址
        Log.i(TAG, "接口地址：" + getBaseUrl() + getUrl());
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(getBaseUrl() + getUrl());

        Map<String, String> headers = mParams.getHeaderParams();
        Map<String, String> params = mParams.getRequestParams();
        List<RequestParams.FileParam> files = mParams.getFileParams();

        // languageType is put into the parameter map before signing, so it is covered by the
        // signature and also sent as a form field.
        params.put("languageType", GlobalApplication.getInstance().getLanguage());
        //添加请求参数请求头
        Log.i(TAG, "===========POST HEADER===========");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            postFormBuilder.addHeader(entry.getKey(), "" + entry.getValue());
        }
        Log.i(TAG, new Gson().toJson(headers));

        // The signature covers the headers and parameters as they stand at this point. It is sent
        // as a separate "sign" header and is never added to the header map itself.
        String sign = SignUtils.sign(HTTP_SECRET, headers, params);
        postFormBuilder.addHeader("sign", sign);
        //添加请求参数
        Log.i(TAG, "===========POST BODY===========");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            postFormBuilder.addParams(entry.getKey(), "" + entry.getValue());
        }
        Log.i(TAG, new Gson().toJson(params));

        //添加要上传的文件
        Log.i(TAG, "===========POST FILES===========");
        // Each file is sent as a multipart part under its key, and the part's file name comes from
        // File.getName.
        if (files != null)
            for (RequestParams.FileParam f : files) {
                Log.i(TAG, f.getFileName() + ":" + f.getFile().getName());
                postFormBuilder.addFile(f.getFileName(), f.getFile().getName(), f.getFile());
            }

        mRequestCall = postFormBuilder.build();
        mRequestCall.execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                BaseRequest.this.onStart(request, id);
            }

            @Override
            public void onAfter(int id) {
                BaseRequest.this.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int tag) {
                // An error that carries a message is retried. With the default limit, errors at
                // tryTimes 0 through 5 each resend, and the error at tryTimes 6 reports
                // net_request_error and resets the counter to 0.
                if (e != null && e.getMessage() != null) {
                    //处理异常
                    if (tryTimes <= relinkTimes) {
                        Log.e(TAG, "网络请求失败，尝试重新连接 ----times = " + tryTimes + ":::" + " code = " + tag);
                        tryTimes++;
                        send();
                    } else {
                        Log.i(TAG, "请求失败(onFailure) ---> error:" + e.getMessage() + "  code:" + tag);
                        if (mCallback != null)
                            mCallback.onFailure(1, BaseRequest.this.getString(R.string.net_request_error) + "错误号:" + tag);
                        tryTimes = 0;
                    }
                } else {
                    // An error with a null exception or null message is not retried and leaves
                    // tryTimes unchanged. The failure text uses net_state_error with the tag
                    // appended.
                    Log.i(TAG, "请求失败(onFailure) ---> error:" + "网络异常" + "  code:" + tag);
                    if (mCallback != null)
                        mCallback.onFailure(1, BaseRequest.this.getString(R.string.net_state_error) + "错误号:" + tag);
                }
            }

            @Override
            public void onResponse(String response, int tag) {
                // Without a callback the reply is dropped and tryTimes is not reset. Otherwise the
                // counter returns to 0 so later failures get the full retry budget again.
                if (mCallback == null) return;
                //如果没有异常，则还原尝试次数为0
                tryTimes = 0;

                Log.i(TAG, "接口返回数据：" + response);
                ResultBean<T> result = null;
                try {
                    result = fromJson(response);
                } catch (Exception e) {
                    mCallback.onFailure(1, BaseRequest.this.getString(R.string.net_json_error));
                    Log.e(TAG, "json解析出错", e);
                    return;
                }
                // A non-null result is routed by its code: 10000 goes to onSuccess, 14014 may
                // trigger a logout prompt, and any other code goes to onFailure with the server's
                // code and message.
                if (result != null) {
                    if (result.getCode() == 10000) {
                        try {
                            // onSuccess may throw ClassCastException when the parsed data does not
                            // fit the callback's type. That case is reported as
                            // net_response_not_match instead of propagating.
                            mCallback.onSuccess(result.getData(), result.getCode(), result.getMsg());
                        } catch (ClassCastException e) {
                            mCallback.onFailure(1, BaseRequest.this.getString(R.string.net_response_not_match));
                            Log.e(TAG, "返回类型不匹配" + e.getMessage());
                        }
                    } else {
                        if (result.getCode() == 14014) {
                            // Code 14014 shows the logout prompt only if the top activity exists
                            // and its isNeedLogin returns true. In every other case it falls back
                            // to onFailure.
                            BaseActivity activity = (BaseActivity) ActivityStack.getInstance().getCurrentActivity();
                            if (activity != null && activity.isNeedLogin())
                                activity.showLogout(result.getMsg());
                            else
                                mCallback.onFailure(result.getCode(), result.getMsg());
                        } else {
                            mCallback.onFailure(result.getCode(), result.getMsg());
                        }
                        Log.e(TAG, result.getMsg() + ":" + result.getCode());
                    }

                } else {
                    Log.e(TAG, "没有返回内容");
                    mCallback.onFailure(1, BaseRequest.this.getString(R.string.net_response_nothing));
                }

            }
        });
        return mRequestCall;
    }

    /**
     * Works like send, but uses GET and sends no files. It does not add languageType, so the
     * signature covers only the caller's parameters.
     */
    public RequestCall sendByGet() {
        //加载接口地址
        Log.i(TAG, "接口地址：" + getBaseUrl() + getUrl());
        GetBuilder getBuilder = OkHttpUtils.get().url(getBaseUrl() + getUrl());

        Map<String, String> headers = mParams.getHeaderParams();
        Map<String, String> params = mParams.getRequestParams();

        //添加请求参数请求头
        Log.i(TAG, "===========POST HEADER===========");
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            Log.i(TAG, entry.getKey() + ":" + entry.getValue());
            getBuilder.addHeader(entry.getKey(), "" + entry.getValue());
        }


        // The signature is written to the log before it is added as a header.
        String sign = SignUtils.sign(HTTP_SECRET, headers, params);
        Log.i(TAG, "sign:" + sign);
        getBuilder.addHeader("sign", sign);

        //添加请求参数
        Log.i(TAG, "===========POST BODY===========");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.i(TAG, entry.getKey() + ":" + entry.getValue());
            getBuilder.addParams(entry.getKey(), "" + entry.getValue());
        }

        mRequestCall = getBuilder.build();
        mRequestCall.execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                BaseRequest.this.onStart(request, id);
            }

            @Override
            public void onAfter(int id) {
                BaseRequest.this.onAfter(id);
            }

            // Uses the same retry rule as send, but each resend goes through sendByGet, so a retry
            // keeps the GET method.
            @Override
            public void onError(Call call, Exception e, int tag) {
                if (e != null && e.getMessage() != null) {
                    //处理异常
                    if (tryTimes <= relinkTimes) {
                        Log.e(TAG, "网络请求失败，尝试重新连接 ----times = " + tryTimes + ":::" + " code = " + tag);
                        tryTimes++;
                        sendByGet();
                    } else {
                        Log.i(TAG, "请求失败(onFailure) ---> error:" + e.getMessage() + "  code:" + tag);
                        if (mCallback != null)
                            mCallback.onFailure(1, BaseRequest.this.getString(R.string.net_request_error) + "错误号:" + tag);
                        tryTimes = 0;
                    }
                } else {
                    Log.i(TAG, "请求失败(onFailure) ---> error:" + "网络异常" + "  code:" + tag);
                    if (mCallback != null)
                        mCallback.onFailure(1, BaseRequest.this.getString(R.string.net_state_error) + "错误号:" + tag);
                }


            }

            @Override
            public void onResponse(String response, int tag) {
                // Unlike send, this handler runs even without a callback and does not reset
                // tryTimes. Each callback use is guarded by its own null check instead.
                Log.i(TAG, "请求成功(onResponse):" + response);
                ResultBean<T> result = null;
                try {
                    result = fromJson(response);
                } catch (Exception e) {
                    if (mCallback != null)
                        mCallback.onFailure(1, BaseRequest.this.getString(R.string.net_json_error));
                    Log.e(TAG, e.getMessage());
                    return;
                }

                if (result != null) {
                    if (result.getCode() == 10000) {
                        try {
                            if (mCallback != null)
                                mCallback.onSuccess(result.getData(), result.getCode(), result.getMsg());
                        } catch (ClassCastException e) {
                            mCallback.onFailure(1, BaseRequest.this.getString(R.string.net_response_not_match));
                            Log.e(TAG, "返回类型不匹配" + e.getMessage());
                        }
                    } else {
                        // Uses the same 14014 rule as send: it prompts logout when the current
                        // activity needs login, and otherwise calls onFailure if a callback is
                        // set.
                        if (result.getCode() == 14014) {
                            BaseActivity activity = (BaseActivity) ActivityStack.getInstance().getCurrentActivity();
                            if (activity != null && activity.isNeedLogin())
                                activity.showLogout(result.getMsg());
                            else if (mCallback != null)
                                mCallback.onFailure(result.getCode(), result.getMsg());
                        } else if (mCallback != null) {
                            mCallback.onFailure(result.getCode(), result.getMsg());
                        }
                        Log.e(TAG, result.getMsg() + ":" + result.getCode());
                    }

                } else {
                    Log.e(TAG, "没有返回内容");
                    if (mCallback != null)
                        mCallback.onFailure(1, BaseRequest.this.getString(R.string.net_response_nothing));
                }


            }
        });
        return mRequestCall;
    }

    /**
     * Returns this so the call can be chained. A value n allows up to n+1 resends, because the
     * check uses <=.
     */
    public BaseRequest setRelinkTimes(int relinkTimes) {
        this.relinkTimes = relinkTimes;
        return this;
    }

}
