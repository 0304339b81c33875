// Stand-in for the WeChat OpenSDK (billing, not used here): a pay response.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return PayReq.COMMAND_PAY_BY_WX;
    }
}
