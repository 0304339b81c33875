// Stand-in for the UMeng share SDK (not served here): share/auth options (the sign-in stand-in needs none).
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
