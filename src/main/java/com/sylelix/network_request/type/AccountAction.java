package com.sylelix.network_request.type;

/**
 * Purpose of an SMS code, sent as "type" to user/sms.
 */
public enum AccountAction {
    /**
     * 注册
     */
    REGISTER(1),
    /**
     * 找回/修改密码
     */
    MODIFY_PASSWORD(2),
    /**
     * 绑定
     */
    BIND(3),
    /**
     * 注销账号 (the delete-account dialog sends type 4)
     */
    DELETE_ACCOUNT(4);

    /**
     * This is the number sent to the server; changing it changes the request.
     */
    private final int value;

    AccountAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
