package com.sylelix.network_request.exception;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.sylelix.base.R;
import com.sylelix.base.net.common.ResultBean;

import java.io.IOException;

/**
 * Errors of the Retrofit calls. A reply whose code is not 10000 becomes a {@link ServerException}
 * carrying the reply; a transport or parse failure becomes a {@link NetworkException} whose message
 * is the text to show.
 */
public final class ApiErrors {

    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 10000;
    /**
     * 登录过期
     */
    public static final int CODE_LOGIN_EXPIRED = 14014;
    /**
     * Code used for failures that did not come from the server.
     */
    public static final int CODE_LOCAL = 1;

    private ApiErrors() {
    }

    /**
     * 服务器返回的错误
     */
    public static class ServerException extends RuntimeException {
        private final ResultBean<?> resultBean;

        /**
         * resultBean must not be null. The exception message is the server's msg.
         */
        public ServerException(ResultBean<?> resultBean) {
            super(resultBean.getMsg());
            this.resultBean = resultBean;
        }

        public ResultBean<?> getResultBean() {
            return resultBean;
        }

        public int getCode() {
            return resultBean.getCode();
        }
    }

    /**
     * 网络或解析错误
     */
    public static class NetworkException extends RuntimeException {
        public NetworkException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Server errors pass through; other failures become a NetworkException with a readable message.
     */
    public static Throwable convert(Context context, Throwable e) {
        // Passes through unchanged, so messages set by RetrofitClient.check survive.
        if (e instanceof ServerException || e instanceof NetworkException) {
            return e;
        }
        // Without a context no string resources can be read, so the raw message is used and may be
        // null.
        if (context == null) {
            return new NetworkException(e.getMessage(), e);
        }
        // Gson reports type mismatches such as an unexpected array as IllegalStateException.
        if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            return new NetworkException(context.getString(R.string.net_json_error), e);
        }
        // HttpException is Retrofit's error for a non-2xx status.
        if (e instanceof IOException || e instanceof retrofit2.HttpException) {
            return new NetworkException(context.getString(R.string.net_request_error), e);
        }
        return new NetworkException(e.getMessage() != null ? e.getMessage() : context.getString(R.string.net_request_error), e);
    }

    public static int codeOf(Throwable e) {
        // Anything but a server error maps to 1, so 1 never means a server code.
        return e instanceof ServerException ? ((ServerException) e).getCode() : CODE_LOCAL;
    }
}
