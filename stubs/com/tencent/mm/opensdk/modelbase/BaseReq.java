// Stand-in for the WeChat OpenSDK (billing/sign-in, not used here): base request.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
