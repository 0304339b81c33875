package com.sylelix.network_request.type;

/**
 * Login / verification method, sent as "loginType" to user/login and as "updateType" to
 * user/password/change.
 */
public enum LoginType {
    /**
     * 账号密码 (login), or the old password (password change)
     */
    BY_PASSWORD(1),
    /**
     * 短信验证码
     */
    BY_SMS(2),
    /**
     * 保存的登录令牌 (auto-login)
     */
    BY_TOKEN(3),
    /**
     * 微信 openId
     */
    BY_WECHAT(4);

    /**
     * Sent on the wire, so these numbers must match the server's codes.
     */
    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
