// Stand-in for JShare (Jiguang share/sign-in SDK, not served here): base of sign-in results.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
    public BaseResponseInfo(String originData) {
    }
}
