package com.sylelix.network_request.api;

import android.content.Context;

import com.sylelix.hoursekeeper.library.protocol.bean.UserInfo;
import com.sylelix.network_request.RetrofitClient;
import com.sylelix.network_request.callback.RequestCallback;
import com.sylelix.network_request.exception.ApiErrors;
import com.sylelix.network_request.type.LoginType;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Callback-style account calls over {@link UserService}.
 */
public final class AccountApi {

    private AccountApi() {
    }

    /**
     * 令牌自动登录: user/login with the saved phone and the saved token in the accessToken header.
     * The callback runs on the main thread.
     */
    public static Disposable tokenLogin(Context context, String account, String accessToken, RequestCallback<UserInfo> callback) {
        // The callback runs on the main thread. Dispose the returned Disposable to stop the call
        // and drop the callback, for example when the screen closes.
        return RetrofitClient.create(UserService.class)
                .loginByAccessToken(LoginType.BY_TOKEN.getValue(), account, accessToken)
                .compose(RetrofitClient.data(context))
                .subscribe(userInfo -> {
                    // A null callback is allowed; the request still runs.
                    if (callback != null) {
                        callback.onSuccess(userInfo);
                    }
                }, e -> {
                    if (callback != null) {
                        // The code is the server's code, or 1 for a local failure; the message is
                        // ready to show.
                        callback.onFailed(ApiErrors.codeOf(e), e.getMessage());
                    }
                });
    }
}
