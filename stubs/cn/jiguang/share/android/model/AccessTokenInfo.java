// Stand-in for JShare (Jiguang share/sign-in SDK, not served here): a sign-in token result.
package cn.jiguang.share.android.model;

public class AccessTokenInfo extends BaseResponseInfo {
    private final String token;
    private final String openid;

    public AccessTokenInfo(String token, String openid, String originData) {
        super(originData);
        this.token = token;
        this.openid = openid;
    }

    public String getToken() {
        return token;
    }

    public String getOpenid() {
        return openid;
    }
}
