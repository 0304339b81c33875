// Stand-in for the UMeng share SDK (not served here): the WeChat app id/secret are for WeChat's servers,
// which the sign-in stand-in does not ask, so nothing is kept.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
