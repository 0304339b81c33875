/*
 * Submits user feedback to /user/uploadUserFeedback. Text content, phone, email and an int
 * question type go in as plain parameters, and the image files go in through the request's
 * parameter object. The reply is parsed into a ResultBean with untyped data.
 */
package com.sylelix.hoursekeeper.library.net.request.service;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.io.File;
import java.util.List;

public class UploadFilesRequest extends BaseRequest<Object> {
    public UploadFilesRequest(List<File> imageFiles, String content, int questionType, String phone, String email, ResultCallback<Object> callback) {
        super(callback);
        addParams("content", content);
        addParams("phone", phone);
        addParams("email", email);
        addParams("questionType", questionType);
        // The whole list is handed over under the single key imageName rather than one key per
        // file.
        getParams().addFiles("imageName", imageFiles);
    }

    @Override
    protected ResultBean<Object> fromJson(String json) throws Exception {
        return gson.fromJson(json, new TypeToken<ResultBean<Object>>() {
        }.getType());
    }

    @Override
    protected String getUrl() {
        return "/user/uploadUserFeedback";
    }
}
