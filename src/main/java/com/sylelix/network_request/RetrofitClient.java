package com.sylelix.network_request;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylelix.base.R;
import com.sylelix.base.core.app.ActivityStack;
import com.sylelix.base.core.app.GlobalApplication;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.SignUtils;
import com.sylelix.base.ui.BaseActivity;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.network_request.exception.ApiErrors;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端 for the network_request services (UserService, DeviceLockService...).
 * <p>
 * Requests go to {@link GlobalApplication#getBaseUrl()} and carry the same common headers, the same
 * "languageType" form field and the same "sign" header as the okhttputils requests built on
 * com.sylelix.base.http.request.BaseRequest with a BaseParams. Replies are the {code, msg, data}
 * envelope; {@link #data(Context)} and {@link #result(Context)} check the code, run the call on the
 * io scheduler and deliver on the main thread.
 */
public final class RetrofitClient {

    private static final String HTTP_SECRET = "YOUR_HTTP_SECRET";
    /**
     * Same values as ApiErrors.CODE_SUCCESS and CODE_LOGIN_EXPIRED; keep them equal.
     */
    private static final int SUCCESS = 10000;
    private static final int LOGIN_EXPIRED = 14014;

    /**
     * Date fields in replies must use this pattern, or Gson fails to parse them.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /**
     * One client is kept for the process, and every rebuilt Retrofit reuses it with its
     * interceptor.
     */
    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    private RetrofitClient() {
    }

    /**
     * Reads the current base url on each call, so a service made after a url change targets the
     * new host.
     */
    public static <S> S create(Class<S> service) {
        return getRetrofit().create(service);
    }

    /**
     * Rebuilt when the base url changes (it can be overridden by a system property).
     */
    public static synchronized Retrofit getRetrofit() {
        String baseUrl = GlobalApplication.getBaseUrl();
        // Retrofit rejects a base url whose path does not end in "/", so "host/api" becomes
        // "host/api/".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // Compared after normalising, so "host/api" and "host/api/" do not force a rebuild.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            // With createSynchronous the call runs on the subscribing thread, which is why data()
            // and result() add subscribeOn(io).
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    private static synchronized OkHttpClient getClient() {
        // Built lazily once, so the timeouts and interceptor are fixed at first use.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(GlobalApplication.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(GlobalApplication.TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .addInterceptor(new CommonParamsInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Unwraps the envelope to its data: code 10000 with data emits the data; any other code fails
     * with {@link ApiErrors.ServerException}; a transport or parse failure fails with
     * {@link ApiErrors.NetworkException}. Delivered on the main thread.
     */
    public static <T> SingleTransformer<ResultBean<T>, T> data(Context context) {
        // The order matters. Failures thrown in map are converted, and doOnError comes after
        // observeOn, so onLoginExpired touches the activity on the main thread.
        return upstream -> upstream
                .map(bean -> {
                    check(bean, context);
                    // A 10000 reply without data still fails here; replies that carry no data must
                    // go through result().
                    if (bean.getData() == null) {
                        throw new ApiErrors.NetworkException(getString(context, R.string.net_response_nothing), null);
                    }
                    return bean.getData();
                })
                .onErrorResumeNext(e -> Single.error(ApiErrors.convert(appContext(context), e)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> onLoginExpired(e));
    }

    /**
     * Like {@link #data(Context)} but emits the whole envelope (for replies without data).
     */
    public static <T> SingleTransformer<ResultBean<T>, ResultBean<T>> result(Context context) {
        return upstream -> upstream
                .map(bean -> {
                    check(bean, context);
                    return bean;
                })
                .onErrorResumeNext(e -> Single.error(ApiErrors.convert(appContext(context), e)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> onLoginExpired(e));
    }

    private static void check(ResultBean<?> bean, Context context) {
        // A null body counts as a network failure, not a server one.
        if (bean == null) {
            throw new ApiErrors.NetworkException(getString(context, R.string.net_response_nothing), null);
        }
        if (bean.getCode() != SUCCESS) {
            throw new ApiErrors.ServerException(bean);
        }
    }

    /**
     * As in BaseRequest: on 14014 the top activity shows the logout prompt when it requires login.
     */
    private static void onLoginExpired(Throwable e) {
        if (e instanceof ApiErrors.ServerException && ((ApiErrors.ServerException) e).getCode() == LOGIN_EXPIRED) {
            Activity top = ActivityStack.getInstance().getCurrentActivity();
            if (top instanceof BaseActivity && ((BaseActivity) top).isNeedLogin()) {
                ((BaseActivity) top).showLogout(e.getMessage());
            }
        }
    }

    private static Context appContext(Context context) {
        // Falls back to the application, which can itself be null before it is created.
        return context != null ? context : GlobalApplication.getInstance();
    }

    private static String getString(Context context, int resId) {
        Context ctx = appContext(context);
        // Null when no context exists, and the NetworkException message is then null too.
        return ctx != null ? ctx.getString(resId) : null;
    }

    /**
     * Adds the BaseParams headers (unless the call gives one itself, e.g. accessToken), adds
     * "languageType" to POST forms, and signs headers and parameters like BaseRequest does.
     */
    static final class CommonParamsInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            // Keeps insertion order. For a header given several times, only its last value is
            // signed.
            Map<String, String> headers = new LinkedHashMap<>();
            for (String name : request.headers().names()) {
                headers.put(name, request.header(name));
            }
            // A fresh BaseParams per request, so header values reflect the current state at send
            // time.
            for (Map.Entry<String, String> entry : new BaseParams().getHeaderParams().entrySet()) {
                // A header the call sets itself, such as accessToken, wins and is neither
                // overwritten nor duplicated.
                if (request.header(entry.getKey()) == null) {
                    headers.put(entry.getKey(), entry.getValue());
                    builder.header(entry.getKey(), entry.getValue());
                }
            }

            Map<String, String> params = new LinkedHashMap<>();
            RequestBody body = request.body();
            // For GET, the query parameters are signed as they stand and no languageType is added.
            if ("GET".equals(request.method())) {
                HttpUrl url = request.url();
                for (String name : url.queryParameterNames()) {
                    params.put(name, url.queryParameter(name));
                }
            } else if (body == null || body instanceof FormBody || body.contentLength() == 0) {
                FormBody.Builder form = new FormBody.Builder();
                if (body instanceof FormBody) {
                    FormBody formBody = (FormBody) body;
                    for (int i = 0; i < formBody.size(); i++) {
                        params.put(formBody.name(i), formBody.value(i));
                    }
                }
                GlobalApplication app = GlobalApplication.getInstance();
                if (app != null) {
                    // If the call gave languageType itself, put replaces its value but keeps its
                    // position.
                    params.put("languageType", app.getLanguage());
                }
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
                // A body-less POST becomes a form holding just languageType.
                builder.method(request.method(), form.build());
            }

            // Set last, after both maps are complete, so the sign covers every added header and
            // form field.
            builder.header("sign", SignUtils.sign(HTTP_SECRET, headers, params));
            return chain.proceed(builder.build());
        }
    }
}
