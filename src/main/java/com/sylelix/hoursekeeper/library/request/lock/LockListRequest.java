/*
 * Fetches the lock list filtered by device name and parses it. It then drops each entry that is
 * null, has no product or model, or has a model that DeviceModels.isSupportedModel rejects.
 */
package com.sylelix.hoursekeeper.library.request.lock;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.protocol.bean.LockDevice;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.util.DeviceModels;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 锁列表接口
 */
public class LockListRequest extends BaseRequest<List<LockDevice>> {

	/**
	 * 构造
	 *
	 * @param deviceName
	 * @param callback 请求回调
	 */
	public LockListRequest(String deviceName, ResultCallback<List<LockDevice>> callback) {
		super(callback);
		addParams("deviceName", deviceName);
        // withUE is always sent as the integer 1.
        addParams("withUE",1);
	}

	/**
	 * JSON转BEAN，只保留支持型号的设备
	 * @param jsonString
	 * @return
	 * @throws Exception
	 */
	@Override
	protected ResultBean<List<LockDevice>> fromJson(String jsonString) throws Exception {
		Type type = new TypeToken<ResultBean<List<LockDevice>>>() {}.getType();
		ResultBean<List<LockDevice>> resultBean = gson.fromJson(jsonString, type);
		List<LockDevice> lockDevices = new ArrayList<>();
		// A null data list is left as it is; otherwise it is replaced by a new list holding only
		// the kept devices, in their original order. For example, three entries where one is null
		// and one has an unsupported model leave a list of one.
		if (resultBean.getData() != null) {
			for (int i = 0; i < resultBean.getData().size(); i++) {
				if (resultBean.getData().get(i) != null && resultBean.getData().get(i).getProduct() != null && resultBean.getData().get(i).getProduct().getModel() != null
						&& DeviceModels.isSupportedModel(resultBean.getData().get(i).getProduct().getModel())) {
					lockDevices.add(resultBean.getData().get(i));
				}
			}
			resultBean.setData(lockDevices);
		}
		return resultBean;
	}

	@Override
	protected String getUrl() {
		return "/device/lock/list";
	}
}
