/*
 * Checks lock binding using a BaseParams that the caller fills in. No keys are added here, and the
 * reply's data is parsed as a String.
 */
package com.sylelix.hoursekeeper.library.request.lock;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;

import java.lang.reflect.Type;

/**
 * 设备绑定检测请求类
 */
public class LockBindCheckRequest extends BaseRequest<String> {

	/**
	 * 构造
	 * @param params
	 * @param callback
	 */
	public LockBindCheckRequest(BaseParams params, ResultCallback<String> callback) {
		// The caller's params are used as given, so they must already carry every key the check
		// needs.
		super(params, callback);
	}

	/**
	 * GSON转BEAN
	 * @param jsonString
	 * @return
	 * @throws Exception
	 */
	@Override
	protected ResultBean<String> fromJson(String jsonString) throws Exception {
		Type type = new TypeToken<ResultBean<String>>(){}.getType();
		return gson.fromJson(jsonString, type);
	}

	@Override
	protected String getUrl() {
		return "/device/check/lock/bind";
	}
}
