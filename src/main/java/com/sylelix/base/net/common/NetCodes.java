/*
 * Holds shared integer result codes for network calls; a success result is 1.
 */
package com.sylelix.base.net.common;

public class NetCodes {
    /**
     * 无网络
     */
    public static final int CODE_TIMEOUT = 10000;

    /**
     * 登录过期
     */
    public static final int CODE_LOGIN_EXPIRED = 14014;

    public static final int CODE_SUCCESS = 1;
}
