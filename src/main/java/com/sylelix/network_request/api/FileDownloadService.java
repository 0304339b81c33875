/*
 * Retrofit service that downloads a file from an absolute URL, streaming the body instead of
 * buffering it in memory.
 */
package com.sylelix.network_request.api;

import retrofit2.Call;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadService {

    /**
     * 文件下载接口定义
     *
     * @param url url
     * @return call
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
