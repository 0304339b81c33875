/*
 * Ties the given parameters and callback to the lock info path, and decodes the reply into a
 * ResultBean carrying a GetTempPasswordResp.
 */
package com.sylelix.hoursekeeper.type5.protocol.request;

import com.google.gson.reflect.TypeToken;
import com.sylelix.base.net.common.ResultBean;
import com.sylelix.base.net.common.ResultCallback;
import com.sylelix.hoursekeeper.library.params.lock.BaseParams;
import com.sylelix.hoursekeeper.library.net.request.base.BaseRequest;
import com.sylelix.hoursekeeper.library.protocol.bean.GetTempPasswordResp;

public class GetTempPasswordRequest extends BaseRequest<GetTempPasswordResp> {

    public GetTempPasswordRequest(BaseParams params, ResultCallback<GetTempPasswordResp> client) {
        super(params, client);
    }

    @Override
    protected String getUrl() {
        // Despite the class name, the path is the lock info path; changing it moves where the
        // temporary password reply comes from.
        return "/device/lockInfo";
    }

    @Override
    protected ResultBean<GetTempPasswordResp> fromJson(String jsonData) throws Exception {
        // The TypeToken gives Gson the GetTempPasswordResp type, so the data part is built as that
        // class rather than a plain map.
        ResultBean<GetTempPasswordResp> lockDeviceResultBean = gson.fromJson(jsonData, new TypeToken<ResultBean<GetTempPasswordResp>>() {
        }.getType());
        return lockDeviceResultBean;
    }
}
