package com.sylelix.jjhome.callback;

/**
 *         说明: 网络请求结果回调
 */

public interface ResultCallback {
	/** 当成功时调用. */
	void onSuccess();

	/**
	 * 当失败时调用.
	 * @param errorMsg 错误说明.
	 */
	void onFail(String errorMsg);
}
