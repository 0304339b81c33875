package com.sylelix.network_request.api;

import j.d_2;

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
    d_2<ResponseBody> downloadFile(@Url String url);
}
